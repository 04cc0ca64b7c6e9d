/*
 * Shows a bottom-sheet consent dialog for a fuel service. It fills a title and a message, and adds
 * a masked, bolded phone line when a logged-in user has a phone number. The cancel button records
 * a click event with type 1 and closes the dialog. The confirm button posts an authorization
 * request with the user's cid and records a click event with type 2. When the server answers, the
 * dialog broadcasts an AccreditEvent, shows any server message as a toast, notifies the listener
 * only on code 0, and dismisses itself. Callers set type and listener after newInstance, since
 * both are read at click or response time.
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
import com.belralor.booking.notification.event.AccreditEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.notification.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

import app.ui.SpannableTextBuilder;

public class DriverServiceAccreditDialog extends BaseBottomDialogFragment {

    /**
     * These views are bound by DriverServiceAccreditDialog_ViewBinding during ButterKnife.bind in
     * onCreateView, and they stay null until that call.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btOldCancel)
    TextView btOldCancel;
    @BindView(R.id.btOldConfirm)
    TextView btOldConfirm;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    /**
     * Sent as the is_oil value in both click events; it stays 0 unless setType is called before a
     * button is pressed.
     */
    public int type;

    /**
     * Read only when the authorization response arrives, so it can be set or replaced any time
     * before then; null means no callback runs.
     */
    public FleetinAuthorizedListener listener;

    public Typeface typeface;

    public DriverServiceAccreditDialog() {
        super();
    }

    public static DriverServiceAccreditDialog newInstance() {
        return new DriverServiceAccreditDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_service_accredit;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDialogBg(getResources().getDrawable(R.drawable.bottom_gradident_cephalogram_a1_dialog_bg));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews, which writes to the bound TextViews at once.
        ButterKnife.bind(this, view);
        initViews();
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        return view;
    }

    public final void initViews() {
        tvTitle.setText("加油服务授权");
        tvMsg.setText("同意团油及省心加油使用你的以下信息，来为你提供加油服务。");
        // Both a current user and a non-empty phone are required; otherwise the phone row is set
        // to GONE so it takes no space.
        if (UserManager.getCurrentUser() != null && !StringUtils.isEmpty(UserManager.getPhone())) {
            tv_phone.setVisibility(View.VISIBLE);
            // The phone is masked with '*' here, and only the masked form is put into the
            // displayed text.
            String phoneStr = StringUtils.maskPhone(UserManager.getPhone(), "*");
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getActivity());
            spannableTextBuilder.appendText("手机号码：");
            StyleSpan phoneNumStyle = new StyleSpan(Typeface.BOLD);
            // Only the masked number gets the bold style and typeface; the label before it and the
            // suffix after it stay plain.
            spannableTextBuilder.appendSpans(phoneStr, typeface, phoneNumStyle);
            spannableTextBuilder.appendText("，用于快捷登录");
            tv_phone.setText(spannableTextBuilder.getText());
        } else {
            tv_phone.setVisibility(View.GONE);
        }
        btOldCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                Map<String,Object> paramMap = new HashMap<>();
                // Both buttons log the same event name and differ only by this value: 1 for
                // cancel, 2 for confirm.
                paramMap.put("type",1);
                paramMap.put("is_oil",type);
                AdTrackUtil.onEvent(getActivity(),
                        "ckd_basic_app_d_click_oil_pos_limit",
                        paramMap
                );
                // Cancel closes at once, with no request made and no listener call.
                dismiss();
            }
        });
        btOldConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                // The request is asynchronous, so the event below is logged before any response
                // arrives; the dialog stays open until the response callback dismisses it.
                authorizeFleetin();
                Map<String,Object> paramMap = new HashMap<>();
                paramMap.put("type",2);
                paramMap.put("is_oil",type);
                AdTrackUtil.onEvent(getActivity(),
                        "ckd_basic_app_d_click_oil_pos_limit",
                        paramMap
                );
            }
        });
    }

    public void authorizeFleetin() {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("user_cid", UserManager.getCid());
        // Sends only user_cid to the authorize endpoint; only onResponse is overridden on the
        // callback.
        ChannelHelper.getInstance().postAsync("active/fleetin/authorize", mapParams, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Posted on every response, including non-zero codes and a null entity, so
                // subscribers cannot treat it as success.
                EventBusHelper.post(new AccreditEvent());
                if (baseEntity != null && !StringUtils.isEmpty(baseEntity.getMessage())) {
                    ToastUtil.showToastText(baseEntity.getMessage());
                }
                // Only code 0 counts as success. For example, code 1 with a message still shows
                // the toast and dismisses, but it skips onConfirm.
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
                dismiss();
            }

        });
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setListener(FleetinAuthorizedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Callback for a code 0 authorization; it runs before the dialog dismisses itself.
     */
    public interface FleetinAuthorizedListener {

        void onConfirm();
    }

}
