/*
 * Runs a verification-code screen: it shows the target phone number, submits automatically once
 * four characters are typed, and sends the code to a LoginController call chosen by loginType (4
 * logs in, 2 checks the code and then opens password entry, 7 and 9 bind using wxId). The
 * countdown value lives in SelectLoginTypeActivity. The fragment registers as its listener and
 * redraws the resend label on every tick, revealing the upstream-SMS option at 20 seconds. Results
 * come back through the LoginListener methods or the two ResultCallback fields, which dismiss the
 * progress dialog, record analytics events and then either hand off to the activity or show a
 * warning. A LoginEvent posted on EventBus can also start a type-4 login.
 */
package com.belralor.booking.login.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;
import java.util.Map;

import login.controller.LoginController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.SpannableTextBuilder;

/**
 * Implements LoginFlowListener to receive countdown ticks from the host activity, and
 * LoginListener to receive the results of login and bind requests.
 */
public class InputVerificationFragment extends BaseFragment implements SelectLoginTypeActivity.LoginFlowListener, LoginController.LoginListener {

    /**
     * Bundle keys read in onCreate; ARG_WX_ID is read there, but newInstance never puts it, so
     * wxId stays null unless a caller adds it to the arguments.
     */
    public static String ARG_TYPE = "TYPE";
    public static String ARG_MOBILE = "MOBILE";
    public static String ARG_HIDE = "HIDE";
    public static String ARG_SAFE_LOGIN = "SAFE_LOGIN";
    public static String ARG_WX_ID = "WX_ID";

