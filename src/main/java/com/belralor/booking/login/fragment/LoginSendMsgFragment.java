/*
 * Lets the user send a login code by SMS: tapping the navigation bar's right text asks
 * LoginController.uploadCheckCode for a check code, a destination number and a message text, then
 * passes them to SystemUtils.sendSms. The check code is held in checkCode. On the next onStart it
 * opens LoginInputSendCodeFragment with the mobile, type, wx id and a delay from common configs,
 * then clears checkCode. Each request outcome is logged as a click event.
 */
package com.belralor.booking.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.entity.jsonentity.CheckCodeGeneralUpload;
import app.net.NetClient;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.SystemUtils;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.HashMap;
import java.util.Map;

import login.controller.LoginController;

/**
 * 发送验证码给后台的界面
 */
public class LoginSendMsgFragment extends BaseFragment {

    public static final String KEY_MOBILE = "MOBILE";
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_WX_ID = "WX_ID";
    @BindView(R.id.bottomNavBar)
    BottomNavigationBar bottomNavBar;
    public LoginController loginPresenter;

    public String mobile;
    public int type;

    public String wxId;
    /**
     * Set in onResponse and used then cleared in onStart; a non-empty value means a code is
     * waiting to be handed on.
     */
    public String checkCode;

    /**
     * Without a wxId argument, onCreate reads KEY_WX_ID as null.
     */
    public static LoginSendMsgFragment newInstance(String mobile, int type) {
        LoginSendMsgFragment fragment = new LoginSendMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MOBILE, mobile);
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginSendMsgFragment newInstance(String mobile, int type, String wxId) {
        LoginSendMsgFragment fragment = new LoginSendMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MOBILE, mobile);
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_WX_ID, wxId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mobile = getArguments().getString(KEY_MOBILE);
            type = getArguments().getInt(KEY_TYPE);
            wxId = getArguments().getString(KEY_WX_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_login_send_msg_fragment, container, false);
        ButterKnife.bind(this, view);
        // Both listeners below rely on bottomNavBar, which ButterKnife.bind has already set.
        loginPresenter = new LoginController();

        bottomNavBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        bottomNavBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                requestSmsCode();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels any uploadCheckCode request the controller still has in flight before the view
        // goes away.
        loginPresenter.cancelRequests();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the handoff happens only once a check code has
        // arrived.
        if (!TextUtils.isEmpty(checkCode)) {
            int delayTime;
            if (UserManager.getCommonConfigs() != null) {
                // The server-configured delay is used when configs are loaded; otherwise the 10000
                // ms default makes LoginInputSendCodeFragment submit after 10 s.
                delayTime = UserManager.getCommonConfigs().getUpload_sms_delay();
            } else {
                delayTime = 10000;
            }
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputSendCodeFragment.newInstance(mobile, checkCode, type, delayTime, wxId)
                    , LoginInputSendCodeFragment.class.getName(), true);
            }
            // Cleared even when the activity is not a SelectLoginTypeActivity, so a later onStart
            // never opens the next screen twice.
            checkCode = null;
        }
    }

    public final void requestSmsCode() {
        loginPresenter.uploadCheckCode(mobile, type, new NetClient.ResultCallback<CheckCodeGeneralUpload>() {
            @Override
            public void onResponse(CheckCodeGeneralUpload response) {
                // Stores the check code for onStart, then hands the destination number and message
                // to SystemUtils.sendSms.
                checkCode = response.getCheckCode();
                String destPhone = response.getUploadPhone();
                String dialogInfo = response.getSmsMessage();
                SystemUtils.sendSms(mActivity,destPhone,dialogInfo);
                reportClickEvent(0, "ok");
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                // Failures log -1 with the server message; network errors log -1 with a fixed
                // text.
                reportClickEvent(-1, baseEntity.getMessage());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                reportClickEvent(-1, "网络信号不佳");
            }
        });
    }

    /**
     * Success and failure share one event name; only code and msg in the map tell them apart.
     */
    public final void reportClickEvent(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        AdTrackUtil.onEvent(getContext(),"ckd_click_sms_login_upstream_continue", map);
    }
}
