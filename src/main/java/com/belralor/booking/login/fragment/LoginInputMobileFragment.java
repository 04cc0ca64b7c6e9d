/*
 * A login screen where the user enters a phone number. Depending on the login type passed in its
 * arguments, the next step is an SMS code request, the password screen, or a forgotten-password
 * check. onCreateView inflates and binds the views, builds the formatting TextWatcher, configures
 * the views for the login type and then attaches listeners; that order matters because
 * bindListeners registers the watcher that initPhoneInput creates. The fields mobile and hidePhone
 * are shared by the watcher, the focus and click handlers and the send-code callback, and they
 * track whether the field shows a masked cached number or real typed digits. The host activity is
 * expected to be a SelectLoginTypeActivity.
 */
package com.belralor.booking.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.jsonentity.SendCode;
import app.net.NetClient;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.StringValidator;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import login.controller.LoginController;
import storage2.UserPrefs;

public class LoginInputMobileFragment extends BaseFragment {

    /**
     * Argument key for the login type read in onCreate; 1, 2 and 3 select the branches in
     * setupViews and onNextClicked.
     */
    public static final String ARG_TYPE = "TYPE";
    /**
     * Argument key for a prefilled number; when present it takes priority over the cached login
     * phone in setupViews.
     */
    public static final String ARG_MOBILE = "MOBILE";
    /**
     * Argument key telling the screen to show the prefilled number masked as "138 **** 5678"
     * rather than in full.
     */
    public static final String ARG_HIDE = "HIDE";
    /**
     * Saved-state key for oldPhone, so the "already sent to this number" check in onNextClicked
     * survives recreation.
     */
    public static final String ARG_OLD_PHONE = "OLD_PHONE";
    /**
     * Read in onCreate but not written by either factory method, so it stays false unless a caller
     * puts it into the arguments itself; it gates both enter and exit animations and the delayed
     * keyboard hide.
     */
    public static final String ARG_IS_FROM_SELECT_LOGIN_TYPE = "IS_FROM_SELECT_LOGIN_TYPE";

    /**
     * 上个页面选择的登录方式
     * 取值：验证码登录1，密码登录2，忘记密码校验手机号3
     */
    public int loginType;

    /**
     * 输入的手机号
     */
    public String mobile;

    /**
     * 是否隐藏手机号码
     */
    public boolean hidePhone = false;

