/*
 * Drives the screen where a user types a four-digit code sent to their mobile. The code is then
 * used to log in, pass a check, or bind an identity, depending on the login type passed in. After
 * the view is created the fragment may request a code and subscribes to the host activity's
 * countdown. Typing four characters calls submitCode, which sends the code to a LoginController.
 * The matching callback records analytics and either advances the host activity or resets the
 * input. The host is expected to be SelectLoginTypeActivity, and several steps cast mActivity to
 * it without checking.
 */
package com.belralor.booking.login.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.driver.event.LoginEvent;
import com.belralor.booking.entity.jsonentity.SendCode;
import app.net.NetClient;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CodeEditText;

import java.util.HashMap;
import java.util.Map;

import login.controller.LoginController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.SpannableTextBuilder;

public class LoginVerificationCodeFragment extends BaseFragment implements SelectLoginTypeActivity.LoginFlowListener {

    /**
     * Bundle key for the login type. If no arguments carry it, getInt yields 0, which no switch in
     * this class handles, so no code is requested or submitted.
     */
    public static String KEY_TYPE = "TYPE";

    public static String KEY_MOBILE = "MOBILE";

    public static String KEY_HIDE = "HIDE";

    /**
     * Bundle key written only by newInstanceWithOptions; onCreate reads it with a default of
     * false.
     */
    public static String KEY_SAFE_LOGIN = "SAFE_LOGIN";

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_verification_code_notice)
    TextView tv_verification_code_notice;

    @BindView(R.id.et_input_code)
    CodeEditText et_input_code;

    @BindView(R.id.tv_get_code_again)
    TextView tv_get_code_again;

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.tv_get_up_code)
    TextView tv_get_up_code;

    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    /**
     * Bundle key written only by newInstance, so a fragment built with newInstanceWithOptions has
     * a null wxId.
     */
    public static String KEY_WX_ID = "WX_ID";

    /**
     * Reused by showUpstreamHint, which clones the current root constraints into it before each
     * change.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    private int loginType;
    private LoginController loginService;
    private String mobile;

    private String wxId;
    private boolean hideMobile;
    private boolean isSafeLogin;

    /**
     * Set to false after a failed submit. The keyboard listener then clears the input the next
     * time the keyboard opens and sets it back to true, so the user can type a fresh code.
     */
    private boolean isIdle = true;

    /**
     * Submits automatically once the text is exactly four characters long. Clearing the field with
     * setText("") gives length 0 and does not submit.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 4, not at least 4, so each edit that lands on four characters triggers one
            // submit.
            if (s.toString().length() == 4) {
                verifyCode = s.toString();
                submitCode();
            }
        }
    };

    private String verifyCode;

    private KeyboardStatusWatcher keyboardHelper;

    /**
     * Handles results for login types 4, 7, 8 and 9. Analytics are recorded only for type 4 (login
     * events) and type 7 (wechat events).
     */
    private LoginController.LoginListener verifyCallback = new LoginController.LoginListener() {
        @Override
        public void onError(BaseEntity baseEntity) {
            dismissProgressDialog();
            // Marks the screen as needing a reset, so the next keyboard show clears the wrong
            // code.
            isIdle = false;
            if (loginType == 4) {
                reportLoginResult(baseEntity.getCode(), baseEntity.getMessage());
            } else if (loginType == 7) {
                // Code 104 sends the wechat failure event; the server's error code goes in
                // back_code.
                trackWechatEvent(104, "绑定手机失败", baseEntity.getCode());
            }
            resetCodeInput(false);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            isIdle = true;
            if (loginType == 4) {
                reportLoginResult(0, "ok");
            } else if (loginType == 7) {
                trackWechatEvent(0, "", 0);
            }
            dismissProgressDialog();
            // The host decides what follows a successful login; a host of another type gets no
            // navigation.
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onLoginSuccess2();
            }
        }

        @Override
        public void onNetError() {
            // The progress dialog is not dismissed directly here, because resetCodeInput does that
            // first.
            isIdle = false;
            if (loginType == 4) {
                reportLoginResult(-1, "网络信号不佳");
            } else if (loginType == 7) {
                trackWechatEvent(104, "绑定手机失败", -1);
            }
            resetCodeInput(true);
        }

    };

    /**
     * Result of requesting a code, whether sent by onViewCreated or by a resend tap.
     */
    private NetClient.ResultCallback<SendCode> sendCodeCallback = new NetClient.ResultCallback<SendCode>() {
        @Override
        public void onResponse(SendCode response) {
            // Keeps resend disabled after a successful send; onCountdownTick enables it again when
            // the count reaches zero.
            tv_get_code_again.setEnabled(false);

            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onVerificationCodeSent();
            }
            reportResendResult(0, "ok");
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            reportResendResult(-1, baseEntity.getMessage());
        }

        @Override
        public void onNetError(Exception e) {
            reportResendResult(-1, "网络信号不佳");
        }
    };

    /**
     * Handles results for login types 2 and 5, where the code is only checked, not used to log in.
     */
    private NetClient.ResultCallback<BaseEntity> loginCallback = new NetClient.ResultCallback<BaseEntity>() {
        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            isIdle = false;
            resetCodeInput(false);
        }

        @Override
        public void onNetError(Exception e) {
            super.onNetError(e);
            isIdle = false;
            resetCodeInput(true);
        }

        @Override
        public void onResponse(BaseEntity response) {
            isIdle = true;

            dismissProgressDialog();
            // On success the user moves to the password screen, which gets the mobile, the fixed
            // value 2 and the verified code. Passing false to replaceFragment is the only
            // difference from the upstream-hint navigation, which passes true.
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).replaceFragment(
                        LoginInputPsdNewFragment.newInstance(mobile, 2, verifyCode),
                        LoginInputPsdNewFragment.class.getName(), false);
            }
        }
    };


    private void goBack() {
        if (null == mActivity) {
            return;
        }

        mActivity.onBackPressed();
    }

    /**
     * Builds arguments with the mobile number shown in full and safe-login off (absent, read as
     * false).
     */
    public static LoginVerificationCodeFragment newInstance(String mobile, int loginType, String wxId) {
        LoginVerificationCodeFragment loginVerificationCodeFragment = new LoginVerificationCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, loginType);
        bundle.putString(KEY_MOBILE, mobile);
        bundle.putBoolean(KEY_HIDE, false);
        bundle.putString(KEY_WX_ID, wxId);
        loginVerificationCodeFragment.setArguments(bundle);
        return loginVerificationCodeFragment;
    }

    /**
     * @param hideMobile    是否隐藏手机号
     * @param isSafeLogin   是否高危登录
     */
    public static LoginVerificationCodeFragment newInstanceWithOptions(String mobile, int loginType, boolean hideMobile, boolean isSafeLogin) {
        LoginVerificationCodeFragment loginVerificationCodeFragment = new LoginVerificationCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, loginType);
        bundle.putString(KEY_MOBILE, mobile);
        bundle.putBoolean(KEY_HIDE, hideMobile);
        bundle.putBoolean(KEY_SAFE_LOGIN, isSafeLogin);
        loginVerificationCodeFragment.setArguments(bundle);
        return loginVerificationCodeFragment;
    }

    @Override
    public void onCountdownTick(int nextSecond) {
        if (nextSecond > 0) {
            tv_get_code_again.setEnabled(false);
            tv_get_code_again.setTypeface(Typeface.DEFAULT);
            String text = nextSecond + "s后重新获取";
            tv_get_code_again.setText(text);
        } else {
            SpannableTextBuilder stringBuilder = new SpannableTextBuilder(mActivity);
            stringBuilder.appendColored("重新获取", getResources().getColor(R.color.color_1C1F21));
            tv_get_code_again.setTypeface(Typeface.DEFAULT_BOLD);
            tv_get_code_again.setText(stringBuilder.getText());
            tv_get_code_again.setEnabled(true);
        }

        // Runs once per countdown, on the tick whose value is 20, so the upstream hint appears
        // only after part of the countdown has passed.
        if (nextSecond == 20) {
            showUpstreamHint();
        }

    }

    /**
     * Styles characters 6 to 10, the last four of the ten-character hint, in orange and bold. The
     * tvSendMsg view is then revealed with an animated constraint change.
     */
    private void showUpstreamHint() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("收不到？试试上行验证");
        stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FF7700)),
                6, 10,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        tv_get_up_code.setText(stringBuilder);
        // beginDelayedTransition must come before applyTo so that the visibility change is
        // animated.
        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.clone(rootLayout);
        constraintSet.setVisibility(R.id.tvSendMsg, View.VISIBLE);
        constraintSet.applyTo(rootLayout);
    }

    public BottomNavigationBar getBottomNavigationBar() {
        return bottomNavigationBar;
    }

    /**
     * 提交验证码验证
     */
    private void submitCode() {
        DisplayUtils.hideKeyboardForView(et_input_code);
        showProgressDialogUnCancel("验证中");
        // Types 2 and 5 use loginCallback. Types 4, 7, 8 and 9 use verifyCallback. Any other type
        // only hides the keyboard and leaves the progress dialog showing.
        switch (loginType) {
            case 2:
            case 5:
                loginService.checkCode(mobile, loginType, verifyCode, loginCallback);
                break;
            case 4:
                loginService.setLoginChannel(((SelectLoginTypeActivity) mActivity).loginMode);
                loginService.loginWithVerificationCode(mobile, verifyCode, verifyCallback);
                break;
            case 8:
                loginService.setLoginChannel(((SelectLoginTypeActivity) mActivity).loginMode);
                loginService.loginWithVerificationCode(mobile, verifyCode, verifyCallback);
                break;
            case 7:
                loginService.bindWechatPhone(mobile, verifyCode, wxId, verifyCallback);
                break;
            case 9:
                // Type 9 passes the same wxId field as type 7.
                loginService.bindDigitalId(mobile, verifyCode, wxId, verifyCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the keyboard matters here: the keyboard listener clears the input only when the
     * keyboard shows again while isIdle is false. The toast is shown only for network errors and
     * only while the view is still bound.
     */
    private void resetCodeInput(boolean isNetError) {
        dismissProgressDialog();
        if (et_input_code != null) {
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(et_input_code);
            if (isNetError) {
                showWarnToast("网络连接异常，请检查后重试");
            }
        }
    }

    /**
     * The result goes to sendCodeCallback, which disables resend and notifies the host on success.
     */
    private void sendVerifyCode() {
        loginService.sendVerificationCode(mobile, loginType, sendCodeCallback);
    }

    /**
     * The resend tap calls sendVerifyCode directly. It is only reachable while onCountdownTick has
     * left the label enabled.
     */
    @OnClick({R.id.iv_back, R.id.tv_get_up_code, R.id.tv_get_code_again})
    public void onClick(View view) {
        CydeZaHelp.trackViewClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                if (null == mActivity) {
                    return;
                }

                mActivity.onBackPressed();
                break;
            case R.id.tv_get_code_again:
                sendVerifyCode();
                break;
            case R.id.tv_get_up_code:
                if (mActivity instanceof SelectLoginTypeActivity) {
                    AdTrackUtil.onEvent(getContext(), "ckd_click_sms_login_upstream");
                    BaseFragment baseFragment = null;
                    switch (loginType) {
                        // Only types 7 and 9 forward wxId to the upstream screen. Other types use
                        // the overload that takes only the mobile and type.
                        case 7: //微信绑定手机验证码页面
                        case 9:
                            baseFragment = LoginSendMsgFragment.newInstance(mobile, loginType, wxId);
                            break;
                        default:
                            baseFragment = LoginSendMsgFragment.newInstance(mobile, loginType);
                    }
                    ((SelectLoginTypeActivity) mActivity).replaceFragment(baseFragment, LoginSendMsgFragment.class.getName(), true);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginType = getArguments().getInt(KEY_TYPE);
            mobile = getArguments().getString(KEY_MOBILE);
            hideMobile = getArguments().getBoolean(KEY_HIDE);
            wxId = getArguments().getString(KEY_WX_ID);
            isSafeLogin = getArguments().getBoolean(KEY_SAFE_LOGIN, false);
        }
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields from this inflated view. They must be bound
        // before onViewCreated uses them.
        View viewContent = inflater.inflate(R.layout.fragment_verification_code_login, container, false);
        ButterKnife.bind(this, viewContent);
        return viewContent;
    }

    @Override
    public void onDestroyView() {
        loginService.cancelRequests();
        dismissProgressDialog();
        loginService.cancelRequests();
        super.onDestroyView();

        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).removeCountdownListener(this);
        }

        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }

    @Override
    public void onDestroy() {
        // Registered in onCreate and unregistered here, when the fragment itself is destroyed.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        if (loginService == null) {
            loginService = new LoginController();
        }
        if (4 == loginType) {
            if (mActivity instanceof SelectLoginTypeActivity) {
                loginService.setLoginChannel(((SelectLoginTypeActivity) mActivity).getLoginMode());
            }
            loginService.loginWithVerificationCode(loginEvent.getMobile(), loginEvent.getCode(), verifyCallback);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SelectLoginTypeActivity) mActivity).hideKeyboard(et_input_code);
        isIdle = true;
        loginService = new LoginController();
        // Only types 2, 5 and 8 request a code on entry. Types 4, 7 and 9 expect the code to have
        // been requested before this screen.
        switch (loginType) {
            case 2:
                sendVerifyCode();
                break;
            case 8:
                sendVerifyCode();
                break;
            case 5:
                sendVerifyCode();
                break;
            default:
                break;
        }

        if (mActivity instanceof SelectLoginTypeActivity) {
            et_input_code.setTypeface(((SelectLoginTypeActivity) mActivity).getTypeface());
            ((SelectLoginTypeActivity) mActivity).setCountdownListener(this);
        }
        et_input_code.addTextChangedListener(codeWatcher);

        // Watches rootLayout to report keyboard show and hide with the keyboard's height.
        keyboardHelper = new KeyboardStatusWatcher(mActivity, rootLayout);

        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyBoardHeight) {
                if (!isIdle && isShow) {
                    isIdle = true;
                    // show soft keyboard
                    et_input_code.setText("");
                }
            }
        });
        keyboardHelper.addLayoutListener();

        // Safe-login mode shows the full, unformatted mobile in the notice. Otherwise
        // showSentToMobileHint formats it in groups.
        if (isSafeLogin) {
            tv_title.setText("为保证你的账户安全");
            tv_verification_code_notice.setTypeface(Typeface.DEFAULT);
            tv_verification_code_notice.setText("请输入" + mobile + "收到的验证码");
        } else {
            tv_title.setText("请输入四位验证码");
            showSentToMobileHint();
        }
        bottomNavigationBar.setOnBackImageViewClickListener(this::goBack);

        // When the keyboard shows, bottom padding is the keyboard height minus 24dp; for example
        // 800px minus 72px at density 3 gives 728px. Padding returns to 0 when the keyboard hides.
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyBoardHeight) {
                if (!isIdle && isShow) {
                    isIdle = true;
                    et_input_code.setText("");
                }
                if (isShow) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(),
                            rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(),
                            keyBoardHeight - ScreenUtil.dpToPxInt(getActivity(), 24));
                } else {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(),
                            rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(),
                            0);
                }
            }
        });
    }

    /**
     * Needs at least 11 characters, or the notice is left unchanged. For "12345678901" it appends
     * "123 4567 8901", or "123 **** 8901" when hideMobile is true. Characters past the eleventh
     * are dropped.
     */
    private void showSentToMobileHint() {
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            SpannableString spannableString = new SpannableString("验证码已发送至：");
            // Both spans cover all 8 characters of the prefix, so only the prefix gets the grey
            // colour.
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4d535a)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(spannableString);
            sb.append(mobile.substring(0, 3));
            sb.append(" ");
            if (hideMobile) {
                sb.append("****");
            } else {
                sb.append(mobile.substring(3, 7));
            }
            sb.append(" ");
            sb.append(mobile.substring(7, 11));
            tv_verification_code_notice.setText(sb);
        }
    }

    /**
     * 登录结果
     */
    private void reportLoginResult(int code, String msg) {
        // A code of 0 selects the success event; any other code, including -1 for network errors,
        // selects the failure event.
        if (code == 0) {
            trackVerifyEvent(code, msg, "ckd_sms_login_success");
        } else {
            trackVerifyEvent(code, msg, "ckd_sms_login_fail");
        }
    }

    /**
     * 重新发送结果
     */
    private void reportResendResult(int code, String msg) {
        // Sent for every resend outcome: 0 with "ok" on success, -1 with the server message or a
        // network notice on failure.
        trackVerifyEvent(code, msg, "ckd_click_sms_login_resend");
    }


    /**
     * Attaches the code and message as event arguments under the keys "code" and "msg".
     */
    private void trackVerifyEvent(int code, String msg, String eventId) {
        Map argMap = new HashMap();
        argMap.put("code", code);
        argMap.put("msg", msg);
        AdTrackUtil.onEvent(getActivity(), eventId, argMap);
    }

    /**
     * 微信登录
     */
    private void trackWechatEvent(int code, String msg, int back_code) {
        String eventId;
        // Success sends the event with no arguments. Failure adds back_code, which is the server
        // code or -1 for a network error.
        if (code == 0) {
            eventId = "ckd_wechat_login_success";
            AdTrackUtil.onEvent(getActivity(), eventId);
        } else {
            eventId = "ckd_wechat_login_fail";
            Map argMap = new HashMap();
            argMap.put("code", code);
            argMap.put("msg", msg);
            argMap.put("back_code", back_code);
            AdTrackUtil.onEvent(getActivity(), eventId, argMap);
        }
    }
}