    @BindView(R.id.normal_title)
    CommonToolBar normalTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.safe_login_tips)
    TextView safe_login_tips;
    @BindView(R.id.safe_login_phone_layout)
    LinearLayout safe_login_phone_layout;
    @BindView(R.id.safe_login_phone)
    TextView safe_login_phone;
    @BindView(R.id.etVerification)
    EditText etVerification;
    @BindView(R.id.tvCountdown)
    TextView tvCountdown;
    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    /**
     * loginType picks the branch in submitVerify, onEventMainThread and the tracking switches; the
     * values handled are 4, 2, 7 and 9, and any other value falls through every switch.
     */
    public int loginType;
    public String mobile;
    /**
     * Set by the text watcher just before submitVerify, then passed on to LoginInputPswdFragment
     * after a successful type-2 check.
     */
    public String verifyCode;
    public String wxId;
    public boolean hidePhone;
    public boolean safeLogin;
    /**
     * 用于动画展示tvSendMsg
     */
    public ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Stores the arguments in a Bundle so they are restored when the fragment is recreated; no
     * wxId is stored.
     */
    public static InputVerificationFragment newInstance(String mobile, int type, boolean hidePhone, boolean safeLogin) {
        InputVerificationFragment fragment = new InputVerificationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_MOBILE, mobile);
        args.putBoolean(ARG_HIDE, hidePhone);
        args.putBoolean(ARG_SAFE_LOGIN, safeLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginType = getArguments().getInt(ARG_TYPE);
            mobile = getArguments().getString(ARG_MOBILE);
            hidePhone = getArguments().getBoolean(ARG_HIDE);
            wxId = getArguments().getString(ARG_WX_ID);
            // safeLogin falls back to false when the key is absent, and the other getters give
            // their defaults (0, null, false).
            safeLogin = getArguments().getBoolean(ARG_SAFE_LOGIN, false);
        }
        // Registered here and unregistered in onDestroy, so an event can arrive before
        // initViews has created loginPresenter.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.me_login_input_verification_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the views are released, because their callbacks
        // dismiss dialogs and touch view fields.
        loginPresenter.cancelRequests();
        dismissProgressDialog();
        super.onDestroyView();
        // Stops the activity's countdown from calling onCountdownTick on a fragment whose views
        // are gone.
        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).removeCountdownListener(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }
        // The event can arrive before initViews has created the controller, so it is created here
        // on demand.
        if (null == loginPresenter) {
            loginPresenter = new LoginController();
        }
        switch (loginType) {
            case 4:
                if (mActivity instanceof SelectLoginTypeActivity) {
                    loginPresenter.setLoginChannel(((SelectLoginTypeActivity) mActivity).getLoginMode());
                }
                // Uses the mobile and code carried by the event, not the fragment's own fields;
                // any loginType other than 4 ignores the event.
                loginPresenter.loginWithVerificationCode(event.getMobile(), event.getCode(), this);
                break;

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(etVerification);
            etVerification.setTypeface(((SelectLoginTypeActivity) mActivity).getTypeface());
        }
        initViews();

    }

    public LoginController loginPresenter;

    /**
     * Called from onViewCreated, so each new view gets a fresh LoginController.
     */
    public final void initViews() {

        loginPresenter = new LoginController();
        tvCountdown.setEnabled(false);
        // Formats the number, e.g. "13812345678" becomes "138 1234 5678", or "138 **** 5678" when
        // hidePhone is set. mobile must be non-null with at least 11 characters or substring
        // throws; characters past the eleventh are dropped.
        StringBuilder mobileNo = new StringBuilder();
        mobileNo.append(mobile.substring(0, 3)).append(" ");
        if (hidePhone) {
            mobileNo.append("****");
        } else {
            mobileNo.append(mobile.substring(3, 7));
        }
        mobileNo.append(" ").append(mobile.substring(7, 11));
        // safeLogin swaps which tip and number views are shown; in the normal layout
        // showPhoneNumber fills tv_phone_number with the same format.
        if (safeLogin) {
            tvTips.setVisibility(View.GONE);
            tv_phone_number.setVisibility(View.GONE);
            safe_login_tips.setVisibility(View.VISIBLE);
            safe_login_phone_layout.setVisibility(View.VISIBLE);
            safe_login_phone.setText(mobileNo.toString());
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tv_phone_number.setVisibility(View.VISIBLE);
            showPhoneNumber();
            safe_login_tips.setVisibility(View.GONE);
            safe_login_phone_layout.setVisibility(View.GONE);
        }

        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits whenever the text becomes exactly four characters, so deleting a digit
                // and typing it again submits again; other lengths do nothing.
                if (s.toString().length() == 4) {
                    verifyCode = s.toString();
                    submitVerify();
                }
            }
        });
        // Picks up the activity's running countdown. The current value is drawn at once, and the
        // upstream tip is shown if the value is already below 20, because the tick at exactly 20
        // was missed.
        if (mActivity instanceof SelectLoginTypeActivity) {
            int countdown = ((SelectLoginTypeActivity) mActivity).getCountdown();
            onCountdownTick(countdown);
            if (countdown < 20) {
                showUnreceivedTips();
            }
            ((SelectLoginTypeActivity) mActivity).setCountdownListener(this);
        }
        normalTitle.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                mActivity.onBackPressed();
            }
        });

    }

    /**
     * Shows a non-cancelable dialog. Types 4, 7 and 9 report back through the LoginListener
     * methods, and type 2 through loginCallback.
     */
    public final void submitVerify() {
        DisplayUtils.hideKeyboardForView(etVerification);
        showProgressDialogUnCancel("验证中");
        switch (loginType) {
            case 4:
                if (mActivity instanceof SelectLoginTypeActivity) {
                    loginPresenter.setLoginChannel(((SelectLoginTypeActivity) mActivity).getLoginMode());
                }
                loginPresenter.loginWithVerificationCode(mobile, verifyCode, this);
                break;
            case 2:
                loginPresenter.checkCode(mobile, 2, verifyCode, loginCallback);
                break;
            case 7:
                loginPresenter.bindWechatPhone(mobile, verifyCode, wxId, this);

                break;
            case 9:
                loginPresenter.bindDigitalId(mobile, verifyCode, wxId, this);
                break;
        }
    }

    /**
     * Shared failure path; needShowToast is true only for network errors. The etVerification check
     * skips the UI work once the bindings are cleared.
     */
    public final void onRequestFailed(boolean needShowToast) {
        dismissProgressDialog();
        if (etVerification != null) {
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(etVerification);
            if (needShowToast) {
                showWarnToast("网络连接异常，请检查后重试");
            }
        }
    }

    /**
     * Result of the type-2 checkCode call. On success it moves to LoginInputPswdFragment with the
     * already verified code, so the password step does not need it entered again.
     */
    public NetClient.ResultCallback<BaseEntity> loginCallback = new NetClient.ResultCallback<BaseEntity>() {
        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            onRequestFailed(false);
        }

        @Override
        public void onNetError(Exception error) {
            super.onNetError(error);
            onRequestFailed(true);
        }

        @Override
        public void onResponse(BaseEntity response) {
            dismissProgressDialog();
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputPswdFragment.newInstance(mobile, 2, verifyCode, hidePhone),
                        LoginInputPswdFragment.class.getName(), false);
            }
        }
    };

    @OnClick({R.id.tvCountdown, R.id.tvSendMsg})
    public void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.tvCountdown) {
            // Resend request; the button is disabled again only when sendCodeCallback gets a
            // response.
            loginPresenter.sendVerificationCode(mobile, loginType, sendCodeCallback);

        } else if (i == R.id.tvSendMsg) {
            if (mActivity instanceof SelectLoginTypeActivity) {
                AdTrackUtil.onEvent(getContext(), "ckd_click_sms_login_upstream");
                // Only type 7 passes wxId on to the upstream-SMS screen.
                LoginSendMsgFragment fragment = loginType == 7
                        ? LoginSendMsgFragment.newInstance(mobile, loginType, wxId)
                        : LoginSendMsgFragment.newInstance(mobile, loginType);
                ((SelectLoginTypeActivity) mActivity).replaceFragment(fragment,
                        LoginSendMsgFragment.class.getName(), true);
            }

        }
    }

    /**
     * 展示手机号码，需要时隐藏中间四位
     */
    public final void showPhoneNumber() {
        // Leaves the text unchanged when mobile is null or empty; otherwise the same 11-character
        // rule as in initViews applies.
        if (!TextUtils.isEmpty(mobile)) {
            StringBuilder mobileNo = new StringBuilder();
            mobileNo.append(mobile.substring(0, 3)).append(" ");
            if (hidePhone) {
                mobileNo.append("****");
            } else {
                mobileNo.append(mobile.substring(3, 7));
            }
            mobileNo.append(" ").append(mobile.substring(7, 11));
            tv_phone_number.setText(mobileNo.toString());
        }
    }

    /**
     * The text has ten characters, and the range 6 to 10 colors and bolds its last four.
     */
    public final void showUnreceivedTips() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("收不到？试试上行验证");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_DF9900)),
                6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendMsg.setText(spannableStringBuilder);

        // 动画展示
        TransitionManager.beginDelayedTransition(rootLayout);
        // clone copies the current constraints, only tvSendMsg's visibility is changed, and
        // applyTo follows beginDelayedTransition so the layout change is animated.
        constraintSet.clone(rootLayout);
        constraintSet.setVisibility(R.id.tvSendMsg, View.VISIBLE);
        constraintSet.applyTo(rootLayout);

    }

    /**
     * 验证码发送
     */
    public NetClient.ResultCallback<SendCode> sendCodeCallback = new NetClient.ResultCallback<SendCode>() {
        // A network failure is recorded with code -1 and a fixed message.
        @Override
        public void onNetError(Exception error) {
            trackResendResult(-1, "网络信号不佳");
        }

        @Override
        public void onResponse(SendCode response) {
            // Keeps the resend button disabled and reports to the activity, which owns the
            // countdown.
            tvCountdown.setEnabled(false);
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onVerificationCodeSent();
            }
            trackResendResult(0, "ok");
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            // Records the server's failure message with code -1.
            trackResendResult(-1, baseEntity.getMessage());
        }
    };

    @Override
    public void onCountdownTick(int countdown) {
        if (countdown > 0) {
            // Worked example: 45 gives "45s后重新获取", length 8, so the span 0 to 3 sets the bold
            // typeface from ResourceUtil on "45s" only.
            String content = String.format("%ss后重新获取", countdown);
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                    0, content.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCountdown.setText(spannableString);
        } else {
            // At zero the label turns colored and bold and the button becomes clickable; the bold
            // typeface stays set on the view for later ticks.
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(mActivity);
            spannableTextBuilder.appendColored("重新获取", getResources().getColor(R.color.color_DF9900));
            tvCountdown.setTypeface(Typeface.DEFAULT_BOLD);
            tvCountdown.setText(spannableTextBuilder.getText());
            tvCountdown.setEnabled(true);
        }
        // Fires on the tick that equals exactly 20, once per countdown pass.
        if (countdown == 20) {
            showUnreceivedTips();
        }

    }

    @Override
    public void onNetError() {
        // Only types 4 and 7 are tracked; every type still goes through onRequestFailed with a
        // toast.
        switch (loginType) {
            case 4:
                trackLoginResult(-1, "网络信号不佳");
                break;
            case 7:
                trackWechatResult(104, "绑定手机失败", -1);

                break;
        }
        onRequestFailed(true);
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        // Tracks success for types 4 and 7, then dismisses the dialog before handing control to
        // the activity.
        switch (loginType) {
            case 4:
                trackLoginResult(0, "ok");
                break;
            case 7:
                trackWechatResult(0, "", 0);
                break;
        }
        dismissProgressDialog();
        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).onLoginSuccess2();
        }
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        // Records the server's code and message; the warning toast is suppressed because the
        // failure came from the server, not the network.
        switch (loginType) {
            case 4:
                trackLoginResult(baseEntity.getCode(), baseEntity.getMessage());
                break;
            case 7:
                trackWechatResult(104, "绑定手机失败", baseEntity.getCode());
                break;
        }
        onRequestFailed(false);
    }

    /**
     * Recorded under one event key whatever the result; the code tells success (0) from failure
     * (-1).
     */
    public final void trackResendResult(int code, String msg) {
        trackEvent(code, msg, "ckd_click_sms_login_resend");
    }

    /**
     * Code 0 records the success key; any other code records the failure key with the same code
     * and message.
     */
    public final void trackLoginResult(int code, String msg) {
        if (code == 0) {
            trackEvent(code, msg, "ckd_sms_login_success");
        } else {
            trackEvent(code, msg, "ckd_sms_login_fail");
        }
    }

    /**
     * Success sends a bare event; failure adds code, msg and back_code, where back_code carries
     * the server code or -1 for a network error.
     */
    public final void trackWechatResult(int code, String msg, int backCode) {
        if (code == 0) {
            AdTrackUtil.onEvent(getActivity(), "ckd_wechat_login_success");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", msg);
            map.put("back_code", backCode);
            AdTrackUtil.onEvent(getActivity(), "ckd_wechat_login_fail", map);
        }
    }

    /**
     * Sends eventKey with a map holding the given code and message.
     */
    public final void trackEvent(int code, String msg, String eventKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        AdTrackUtil.onEvent(getActivity(), eventKey, map);
    }
}
