/*
 * Bottom-sheet dialog asking the user to authorize a charging service to use their phone number
 * and device information. onCreateView binds the views and fills them through setupViews. Cancel
 * only dismisses; confirm posts the user's cid and a fixed type value to an authorization
 * endpoint. When a response arrives, it broadcasts an AccreditEvent, toasts any server message and
 * dismisses.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AccreditEvent;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;

import app.ui.SpannableTextBuilder;

public class DriverEleChargeAccreditDialog extends BaseBottomDialogFragment {
    public static DriverEleChargeAccreditDialog newInstance() {
        return new DriverEleChargeAccreditDialog();
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.btOldCancel)
    TextView btOldCancel;
    @BindView(R.id.btOldConfirm)
    TextView btOldConfirm;
    /**
     * Bold typeface applied to the masked phone span in setupViews.
     */
    public Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before setupViews, which writes to the bound TextViews; in the other
        // order those fields are still null.
        ButterKnife.bind(this, view);
        setupViews();
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The background drawable is handed to the base class before the base class builds the
        // dialog.
        setDialogBg(getResources().getDrawable(R.drawable.bottom_gradident_cephalogram_a1_dialog_bg));
        return super.onCreateDialog(savedInstanceState);
    }

    public final void setupViews() {
        tvTitle.setText("充电服务授权");
        tvMsg.setText("同意「特来电」使用你以下信息，来为你提供充电服务。");
        // With no logged-in user or an empty phone, the phone line is hidden. Otherwise the view
        // bound as tv_car_number shows the number, masked with "*", built as plain text, then a
        // bold span, then plain text.
        if (UserManager.getCurrentUser() == null || StringUtils.isEmpty(UserManager.getPhone())) {
            tv_car_number.setVisibility(View.GONE);
        } else {
            tv_phone.setVisibility(View.VISIBLE);
            String mobile = StringUtils.maskPhone(UserManager.getPhone(), "*");
            SpannableTextBuilder builder = new SpannableTextBuilder(getActivity());
            builder.appendText("手机号码：");
            builder.appendSpans(mobile, typeface, new StyleSpan(Typeface.BOLD));
            builder.appendText("，用于快捷登录");
            tv_car_number.setText(builder.getText());
        }
        // tv_phone always shows the device-information line, whichever branch ran above.
        tv_phone.setText("手机设备信息：用于获取网络和充电桩信息");

        btOldCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismiss();
            }
        });
        btOldConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                requestAccredit();
            }
        });
    }


    /**
     * Sends user_cid from UserManager and a fixed type value asynchronously. The dialog stays open
     * until onResponse runs, and a null response still posts the event and dismisses.
     */
    public void requestAccredit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("type", "teld");
        ChannelHelper.getInstance().postAsync("active/fleetin/authorize", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity object) {
                EventBusHelper.post(new AccreditEvent());
                if (object != null && !StringUtils.isEmpty(object.getMessage())) {
                    ToastUtil.showToastText(object.getMessage());
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_service_accredit;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }
}
