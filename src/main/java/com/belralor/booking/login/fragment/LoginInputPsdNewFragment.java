/*
 * Shows the password step of phone login in one of two modes, chosen by an argument: entering an
 * existing password to sign in, or setting a new password that is sent with a verification code.
 * The arguments from newInstance are read in onCreate. The views, the keyboard watcher and the
 * LoginController presenter are built in onCreateView, and setupViews, called from onViewCreated,
 * fills in the text and listeners for the chosen mode. Clicks go through onViewClicked, either to
 * screen changes in the host SelectLoginTypeActivity or to the presenter. The presenter's
 * callbacks (onLoginSuccess, onError, onNetError, resetListener) move the flow on and report the
 * outcome through trackLoginResult. A LoginEvent from the event bus starts a password login the
 * same way.
 */
package com.belralor.booking.login.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.event.LoginEvent;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.notification.EventBusHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;

import java.util.HashMap;
import java.util.Map;

import login.controller.LoginController;

import app.report.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录-输入密码
 */
public class LoginInputPsdNewFragment extends BaseFragment implements LoginController.LoginListener {
    //设置登录密码
    public static final int TYPE_RESET = 2;
    //输入登录密码
    public static final int TYPE_LOGIN = 1;
    /**
     * Identifies the delayed message that opens the soft keyboard; only handler reacts to it, and
     * onDestroyView removes it if it is still pending.
     */
    public static final int MSG_SHOW_KEYBOARD = 111;