    /**
     * 是否从选择登录方式页面进入，仅在验证码登录和密码登录时有意义
     */
    public boolean fromSelectLoginType = false;

    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.btNext)
    LoadingButton btNext;
    @BindView(R.id.btChangePasswordNext)
    LoadingButton btChangePasswordNext;
    /**
     * 忘记密码
     */
    @BindView(R.id.tvResetPasw)
    TextView tvResetPasw;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.etPhone)
    CleanEditText etPhone;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tvHint)
    TextView tvHint;

    @BindView(R.id.tv_switch_login_mode)
    TextView tv_switch_login_mode;

    @BindView(R.id.normal_title)
    CommonToolBar normalTitle;

    @BindView(R.id.phone_login_hint)
    TextView phone_login_hint;

    @BindView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @BindView(R.id.tv_agreement_content)
    TextView tv_agreement_content;

    @BindView(R.id.hotview_et)
    View hotview_et;

    @BindView(R.id.rl_agreement)
    RelativeLayout rl_agreement;

    /**
     * Created fresh in each onCreateView and cancelled in onDestroyView, so a pending send-code
     * request does not outlive the view.
     */
    public LoginController loginPresenter;
    /**
     * Built by initPhoneInput and attached in bindListeners; it must exist before bindListeners
     * runs, and it is removed again in onDestroyView.
     */
    public TextWatcher phoneWatcher;
    /**
     * Number the last SMS code was successfully sent to; it is set only in
     * sendCodeCallback.onResponse.
     */
    public String oldPhone;

    /**
     * Static, so it holds the last formatted length across every instance of this fragment, not
     * just the current one; the watcher compares against it to decide whether the user is
     * deleting.
     */
    public static int previousLength;
    public ObjectAnimator alphaAnimator;
    /**
     * True when the last formatted edit shortened the text; it decides which way the cursor steps
     * over an inserted space.
     */
    public boolean deleting = false;

    public LoginInputMobileFragment() {
    }

    /**
     * Stores only the login type; the optional keys read in onCreate fall back to 0, null and
     * false.
     */
    public static LoginInputMobileFragment newInstance(int loginType) {
        LoginInputMobileFragment fragment = new LoginInputMobileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, loginType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the number and mask flag to the bundle created by newInstance; the forgotten-password
     * link uses this with type 3 to carry the current number forward.
     */
    public static LoginInputMobileFragment newInstanceWithMobile(int loginType, String mobile, boolean hidePhone) {
        LoginInputMobileFragment fragment = LoginInputMobileFragment.newInstance(loginType);
        fragment.getArguments().putString(ARG_MOBILE, mobile);
        fragment.getArguments().putBoolean(ARG_HIDE, hidePhone);
        return fragment;
    }

    /**
     * 更新下一步按钮样式
     *
     * @param type 是否为可用样式
     */
    public final void updateButtonStyle(boolean type) {
        if (type) {
            //背景为可用状态
            btNext.setBackgroundResource(R.drawable.public_circle_button_style);
            btChangePasswordNext.setBackgroundResource(R.drawable.public_circle_button_style);
        } else {
            btNext.setBackgroundResource(R.drawable.public_gray_circle_button_stytle);
            btChangePasswordNext.setBackgroundResource(R.drawable.public_gray_circle_button_stytle);
        }
    }

    /**
     * Builds the password-mode hint whose tail is a link to the forgotten-password flow.
     */
    @NotNull
    public final SpannableStringBuilder createLoginHintSpan() {
        // 请先输入登录手机号，若忘记密码，点此找回。
        String text = "请先输入登录手机号，若忘记密码，点此找回。";
        SpannableStringBuilder spanHint = new SpannableStringBuilder(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Called first in every click handler of this class before the handler's own
                // logic.
                CydeZaHelp.a(widget);
                String phone = etPhone.getText().toString();
                // A masked field ("138 **** 5678") cannot give back the real digits, so the stored
                // mobile is forwarded instead and the next screen is told to keep it masked.
                boolean hidden = phone.contains("*");
                String number = hidden ? mobile : phone.replaceAll(" ", "");
                // Opens a new instance of this fragment in type 3 (forgotten password) when the
                // host activity is a SelectLoginTypeActivity; otherwise the click does nothing.
                if (mActivity instanceof SelectLoginTypeActivity) {
                    ((SelectLoginTypeActivity) mActivity).replaceFragment(newInstanceWithMobile(3, number, hidden), LoginInputMobileFragment.class.getName(), true);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#DF9900"));
                ds.setUnderlineText(false);
            }
        };
        // Indices 16 to 20 cover the four characters 点此找回 in the 21-character text (index 20 is
        // the closing full stop), so only that phrase is clickable and bold; editing the text
        // means recounting these offsets.
        spanHint.setSpan(clickableSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanHint.setSpan(new StyleSpan(Typeface.BOLD), 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanHint;
    }

    /**
     * Makes the three bracketed document titles in the consent line into links that open the web
     * page with type 1, 2 or 3.
     */
    public final void setupAgreementText() {
        // 创建SpannableString对象
        String agreeText = "我已阅读并同意《隐私政策》、《注册协议》及《合乘协议》。";
        SpannableString spanString = new SpannableString(agreeText);

        // 设置不同子字符串的点击事件和颜色
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CydeZaHelp.a(widget);
                //点击事件处理
                WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("web-public-lawrules/") + "?type=1", "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#DF9900")); // 设置字体颜色
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false); // 去除下划线
                // Only this span clears the background color; the other two spans leave it unset.
                ds.bgColor = Color.parseColor("#00000000"); // 设置背景色为透明

            }
        };
        ClickableSpan registerClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CydeZaHelp.a(widget);
                //点击事件处理
                WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("web-public-lawrules/") + "?type=2", "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#DF9900")); // 设置字体颜色
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false); // 去除下划线
            }
        };

        ClickableSpan cooperationClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CydeZaHelp.a(widget);
                //点击事件处理
                WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("web-public-lawrules/") + "?type=3", "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#DF9900")); // 设置字体颜色
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false); // 去除下划线
            }
        };

        // 应用点击事件
        spanString.setSpan(privacyClick, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(registerClick, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(cooperationClick, 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置TextView的文本和点击事件
        tv_agreement_content.setText(spanString);
        // Without LinkMovementMethod the ClickableSpans would render but never receive taps.
        tv_agreement_content.setMovementMethod(LinkMovementMethod.getInstance());

        // 点击时的高亮颜色设为透明
        tv_agreement_content.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Creates the fade animator for the next button and the watcher that reformats the number as
     * groups of 3, 4 and 4 digits while keeping the cursor in a sensible place.
     */
    public final void initPhoneInput() {
        alphaAnimator = ObjectAnimator.ofFloat(btNext, "alpha", 1f, 0f);
        alphaAnimator.setDuration(200);
        phoneWatcher = new TextWatcher() {
            // 输入前的长度
            int lengthBefore = 0;
            // 是否需要处理
            boolean shouldFormat = true;
            // 当前长度
            int currentLength = 0;

            int spaceCountBefore = 0;
            int spaceCountAfter = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before the edit so onTextChanged can tell whether the length actually
                // changed.
                lengthBefore = s.length();

                // 计算输入前的空格数量
                spaceCountBefore = 0;
                // The spaces before the edit are counted so afterTextChanged can shift the cursor
                // by exactly the number of spaces it adds.
                for (int i = 0; i < s.toString().length(); ++i) {
                    if (s.charAt(i) == ' ') {
                        ++spaceCountBefore;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文字为空时显示初始的提示文字, 不为空时隐藏
                if (TextUtils.isEmpty(s)) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.INVISIBLE);
                }
                // 如果为空则不需要处理
                if (null == s || 0 == s.length()) {
                    return;
                }

                currentLength = s.length();
                // 长度没变或者不超过3位时不处理
                if (currentLength == lengthBefore || currentLength <= 3) {
                    shouldFormat = false;
                } else {
                    shouldFormat = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A masked number contains stars and must not be regrouped; this also lets the
                // focus handler clear the field while hidePhone is still true without the text
                // being reformatted.
                if (hidePhone) {
                    return;
                }

                if (shouldFormat) {
                    if (currentLength - previousLength < 0) {
                        deleting = true;
                    } else {
                        deleting = false;
                    }
                    previousLength = currentLength;

                    // The cursor position is read before the text is replaced, because the replace
                    // can move it.
                    int position = etPhone.getSelectionEnd();
                    // 去掉空格后的号码
                    String noSpaceStr = s.toString().replaceAll(" ", "");

                    // 自动插入空格
                    StringBuffer sb = new StringBuffer(noSpaceStr);
                    int j = 1;
                    spaceCountAfter = 0;
                    for (int i = 0; i < noSpaceStr.length(); i++) {
                        if (i == 2) {
                            sb.insert(i + j, " ");
                            spaceCountAfter++;
                            j++;
                        } else if (i == 6) {
                            sb.insert(i + j, " ");
                            spaceCountAfter++;
                            j++;
                        }
                    }

                    // 如果末尾是空格，就删除
                    String res = sb.toString();
                    // A separator can land at the very end, for example "1381234" becomes "138
                    // 1234 "; it is trimmed so that backspace deletes a digit rather than an
                    // invisible space.
                    if (res.endsWith(" ")) {
                        res = res.substring(0, res.length() - 1);
                        spaceCountAfter--;
                    }
                    // This replacement fires the watcher again, but the length is unchanged, so
                    // onTextChanged turns shouldFormat off and the nested call does nothing.
                    s.replace(0, s.length(), res);

                    // When typing crosses a group boundary, for example 3 to 4 digits turns "138"
                    // into "138 1", the cursor is pushed right by the one added space.
                    if (spaceCountAfter > spaceCountBefore) {
                        position += (spaceCountAfter - spaceCountBefore);
                    }
                    // Clamped to the new length so setSelection never receives an out-of-range
                    // index after spaces are trimmed.
                    if (position > s.length()) {
                        position = s.length();
                    } else if (position < 0) {
                        position = 0;
                    }
                    // 自动添加空格，光标会自动跳过空格，需要额外处理
                    if (position > 1 && s.charAt(position - 1) == ' ') {
                        if (deleting) {
                            position--;
                        } else {
                            position++;
                        }
                    }
                    etPhone.setSelection(position);
                    shouldFormat = false;
                    etPhone.setBackground(null);

                    // 将空格去掉，得到最原始的电话号码
                    String noSpaceStr1 = s.toString().replaceAll(" ", "");
                    // The button looks enabled only for 11 valid digits with the agreement ticked;
                    // the checkbox listener applies the same rule when the tick changes.
                    if (noSpaceStr1.length() == 11 && StringValidator.isValidPhone(noSpaceStr1) && cb_agreement.isChecked()) {
                        updateButtonStyle(true);
                    } else {
                        updateButtonStyle(false);
                    }


                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument is optional; missing keys fall back to 0, null and false.
        if (getArguments() != null) {
            loginType = getArguments().getInt(ARG_TYPE);
            mobile = getArguments().getString(ARG_MOBILE);
            hidePhone = getArguments().getBoolean(ARG_HIDE);
            fromSelectLoginType = getArguments().getBoolean(ARG_IS_FROM_SELECT_LOGIN_TYPE);
        }
        // Only oldPhone is restored here; the other fields come back from the arguments.
        if (savedInstanceState != null) {
            oldPhone = savedInstanceState.getString(ARG_OLD_PHONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.me_login_input_phone, container, false);
        ButterKnife.bind(this, contentView);
        loginPresenter = new LoginController();
        // The watcher must exist before bindListeners attaches it, and setupViews sets text that
        // the watcher will see only after bindListeners, so the prefilled number is not
        // reformatted.
        initPhoneInput();
        setupViews();
        bindListeners();
        return contentView;
    }

    public final void bindListeners() {
        // On back, the keyboard is hidden before onBackPressed; for type 1 or 2 opened from the
        // selection page, the hide is posted 350 ms later instead of immediately.
        normalTitle.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // 从选择登录方式页进入的验证码/密码登录页延迟收起键盘
                if (fromSelectLoginType && (loginType == 1 || loginType == 2)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayUtils.hideKeyboardForView(etPhone);
                        }
                    }, 350);
                } else {
                    DisplayUtils.hideKeyboardForView(etPhone);
                }
                mActivity.onBackPressed();
            }
        });
        etPhone.addTextChangedListener(phoneWatcher);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing a masked number clears it so the user can type a new one; setText runs
                // while hidePhone is still true, so the watcher skips formatting the empty text.
                if (hasFocus && hidePhone) {
                    etPhone.setText("");
                    hidePhone = false;
                    updateButtonStyle(false);
                    iv_edit.setVisibility(View.GONE);
                    if (mActivity instanceof SelectLoginTypeActivity) {
                        ((SelectLoginTypeActivity) mActivity).showKeyboard(etPhone);
                    }
                }
            }
        });

        //增加协议勾选的监听，与手机号一起做启动按钮的可用状态控制
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This repeats the watcher's enable rule for when the tick changes, because the
                // watcher only runs on text edits.
                if (isChecked) {
                    String phone = etPhone.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        String noSpaceStr1 = phone.replaceAll(" ", "");
                        // 手机号有星不进行规则判断
                        if (noSpaceStr1.length() == 11 && phone.contains("*")) {
                            updateButtonStyle(true);
                        } else if (noSpaceStr1.length() == 11 && StringValidator.isValidPhone(noSpaceStr1)) {
                            updateButtonStyle(true);
                        } else updateButtonStyle(false);
                    } else updateButtonStyle(false);
                } else updateButtonStyle(false);
            }
        });
    }

    /**
     * Configures the buttons, titles and hints for the login type, then fills the field from the
     * arguments or the cached phone, masked where required.
     */
    public final void setupViews() {
        // 根据登录方式设置控件显示
        setupAgreementText();
        switch (loginType) {
            // SMS-code login: the next button requests a code, and the mode switch is set visible
            // and then hidden again, although its text is still set.
            case 1:
                setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
                btNext.setText("获取验证码");
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.me_login_verify_code_1));
                tv_switch_login_mode.setVisibility(View.GONE);

                tv_switch_login_mode.setText(ResourceUtil.getInstance().getStringById(R.string.me_Login_password_1));
                phone_login_hint.setVisibility(View.VISIBLE);
                phone_login_hint.setText("未注册的手机号验证后自动注册。");
                playEnterAnimation();
                break;

            // Password login: the hint carries the forgotten-password link, which needs
            // LinkMovementMethod to be clickable.
            case 2:
                setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
                tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.me_Login_password_1));
                tv_switch_login_mode.setText(ResourceUtil.getInstance().getStringById(R.string.me_login_verify_code_1));
                phone_login_hint.setVisibility(View.VISIBLE);
                phone_login_hint.setText(createLoginHintSpan());
                phone_login_hint.setMovementMethod(LinkMovementMethod.getInstance());
                playEnterAnimation();
                break;
            case 3:
                // Type 3 when logged in shows only the alternate next button and locks the field;
                // when logged out it shows the regular button with no agreement row.
                if (UserManager.isLoggedIn()) {
                    setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.me_confirm_phone_num));
                    etPhone.setEnabled(false);
                } else {
                    setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    tvSubTitle.setText(ResourceUtil.getInstance().getStringById(R.string.me_find_pwd));
                    phone_login_hint.setVisibility(View.VISIBLE);
                    phone_login_hint.setText(ResourceUtil.getInstance().getStringById(R.string.me_find_pwd_input_phone_tip));
                }
                break;
        }

        // 验证码登陆或者密码登陆展示登陆遇到问题
        if (loginType == 1 || loginType == 2) {
            normalTitle.setRightVisible(true);
            normalTitle.getRightText().setText("登录遇到问题？");
            normalTitle.getRightText().setTextColor(getResources().getColor(R.color.color_1C1F21));
            normalTitle.setOnRightClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    if (mActivity instanceof SelectLoginTypeActivity) {
                        ((SelectLoginTypeActivity) mActivity).showLoginProblemDialog();
                    }
                }
            });
        } else {
            normalTitle.setRightVisible(false);
        }

        // 没有传入手机号时读取缓存手机号，退出登录超过7天则清除缓存
        if (TextUtils.isEmpty(mobile)) {
            String cachePhone = UserPrefs.getInstance().getString2("sp_save_login_phone", "");
            long logOutTime = UserPrefs.getInstance().getLong2("sp_login_out_time", 0);
            if (!StringUtils.isEmpty(cachePhone)) {
                // A logout time of 0 means no logout was recorded, so the cached number is always
                // reused.
                if (logOutTime != 0) {
                    long days = (System.currentTimeMillis() - logOutTime) / (7 * 24 * 60 * 60 * 1000);
                    if (days > 0) {
                        UserPrefs.getInstance().cacheString("sp_save_login_phone", "");
                        UserPrefs.getInstance().cacheLong("sp_login_out_time", 0);
                    } else {
                        hidePhone = true;
                        mobile = cachePhone;
                    }
                } else {
                    hidePhone = true;
                    mobile = cachePhone;
                }
            }
        }
        // Only the first 11 characters are used, split 3-4-4. For example, "13812345678" becomes
        // "138 1234 5678", or "138 **** 5678" when masked.
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            StringBuilder sb = new StringBuilder();
            sb.append(mobile.substring(0, 3));
            sb.append(" ");
            if (hidePhone) {
                sb.append(("****"));
                // For type 3 the edit icon appears on a masked number only when logged out, since
                // the field is disabled when logged in.
                if (loginType == 3) {
                    if (!UserManager.isLoggedIn()) {
                        iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        iv_edit.setVisibility(View.GONE);
                    }
                } else {
                    iv_edit.setVisibility(View.VISIBLE);
                }

            } else {
                sb.append(mobile.substring(3, 7));
                iv_edit.setVisibility(View.GONE);
            }
            sb.append(" ").append(mobile.substring(7, 11));
            etPhone.setText(sb.toString());

            // 已填入手机号时按钮显示为可用样式
            if (cb_agreement.isChecked() || loginType == 3) {
                updateButtonStyle(true);
            }
            tvHint.setVisibility(View.INVISIBLE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.GONE);
        }

        // This unconditional cast requires the host to be a SelectLoginTypeActivity, otherwise it
        // throws ClassCastException.
        etPhone.setTypeface(((SelectLoginTypeActivity) mActivity).getTypeface(), Typeface.BOLD);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 号码已隐藏时只重新布局，否则聚焦输入框并弹出键盘
        if (hidePhone) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().requestLayout();
                    }
                }
            }, 20);
        } else {
            etPhone.requestFocus();
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).showKeyboard(etPhone);

            }
        }
    }


    @Override
    public void onDestroyView() {
        // Cancelling before the watcher is removed and the views are released keeps a late
        // send-code response from landing on a dead view.
        loginPresenter.cancelRequests();
        etPhone.removeTextChangedListener(phoneWatcher);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_OLD_PHONE, oldPhone);
    }

    /**
     * Every click first syncs mobile with the field: unmasked text replaces mobile without its
     * spaces, while a masked field keeps the stored mobile and marks it hidden.
     */
    @OnClick({R.id.btNext, R.id.btChangePasswordNext, R.id.hotview_et, R.id.tv_switch_login_mode})
    public void onViewClicked(View view) {
        String phone = etPhone.getText().toString();
        if (!phone.contains("*")) {
            mobile = phone.replaceAll(" ", "");
            hidePhone = false;
        } else {
            hidePhone = true;
        }
        switch (view.getId()) {
            case R.id.hotview_et:

                // For type 3 the tap area does nothing, because the field is either disabled or
                // handled by its own focus.
                if (loginType != 3) {
                    etPhone.requestFocus();
                    if (mActivity instanceof SelectLoginTypeActivity) {
                        ((SelectLoginTypeActivity) mActivity).showKeyboard(etPhone);
                    }
                }
                break;
            case R.id.btNext:
            case R.id.btChangePasswordNext:
                onNextClicked();

                break;
            case R.id.tv_switch_login_mode:
                // Code mode pushes a new password-mode instance; password mode pops itself and
                // then replaces the container with a fresh code-mode instance, so switching back
                // and forth does not pile up screens.
                if (loginType == 1) {
                    if (mActivity instanceof SelectLoginTypeActivity) {
                        ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputMobileFragment.newInstance(2), LoginInputMobileFragment.class.getName(), false);
                    }
                } else if (loginType == 2) {
                    getFragmentManager().popBackStack();
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slow_right_in, 0)
                            .replace(R.id.flContainer, LoginInputMobileFragment.newInstance(1), "fromSwitchLoginMode")
                            .addToBackStack(LoginInputMobileFragment.class.getName())
                            .commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * 跳转到输入短信验证码页
     */
    public final void gotoVerification() {
        // Type 3 uses way 2 and types 1 and 2 use way 4, the same values onNextClicked sends as
        // the code type.
        int loginWay = 2;
        if (loginType != 3) {
            loginWay = 4;
        }

        ((SelectLoginTypeActivity) mActivity).replaceFragment(InputVerificationFragment.newInstance(mobile, loginWay, hidePhone, false), InputVerificationFragment.class.getName(), true);
    }

    /**
     * 点击事件处理
     */
    public final void onNextClicked() {
        // Validation runs on mobile as set by onViewClicked, so a masked field is validated
        // against the stored real number.
        if (StringValidator.isValidPhone(mobile)) {
            if (loginType == 1 || loginType == 3) {
                // Type 1 requests code type 4 and type 3 requests type 2; the agreement tick is
                // required only for type 4, since type 3 has no agreement row.
                int type = loginType == 1 ? 4 : 2;
                int countDown = mActivity instanceof SelectLoginTypeActivity ? ((SelectLoginTypeActivity) mActivity).getCountdown() : 0;
                if (cb_agreement.isChecked() || type == 2) {
                    DisplayUtils.hideKeyboardForView(etPhone);
                    // Re-entering the number that last received a code, while the activity's
                    // countdown is above 1, skips a new request and goes straight to code entry.
                    if (mobile.equals(oldPhone) && countDown > 1) {
                        trackSmsLoginNext(0, "1分钟内不重发验证码");
                        gotoVerification();
                    } else {
                        // The loading state is cleared only by hideNextLoading on failure; on
                        // success the screen is replaced.
                        btNext.setLoading(true);
                        loginPresenter.sendVerificationCode(mobile, type, sendCodeCallback);
                    }
                } else
                    ToastUtil.showToastText("请确认阅读并勾选同意《隐私政策》、《注册协议》及《合乘协议》");
            } else if (loginType == 2) {
                if (cb_agreement.isChecked()) {
                    DisplayUtils.hideKeyboardForView(etPhone);
                    ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputPswdFragment.newInstance(mobile, 1, null, hidePhone), LoginInputPswdFragment.class.getName(), true);
                    AdTrackUtil.onEvent(getContext(), "ckd_click_password_login_next");

                } else
                    ToastUtil.showToastText("请确认阅读并勾选同意《隐私政策》、《注册协议》及《合乘协议》");
            }
        } else {
            // An invalid number shows a 3500 ms notice and is logged with code -1.
            DialogManager.showDialogWithBg("请输入正确的手机号码", "#FC4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 3500);
            trackSmsLoginNext(-1, "请输入正确的手机号码");

        }
    }

    /**
     * 发送验证码回调处理
     */
    public NetClient.ResultCallback<SendCode> sendCodeCallback = new NetClient.ResultCallback<SendCode>(this) {
        @Override
        public void onResponse(SendCode response) {
            // Recording the number only after a successful send lets onNextClicked skip duplicate
            // requests during the countdown.
            oldPhone = mobile;
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).onVerificationCodeSent();
                gotoVerification(); // 跳转到输入验证码页
            }
            trackSmsLoginNext(0, "ok");
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            // Failures are logged with the server message; super.onFail runs first, before the
            // loading spinner is stopped.
            trackSmsLoginNext(-1, baseEntity.getMessage());
            hideNextLoading();

        }

        @Override
        public void onNetError(Exception e) {
            super.onNetError(e);
            // Network errors are logged with a fixed message, and the button returns to its normal
            // state so the user can retry.
            trackSmsLoginNext(-1, "网络信号不佳");
            hideNextLoading();
        }
    };

    /**
     * 隐藏加载动画显示
     */
    public final void hideNextLoading() {
        // A response can arrive after the views are unbound, so the button may already be null.
        if (btNext != null) {
            btNext.setLoading(false);
        }
    }

    /**
     * 设置按钮、切换登录方式入口和协议区域的显示状态
     *
     * @param btNextViewible
     * @param btChangePasswordNextVisilbe
     * @param tvSwitchLoginModeVisible
     * @param llAgreementVisiable
     */
    public void setButtonsVisibility(int btNextViewible, int btChangePasswordNextVisilbe, int tvSwitchLoginModeVisible, int llAgreementVisiable) {

        btNext.setVisibility(btNextViewible);
        btChangePasswordNext.setVisibility(btChangePasswordNextVisilbe);
        tv_switch_login_mode.setVisibility(tvSwitchLoginModeVisible);
        rl_agreement.setVisibility(llAgreementVisiable);
    }


    /**
     * 进入动画：标题上移并缩小，手机号输入区域上移。
     */
    public final void playEnterAnimation() {
        // 仅当从选择登录类型页面进入时才执行动画
        if (fromSelectLoginType) {
            // 获取屏幕高度
            int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

            // 创建新的布局参数并设置位置
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = DisplayUtils.dpToPx(36);
            layoutParams.topToBottom = R.id.normal_title;
            // The title starts a quarter of the screen height below the toolbar, less 44 dp; for a
            // 2000 px screen that is 500 px minus 44 dp.
            layoutParams.topMargin = (int) (screenHeight * 0.25) - DisplayUtils.dpToPx(44);

            // 应用新参数到tvSubTitle
            tvSubTitle.setLayoutParams(layoutParams);
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            tvSubTitle.setTypeface(Typeface.DEFAULT);

            // 动画初始化
            ObjectAnimator translateY = ObjectAnimator.ofFloat(tvSubTitle, "translationY", 0, -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(72)));
            // Password mode shifts the title 40 dp left and other modes 46 dp, which must match
            // the values in playExitAnimation.
            int tranX = loginType == 2 ? 40 : 46;
            ObjectAnimator translateX = ObjectAnimator.ofFloat(tvSubTitle, "translationX", 0, -1 * DisplayUtils.dpToPx(tranX));
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvSubTitle, "scaleY", 1f, 0.53f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvSubTitle, "scaleX", 1f, 0.53f);

            // The hint, field, placeholder and edit icon all rise by the same amount, a quarter
            // height less 63 dp, so they keep their layout relative to each other.
            ObjectAnimator loginHint = ObjectAnimator.ofFloat(phone_login_hint, "translationY", 0, -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)));
            ObjectAnimator phoneNum = ObjectAnimator.ofFloat(etPhone, "translationY", 0, -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)));
            ObjectAnimator hotPhone = ObjectAnimator.ofFloat(tvHint, "translationY", 0, -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)));
            ObjectAnimator phoneEdit = ObjectAnimator.ofFloat(iv_edit, "translationY", 0, -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateY, translateX, scaleY, scaleX, loginHint, phoneNum, hotPhone, phoneEdit);
            animatorSet.setDuration(400);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The title is set to regular weight before the animation and switched to bold
                    // only when the animation ends.
                    tvSubTitle.setTypeface(Typeface.DEFAULT_BOLD);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * 退出动画：还原进入动画的位移和缩放，并淡出各控件
     */
    public void playExitAnimation() {
        // 仅当从选择登录类型页面进入时才执行动画
        if (fromSelectLoginType) {
            // 获取屏幕高度
            int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

            // 创建动画
            ObjectAnimator translateY = ObjectAnimator.ofFloat(tvSubTitle, "translationY", -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(72)), 0);
            // Uses the same per-mode offset as playEnterAnimation so the title returns exactly to
            // its starting position.
            int tranX = loginType == 2 ? 40 : 46;
            ObjectAnimator translateX = ObjectAnimator.ofFloat(tvSubTitle, "translationX", -1 * DisplayUtils.dpToPx(tranX), 0);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvSubTitle, "scaleY", 0.53f, 1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvSubTitle, "scaleX", 0.53f, 1f);
            ObjectAnimator loginHint = ObjectAnimator.ofFloat(phone_login_hint, "translationY", -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)), 0);
            ObjectAnimator loginHint1 = ObjectAnimator.ofFloat(phone_login_hint, "alpha", 1f,0.6f, 0.3f, 0f);
            ObjectAnimator phoneNum = ObjectAnimator.ofFloat(etPhone, "translationY", -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)), 0);
            ObjectAnimator phoneNum1 = ObjectAnimator.ofFloat(etPhone, "alpha", 1f, 0.6f, 0.3f, 0f);
            ObjectAnimator hotPhone = ObjectAnimator.ofFloat(tvHint, "translationY", -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)), 0);
            ObjectAnimator hotPhone1 = ObjectAnimator.ofFloat(tvHint, "alpha", 1f,0.6f, 0.3f, 0f);
            ObjectAnimator phoneEdit = ObjectAnimator.ofFloat(iv_edit, "translationY", -1 * (float) (screenHeight * 0.25 - DisplayUtils.dpToPx(63)), 0);
            ObjectAnimator phoneEdit1 = ObjectAnimator.ofFloat(iv_edit, "alpha", 1f, 0.6f, 0.3f, 0f);

            ObjectAnimator normalTitle1 = ObjectAnimator.ofFloat(normalTitle, "alpha", 1f, 0.6f, 0.3f, 0f);
            ObjectAnimator btNext1 = ObjectAnimator.ofFloat(btNext, "alpha", 1f, 0.6f, 0.3f, 0f);

            // 执行动画
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateY, translateX, scaleY, scaleX, loginHint, loginHint1, phoneNum, phoneNum1, hotPhone, hotPhone1, phoneEdit, phoneEdit1, normalTitle1, btNext1);
            animatorSet.setDuration(400);
            animatorSet.start();
        }
    }

    /**
     * Logs the result of a next-button press under one event name with a code (0 for success or a
     * skipped resend, -1 for an error) and a message.
     */
    public final void trackSmsLoginNext(int code, String msg) {
        // Network callbacks can arrive after the fragment is detached, so the event is skipped
        // when there is no context or the fragment is not added.
        if (getContext() != null && isAdded()) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", msg);
            AdTrackUtil.onEvent(getContext(), "ckd_click_sms_login_next", map);
        }
    }
}
