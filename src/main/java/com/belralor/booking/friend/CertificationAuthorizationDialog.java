/*
 * Shows a bottom dialog asking the user to authorize real-name certification for a virtual number.
 * It fills in the user's phone, a partly bolded notice and a line of text from dynamic config.
 * newInstance packs the parameters into arguments that onCreate copies into fields, and
 * onCreateView binds the views and logs an exposure event with page type and ride id. The left
 * button dismisses and reports onCancelled with openSwitch. The right button posts a certification
 * request and dismisses, and the server reply decides between onConfirmed, a toast or a web page;
 * each click is also logged with a click type.
 */
package com.belralor.booking.friend;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.SubmitVirtualCertifyEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟号码实名认证获取Dialog
 */
public class CertificationAuthorizationDialog extends BaseBottomDialogFragment {

    /**
     * Overwritten in onCreate when arguments exist; a missing sourceCid argument then becomes null
     * rather than this default.
     */
    public String sourceCid = "dida";
    @BindView(R.id.tv_auth_phone_num)
    TextView tvAuthPhoneNum;
    @BindView(R.id.tv_auth_desc1)
    TextView tvAuthDesc1;
    @BindView(R.id.tv_auth_desc4)
    TextView tvAuthDesc4;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    /**
     * These defaults match the fallbacks used in onCreate, so a missing argument leaves the same
     * value as no arguments at all.
     */
    public int surplus = 0;
    public int source = 0;
    public int openSwitch = 1;
    public int pageType = 2;
    /**
     * Stays null if the fragment has no arguments. With arguments, a missing or null rideId
     * becomes an empty string, which the tracking events then send as ride_id.
     */
    public String rideId;

    public View.OnClickListener clickListener;
    public ResultListener listener;
    /**
     * Receives the outcome: onConfirmed gets 1 after a successful submit, and onCancelled gets the
     * openSwitch value from the arguments when the left button is pressed.
     */
    public interface ResultListener {
        void onConfirmed(int surplus);
        void onCancelled(int openSwitch);
    }

    /**
     * Arguments survive fragment recreation; a listener set through setListener is not in the
     * bundle and must be set again after recreation.
     */
    public static CertificationAuthorizationDialog newInstance(String sourceCid, int surplus, int source, int openSwitch, int pageType, String rideId) {
        CertificationAuthorizationDialog dialog = new CertificationAuthorizationDialog();
        Bundle args = new Bundle();
        args.putString("sourceCid", sourceCid);
        args.putInt("surplus", surplus);
        args.putInt("source", source);
        args.putInt("openSwitch", openSwitch);
        args.putInt("pageType", pageType);
        args.putString("rideId", rideId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_left_text, R.id.tv_right_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_text:
                // Left button: dismiss, report cancellation, then log click type 1; trackClick
                // skips logging if the fragment no longer has a context.
                dismiss();
                if (listener!=null) {
                    listener.onCancelled(openSwitch);
                }
                trackClick(1);
                break;
            case R.id.tv_right_text:
                // Right button: the request is sent before dismiss, and its result reaches the
                // listener later through the callback; click type 2 is logged.
                submitVirtualCertify();
                dismiss();
                trackClick(2);
                break;
                default:
                    break;
        }
    }

    /**
     * Posts the current user's cid with a fixed source value; the outcome arrives later through
     * the callback below.
     */
    public void submitVirtualCertify() {
        HashMap<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("source_cid", "carpool");
        ChannelHelper.getInstance().postAsync("user/base/submitVirtualCertify", param, new NetClient.ResultCallback<SubmitVirtualCertifyEntity>() {
            @Override
            public void onResponse(SubmitVirtualCertifyEntity result) {
                dismiss();
                // A null result is ignored without feedback; status 1 confirms through the
                // listener, and any other status shows the server's toast text.
                if (result != null) {
                    if (result.getStatus() == 1) {
                        if (listener != null) {
                            listener.onConfirmed(1);
                        }
                    } else {
                        ToastUtil.showToastText(result.getToast());
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Returns early when the fragment has no context, which opening the web page
                // needs, or when no error entity came back.
                if (getContext() == null || baseEntity == null) {
                    return;
                }
                // Code 131100 opens the H5 page keyed web-virtualphonenum instead of showing the
                // error message.
                if (baseEntity != null && baseEntity.getCode() == 131100) {
                    WebviewActivity.openUrl(getContext(), AppConfig.getH5Url("web-virtualphonenum"));
                } else {
                    ToastUtil.showToastText(baseEntity.getMessage());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_virtual_number_auth;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceCid = getArguments().getString("sourceCid");
            surplus = getArguments().getInt("surplus", 0);
            source = getArguments().getInt("source", 0);
            openSwitch = getArguments().getInt("openSwitch", 1);
            pageType = getArguments().getInt("pageType", 2);
            // Bundle.getString with a default returns that default for a missing key or an
            // explicit null, so rideId is never null after this line.
            rideId = getArguments().getString("rideId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view; ButterKnife.bind must run before the text views are
        // touched, because it fills the @BindView fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        tvAuthPhoneNum.setText(UserManager.getPhone());
        SpannableString spannableString = new SpannableString("·  根据监管要求，开通手机号加密呼叫服务需完成本人姓名、手机号、身份证号及人脸照片的实名认证。");
        // 24 and 42 are character offsets into the string above, with the end exclusive; editing
        // the text means recomputing them, or the wrong characters get styled, or setSpan throws
        // if an offset passes the length.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 24, 42, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 24, 42, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvAuthDesc1.setText(spannableString);
        // The fourth line is read from dynamic config each time the view is created, so a config
        // change shows on the next creation.
        tvAuthDesc4.setText(DynamicConfigManager.getInstance().getConfig().getAuthenticationDialogContent());
        // The exposure event is logged once per view creation, with page_type and ride_id.
        if(getContext()!=null) {
            Map<String,Object> map = new HashMap<>();
            map.put("page_type",pageType);
            map.put("ride_id",rideId);
            AdTrackUtil.onEvent(getContext(),"ddcx_driver_virtual_number_certification_authorization_pop_sw",map);
        }
        return view;
    }

    /**
     * Logs a button click with click_type 1 for left or 2 for right, alongside page_type and
     * ride_id; nothing is logged without a context.
     */
    public final void trackClick(int clickType) {
        if (getContext() == null) {
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("page_type",pageType);
        map.put("ride_id",rideId);
        map.put("click_type", clickType);
        AdTrackUtil.onEvent(getContext(), "ddcx_driver_virtual_number_certification_authorization_pop_ck", map);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