    /**
     * Compared with TYPE_RESET in setupViews and the text watcher, and with TYPE_LOGIN when the
     * next button is pressed; it stays 0 when the fragment has no arguments.
     */
    public int businessType;//1，输入登录密码，2，设置登录密码
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_verification_code)
    TextView tv_verification_code;
    @BindView(R.id.et_input_password)
    EditText et_input_password;
    @BindView(R.id.tv_find_password)
    TextView tv_find_password;
    @BindView(R.id.iv_hide_password)
    ImageView iv_hide_password;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.iv_clear_edit)
    ImageView iv_clear_edit;
    @BindView(R.id.tv_hint_desc)
    TextView tv_hint_desc;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_toast_tips)
    TextView tv_toast_tips;

    //是否显示密码明文
    public boolean passwordVisible = false;
    /**
     * Both are read from the arguments; verificationCode is only sent with the new password in
     * reset mode, while phoneNumber is used by login, reset and the screen changes.
     */
    public String phoneNumber;
    public String verificationCode;
    /**
     * Created in onCreateView, which runs before setupViews; setupViews needs it to be non-null to
     * attach the keyboard listener.
     */
    public KeyboardStatusWatcher keyboardHelper;
    /**
     * Set in onCreateView, or by onEventMainThread when an event arrives before any view exists;
     * onDestroyView cancels its requests.
     */
    public LoginController presenter;
    /**
     * Only set when the host is SelectLoginTypeActivity; under any other host it stays null.
     */
    public Typeface typeface;

    /**
     * Stores the three values under the same keys onCreate reads back; if a key differs, onCreate
     * gets null or 0 for it, and code may be null.
     */
    public static LoginInputPsdNewFragment newInstance(String phoneNumber, int businessType, String code) {
        LoginInputPsdNewFragment fragment = new LoginInputPsdNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("verification_code", code);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putInt("business_type", businessType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * MSG_SHOW_KEYBOARD is handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The message is posted 100 ms after inflation, so the focus set in setupViews is
                // in place when the keyboard is requested; if the fragment has already left its
                // activity, the handler only logs.
                case MSG_SHOW_KEYBOARD:
                    //界面刷新生效后弹出键盘
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_input_password, InputMethodManager.SHOW_FORCED);
                    } else {
                        AppLogger.INSTANCE.info(LoginInputPsdNewFragment.class.getSimpleName(), "getActivity() = null");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the three fields keep their defaults of null, null and 0.
        if (getArguments() != null) {
            verificationCode = getArguments().getString("verification_code");
            phoneNumber = getArguments().getString("phoneNumber");
            businessType = getArguments().getInt("business_type");
        }

        // Registering here and unregistering in onDestroy means LoginEvents arrive for the whole
        // fragment lifetime, including times when no view exists.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_input_password, container, false);
        ButterKnife.bind(this, rootView);

        // The inline tip starts hidden; only a new password that is too short in reset mode shows
        // it, and any click hides it again.
        tv_toast_tips.setVisibility(View.GONE);
        presenter = new LoginController();
        //设置监听键盘状态
        keyboardHelper = new KeyboardStatusWatcher(mActivity, rootLayout);
        keyboardHelper.addLayoutListener();

        //弹出键盘
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 100);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views and created keyboardHelper, both of which
        // setupViews uses.
        setupViews();
    }

    public final void setupViews() {
        // The custom typeface and the explicit keyboard hiding happen only under
        // SelectLoginTypeActivity.
        if (mActivity instanceof SelectLoginTypeActivity) {
            typeface = ((SelectLoginTypeActivity) mActivity).getTypeface();
            et_input_password.setTypeface(typeface);
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(et_input_password);
        }
        // Reset mode hides the code-login and find-password links and shows the clear button only
        // if the field already holds text.
        if (businessType == TYPE_RESET) {
            tv_title.setText("设置新的登录密码");
            tv_sub_title.setText("请输入8-20位数字加字母加特殊符号。");
            tv_next.setText("确认修改");
            tv_verification_code.setVisibility(View.GONE);
            tv_find_password.setVisibility(View.GONE);
            iv_clear_edit.setVisibility(StringUtils.isEmpty(et_input_password.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            // This matches the colour the watcher uses for non-empty text, so in reset mode the
            // underline stays the same colour whether the field is empty or not.
            line.setBackgroundColor(Color.parseColor("#FF1C1F21"));
        } else {
            tv_title.setText("请输入登录密码");
            tv_sub_title.setText("输入已设置的登录密码。");
            tv_next.setText("确认登录");
            tv_verification_code.setVisibility(View.VISIBLE);
            tv_find_password.setVisibility(View.VISIBLE);
            iv_clear_edit.setVisibility(View.GONE);
        }

        // From here on, every edit updates the clear button, the hint and the underline, in both
        // modes.
        et_input_password.addTextChangedListener(textWatcher);

        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                // Pads the bottom by the keyboard height minus 24 dp to lift the content. For
                // example, a 900 px keyboard on a density-3 screen gives 900 - 72 = 828 px. When
                // the keyboard hides, the padding returns to 0.
                if (visible) {
                    //键盘弹起
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(),
                            height - ScreenUtil.dpToPxInt(getActivity(), 24));
                } else {
                    //键盘收起
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), 0);
                }
            }
        });

        //高亮文字
        SpannableStringBuilder builder = new SpannableStringBuilder("若忘记密码，可点此找回");
        // Offsets 7 to 11 cover the last four characters of the 11-character text; if the text
        // changes, the offsets must change with it, because an end past the length makes setSpan
        // throw.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_find_password.setText(builder);

        // The field gets focus so that the delayed showSoftInput acts on it.
        et_input_password.requestFocus();
    }


    /**
     * The generated binding class calls this method after it records each click.
     */
    @OnClick({R.id.iv_back, R.id.tv_verification_code, R.id.tv_find_password, R.id.iv_hide_password, R.id.iv_clear_edit, R.id.tv_next})
    public void onViewClicked(View view) {
        // Clears any earlier inline error before any click is handled.
        tv_toast_tips.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.iv_back:
                //隐藏键盘
                DisplayUtils.hideKeyboardForView(et_input_password);
                mActivity.onBackPressed();
                break;
            case R.id.tv_verification_code:
                //隐藏键盘
                DisplayUtils.hideKeyboardForView(et_input_password);
                // Opens code login for the same number and adds it to the back stack; the cast
                // requires SelectLoginTypeActivity as the host, and any other host throws
                // ClassCastException.
                LoginVerificationCodeFragment loginVerificationCodeFragment = LoginVerificationCodeFragment.newInstanceWithOptions(phoneNumber, 8, false, false);
                ((SelectLoginTypeActivity) mActivity).replaceFragment(loginVerificationCodeFragment, LoginVerificationCodeFragment.class.getName(), true);
                break;
            case R.id.tv_find_password:
                // Unlike the back and code-login branches, this one changes screens without hiding
                // the keyboard first.
                LoginInputPhoneNumberFragment loginInputPhoneNumber = LoginInputPhoneNumberFragment.newInstance2(13, null);
                ((SelectLoginTypeActivity) mActivity).replaceFragment(loginInputPhoneNumber, LoginInputPhoneNumberFragment.class.getName(), true);
                break;
            case R.id.iv_hide_password:
                togglePasswordVisibility();
                break;
            case R.id.iv_clear_edit:
                et_input_password.setText("");
                break;
            case R.id.tv_next:
                //隐藏键盘
                DisplayUtils.hideKeyboardForView(et_input_password);
                // Login accepts 6 or more characters and reset needs 8 or more. For example, a
                // 7-character password is submitted in login mode but shows the inline tip in
                // reset mode.
                if (businessType == TYPE_LOGIN) {
                    //1，输入登录密码
                    if (et_input_password.getText().length() >= 6) {
                        //调用登录接口
                        presenter.setLoginChannel(((SelectLoginTypeActivity) mActivity).loginMode);
                        // The channel comes from the host's loginMode just before the call; the
                        // result comes back through this fragment's LoginListener methods.
                        presenter.loginWithPassword(phoneNumber, et_input_password.getText().toString(), LoginInputPsdNewFragment.this);
                    } else {
                        // In login mode, a password that is too short shows a dialog for 3500 ms
                        // rather than the inline tip.
                        DialogManager.showDialogWithBg(getString(R.string.reset_input_right_password), "#FC4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 3500);
                    }

                } else {
                    if (et_input_password.getText().length() >= 8) {
                        //提交新密码
                        boolean isLoggedIn = getContext() instanceof SelectLoginTypeActivity ? ((SelectLoginTypeActivity) getContext()).isLogin() : true;
                        // isLoggedIn falls back to true when the context is not
                        // SelectLoginTypeActivity; success goes to resetListener, and errors go to
                        // this fragment's listener methods.
                        presenter.resetPassword(phoneNumber, et_input_password.getText().toString(), verificationCode, isLoggedIn, resetListener, LoginInputPsdNewFragment.this);
                    } else {
                        tv_toast_tips.setVisibility(View.VISIBLE);
                        // The tip stays visible until the next click, which hides it at the top of
                        // onViewClicked.
                        tv_toast_tips.setText(getString(R.string.reset_password_length_limit_toast_2));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换密码明文/密文显示，并保持光标位置
     */
    public final void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        // Saves the caret end before the transformation is swapped and restores it afterwards, so
        // toggling does not move the caret; the text itself does not change, so the saved index
        // stays in range.
        int cur_selection = et_input_password.getSelectionEnd();
        if (passwordVisible) {
            //显示密码明文
            et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_hide_password.setImageResource(R.drawable.login_show);
        } else {
            //隐藏密码明文
            et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_hide_password.setImageResource(R.drawable.login_hide);
        }
        et_input_password.setSelection(cur_selection);
    }

    /**
     * Delivered on the main thread; it can arrive before onCreateView, which is why presenter may
     * still be null here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }

        if (presenter == null) {
            presenter = new LoginController();
        }

        // Passes the event's mobile and code as the phone and password arguments, with this
        // fragment as listener, so the outcome goes through the same callbacks as a button login.
        presenter.loginWithPassword(loginEvent.getMobile(), loginEvent.getCode(), this);
    }

    //设置重置密码监听器
    public LoginController.ResetPswListener resetListener = new LoginController.ResetPswListener() {
        @Override
        public void onReset() {
            // Casts the context to Activity and finishes the whole host instead of popping this
            // fragment, then shows the success toast.
            Activity activity = (Activity) getContext();
            activity.finish();
            ToastUtil.showToast("修改成功");
        }
    };

    @Override
    public void onDestroyView() {
        // Cancels the presenter's outstanding requests while the views are still bound;
        // onCreateView has set presenter before this can run.
        presenter.cancelRequests();
        super.onDestroyView();

        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }


        //移除所有消息
        if (handler != null) {
            // Drops the keyboard message if the view goes away within the 100 ms delay.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(BaseEntity entityData) {
        //含有返回码和错误信息
        if (entityData.getCode() == 606 && mActivity instanceof SelectLoginTypeActivity) {
            // With that code and a SelectLoginTypeActivity host, switches to the code screen; the
            // 606 and 202 checks are independent, and every error still reaches trackLoginResult
            // below.
            LoginVerificationCodeFragment fragment = LoginVerificationCodeFragment.newInstanceWithOptions(phoneNumber, 4, false, true);
            ((SelectLoginTypeActivity) mActivity).showVerificationCodeFragment(fragment);
        }

        if (entityData.getCode() == 202) {
            // With code 202, a dialog offers to go to phone-number input; the confirm button opens
            // it, and only under SelectLoginTypeActivity.
            new AlertDialog.Builder().setTitle("账号密码不匹配\n找回或重置密码？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setStyle(2)
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.trackClick(view);
                            if (mActivity instanceof SelectLoginTypeActivity) {
                                LoginInputPhoneNumberFragment fragment = LoginInputPhoneNumberFragment.newInstance2(13, null);
                                ((SelectLoginTypeActivity) mActivity).replaceFragment(fragment, LoginInputPhoneNumberFragment.class.getName(), true);
                            }
                        }
                    }).create().show(getFragmentManager(), AlertDialog.class.getSimpleName());
        }
        // Reports every server error with its own code and message.
        trackLoginResult(entityData.getCode(), entityData.getMessage());
    }

    @Override
    public void onNetError() {
        // -1 separates network failures from server codes and from 0, which trackLoginResult
        // treats as success.
        trackLoginResult(-1, "网络信号不佳");
    }

    /**
     * 监听 输入文本内容的变化情况,控制 清空按钮是否展示 和 下方横线颜色变化
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s.toString())) {
                // INVISIBLE instead of GONE keeps the clear button's space in the layout.
                iv_clear_edit.setVisibility(View.INVISIBLE);
                tv_hint_desc.setVisibility(View.VISIBLE);

                // Reset mode keeps the dark underline even when the field is empty, as setupViews
                // does; login mode switches to the lighter one.
                if (businessType == TYPE_RESET) {
                    line.setBackgroundColor(Color.parseColor("#FF1C1F21"));
                } else {
                    line.setBackgroundColor(Color.parseColor("#FFCED5DC"));
                }
            } else {
                iv_clear_edit.setVisibility(View.VISIBLE);
                tv_hint_desc.setVisibility(View.INVISIBLE);
                line.setBackgroundColor(Color.parseColor("#FF1C1F21"));
            }
        }
    };

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // Only a SelectLoginTypeActivity host is told about success, but tracking happens either
        // way.
        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).onLoginSuccess2();
        }
        trackLoginResult(0, "");
    }

    public final void trackLoginResult(int code, String msg) {
        // Code 0 sends the success event with no parameters; any other code sends the failure
        // event with code and msg. For example, onNetError sends a failure with code -1.
        if (code == 0) {
            AdTrackUtil.onEvent(getContext(), "ckd_password_login_success");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("msg", msg);
            AdTrackUtil.onEvent(getContext(), "ckd_password_login_fail", params);
        }
    }
}
