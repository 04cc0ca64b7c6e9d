/*
 * Shows a received verification code in a locked field and submits it on its own after a delay, or
 * at once when the button is tapped. onCreate reads the newInstance arguments into fields, and
 * onCreateView builds the view and a LoginController. onViewCreated then queues submitCode on the
 * shared handler. submitCode picks a controller call by type: the plain code check reports through
 * sendCodeCallback and moves on to the password screen, and the other calls report back through
 * this fragment's LoginListener methods, which log a success or failure event and reset the
 * button. onDestroyView drops the queued submit, cancels requests and unregisters from the event
 * bus.
 */
package com.belralor.booking.login.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.event.LoginEvent;
import app.net.NetClient;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;
import java.util.Map;

import login.controller.LoginController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LoginController.LoginListener so the login and bind calls in submitCode and
 * onEventMainThread report back to onError, onLoginSuccess and onNetError.
 */
public class LoginInputSendCodeFragment extends BaseFragment implements LoginController.LoginListener {
    public static final String KEY_MOBILE = "MOBILE";
    public static final String KEY_CODE = "CODE";
    public static final String KEY_DELAY_TIME = "DELAY_TIME";
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_WX_ID = "WX_ID";

    /**
     * Filled from the arguments in onCreate; with no arguments type stays 0, which matches no case
     * in submitCode, so nothing is sent.
     */
    public String mobile;
    public String code;
    public int delayTime;
    public int type;
    public String wxId;

    @BindView(R.id.normal_title)
    CommonToolBar normalTitle;
    @BindView(R.id.verifyCode)
    EditText verifyCode;
    @BindView(R.id.btNext)
    LoadingButton btNext;
    @BindView(R.id.tvTips)
    TextView tvTips;

    /**
     * Created in onCreateView, and created again in onEventMainThread if it is still null when an
     * event arrives.
     */
    public LoginController loginPresenter;

    /**
     * delayTime is in milliseconds because onViewCreated passes it straight to postDelayed; wxId
     * is only read by the type 7 and 9 calls.
     */
    public static LoginInputSendCodeFragment newInstance(String mobile, String code, int type, int delayTime, String wxId) {
        LoginInputSendCodeFragment fragment = new LoginInputSendCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MOBILE, mobile);
        bundle.putString(KEY_CODE, code);
        bundle.putInt(KEY_DELAY_TIME, delayTime);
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
            code = getArguments().getString(KEY_CODE);
            delayTime = getArguments().getInt(KEY_DELAY_TIME);
            type = getArguments().getInt(KEY_TYPE);
            wxId = getArguments().getString(KEY_WX_ID);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_login_input_send_code_fragment,container,false);
        loginPresenter = new LoginController();
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so LoginEvents are only handled while
        // the view exists.
        EventBusHelper.register(this);
        normalTitle.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                mActivity.onBackPressed();
            }
        });
        if (mActivity instanceof SelectLoginTypeActivity){
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(verifyCode);
            verifyCode.setTypeface(((SelectLoginTypeActivity) mActivity).getTypeface());
        }

        // The field only displays the code; submitCode sends the code field, not the text, so
        // disabling the input keeps the two the same.
        verifyCode.setText(code);
        verifyCode.setEnabled(false);
        // Auto-submit; with the 10000 ms default from LoginSendMsgFragment, the code goes out 10 s
        // after the view is created unless the button is tapped first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitCode();
            }
        }, delayTime);
        // For type 4 the layout's own button and tip texts stay; every other type gets the
        // continue wording.
        if (type != 4){
            btNext.setText(ResourceUtil.getInstance().getStringById(R.string.me_continue));
            tvTips.setText(ResourceUtil.getInstance().getStringById(R.string.me_input_send_title_continue));
        }
        // The button shows loading from the start because a submit is already queued.
        btNext.setLoading(true);
    }
    @Override
    public void onDestroyView() {
        // Drops the queued auto-submit so it cannot run against a destroyed view, and cancels
        // requests still in flight.
        handler.removeCallbacksAndMessages(null);
        loginPresenter.cancelRequests();
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null){
            return;
        }
        if (loginPresenter == null) {
            loginPresenter = new LoginController();
        }
        loginPresenter.loginWithVerificationCode(event.getMobile(),event.getCode(), this);
    }

    @OnClick(R.id.btNext)
    public void onViewClicked() {
        // Clears the queued auto-submit first so a tap does not cause a second submit when the
        // delay ends.
        handler.removeCallbacksAndMessages(null);
        submitCode();
    }

    /**
     * Any type other than 2, 4, 7, 8 or 9 only sets the button loading and sends nothing, so the
     * button stays loading.
     */
    public final void submitCode() {
        btNext.setLoading(true);
        switch (type) {
            case 2:
                // Only this branch uses sendCodeCallback; the other branches report through the
                // LoginListener methods.
                loginPresenter.checkCode(mobile, 2, code, sendCodeCallback);
                break;
            case 4:
            case 8:
                loginPresenter.loginWithVerificationCode(mobile, code, this);
                break;
            case 7:
                loginPresenter.bindWechatPhone(mobile, code, wxId, this);
                break;
            case 9:
                loginPresenter.bindDigitalId(mobile, code, wxId, this);
                break;
        }
    }

    /**
     * On success opens LoginInputPswdFragment with the same mobile and code; on failure only stops
     * the loading state, null-checking btNext because the binding's unbind sets it to null.
     */
    public NetClient.ResultCallback<BaseEntity> sendCodeCallback = new NetClient.ResultCallback<BaseEntity>() {
        @Override
        public void onResponse(BaseEntity response) {
            dismissProgressDialog();
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputPswdFragment.newInstance(mobile, 2, code, false),
                        LoginInputPswdFragment.class.getName(), false);
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            if (btNext != null) {
                btNext.setLoading(false);
            }
        }

        @Override
        public void onNetError(Exception e) {
            super.onNetError(e);
            if (btNext != null) {
                btNext.setLoading(false);
            }
        }
    };

    @Override
    public void onError(BaseEntity baseEntity) {
        // Logs the server's code and message; a code of 0 here would be logged as a success event.
        reportLoginEvent(baseEntity.getCode(), baseEntity.getMessage());
        if(btNext != null){
            btNext.setLoading(false);
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // Code 0 is what routes reportLoginEvent to the success event.
        reportLoginEvent(0, "ok");
        if (mActivity instanceof  SelectLoginTypeActivity){
            ((SelectLoginTypeActivity) mActivity).onLoginSuccess2();
        }

    }
    @Override
    public void onNetError() {
        reportLoginEvent(-1, "网络信号不佳");
        if(btNext != null){
            btNext.setLoading(false);
        }
    }
    /**
     * Code 0 is logged as the success event; any other code, such as -1 from onNetError, is logged
     * as the failure event, each with code and msg in the map.
     */
    public final void reportLoginEvent(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (code == 0) {
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_sms_login_success", map);
        } else {
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_sms_login_fail", map);
        }
    }
    /**
     * Created with the looper of the thread that constructs the fragment; the auto-submit and the
     * button both use it, so clearing it cancels any pending submit.
     */
    public Handler handler = new Handler();

}
