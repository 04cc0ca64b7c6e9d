/*
 * Shows a bottom-sheet consent dialog for a traffic-violation lookup service, reusing the fuel
 * dialog's layout. It fills a title and message, plus an optional masked phone line and an
 * optional car plate line. Cancel calls the listener's onCancel and closes; confirm posts an
 * authorization request carrying the user's cid, type wesure and the car number. On response it
 * calls onSuccess only for code 0 and dismisses in every case. It also creates and registers a
 * WeChat API object with a release or debug app id, chosen by channel.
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
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ProviderConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import app.ui.SpannableTextBuilder;

public class DriverWeiBaoAccreditDialog extends BaseBottomDialogFragment {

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
     * The shared layout must contain tv_car_number as a TextView, because this binding is required
     * and would otherwise throw.
     */
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;

    public Typeface typeface;

    public WeiBaoAccreditListener listener;

    public IWXAPI wxApi;

    /**
     * Read by initViews during onCreateView and again by authorizeWesure. setCarNumber therefore
     * has to run before the view is created, or the plate row stays hidden.
     */
    public String carNumber;

    public DriverWeiBaoAccreditDialog() {
        super();
    }

    public static DriverWeiBaoAccreditDialog newInstance() {
        return new DriverWeiBaoAccreditDialog();
    }

    @Override
    public int getLayoutId() {
        // Same layout as the fuel dialog; this class also binds tv_car_number from it.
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
        ButterKnife.bind(this, view);
        initViews();
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        // The channel alone decides which app id string is passed to both createWXAPI and
        // registerApp.
        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_RELEASE");
            wxApi.registerApp("WECHAT_APP_ID_RELEASE");
        } else {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_DEBUG");
            wxApi.registerApp("WECHAT_APP_ID_DEBUG");
        }
        return view;
    }

    public final void initViews() {
        tvTitle.setText("查违章服务授权");
        tvMsg.setText("同意微保使用你的以下信息，用于提供违章查询服务。");
        if (UserManager.getCurrentUser() != null && !StringUtils.isEmpty(UserManager.getPhone())) {
            tv_phone.setVisibility(View.VISIBLE);
            String phoneStr = StringUtils.maskPhone(UserManager.getPhone(), "*");
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getActivity());
            spannableTextBuilder.appendText("手机号码：");
            StyleSpan phoneNumStyle = new StyleSpan(Typeface.BOLD);
            spannableTextBuilder.appendSpans(phoneStr, typeface, phoneNumStyle);
            spannableTextBuilder.appendText("，用于账号同步");
            tv_phone.setText(spannableTextBuilder.getText());
        } else {
            tv_phone.setVisibility(View.GONE);
        }
        // A null or empty plate hides the plate row; otherwise the plate is split into its first
        // character and the rest.
        if (!StringUtils.isEmpty(carNumber)) {
            tv_car_number.setVisibility(View.VISIBLE);
            // For "A12345" the label gets "A" in plain text and "12345" in bold; a one-character
            // plate gives an empty bold part.
            String carNumberStr1 = carNumber.substring(0, 1);
            String carNumberStr2 = carNumber.substring(1, carNumber.length());
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getActivity());
            spannableTextBuilder.appendText("车牌号：" + carNumberStr1);
            StyleSpan carNumberStyle = new StyleSpan(Typeface.BOLD);
            spannableTextBuilder.appendSpans(carNumberStr2, typeface, carNumberStyle);
            spannableTextBuilder.appendText("，用于违章信息查询");
            tv_car_number.setText(spannableTextBuilder.getText());
        } else {
            tv_car_number.setVisibility(View.GONE);
        }
        btOldCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                // Unlike the fuel dialog, cancel informs the listener and records no analytics
                // event.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        btOldConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                // Dismissal waits for the response callback, so the dialog stays open while the
                // request is in flight.
                authorizeWesure();
            }
        });
    }

    public void authorizeWesure() {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("user_cid", UserManager.getCid());
        // type wesure and car_no set this request apart from the fuel request, which sends only
        // user_cid to the same endpoint.
        mapParams.put("type", "wesure");
        mapParams.put("car_no", carNumber);
        ChannelHelper.getInstance().postAsync("active/fleetin/authorize", mapParams, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // No toast or event is raised here; a null entity or a non-zero code just closes
                // the dialog without calling onSuccess.
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
                dismiss();
            }

        });
    }

    public void setListener(WeiBaoAccreditListener listener) {
        this.listener = listener;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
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
     * onCancel runs on the cancel button, and onSuccess only after a code 0 response.
     */
    public interface WeiBaoAccreditListener {

        void onCancel();

        void onSuccess();

    }

}
