/*
 * Runs the password step of the login flow. If type is 1 it logs in with a password; any other
 * value runs the resetPassword branch, which setupViews and the text watcher match as type 2.
 * onCreate reads the newInstance arguments and registers for LoginEvent. onCreateView binds the
 * views, attaches listeners, sets the text for the mode and creates the LoginController. The next
 * button or a LoginEvent sends the request, and the controller reports back through the
 * StatusLoginListener callbacks while reading the mode through getStatus. Login outcomes (type 1
 * only) go to AdTrackUtil through trackLoginResult.
 */
package com.belralor.booking.login.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.event.LoginEvent;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.me.widget.ResizingTextEditText;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import login.controller.LoginController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The event bus registration lasts from onCreate to onDestroy, which is longer than the views
 * live, so callbacks can arrive while presenter or the bound views are null.
 */
public class LoginInputPswdFragment extends BaseFragment implements LoginController.StatusLoginListener {

    /**
     * Keys for the arguments Bundle: newInstance writes them and onCreate reads them back, so a
     * rename must touch both.
     */
    public static final String ARG_TYPE = "TYPE";
    public static final String ARG_MOBILE = "MOBILE";
    public static final String ARG_CODE = "CODE";
    public static final String ARG_HIDE = "HIDE";

    @BindView(R.id.etPswd)
    ResizingTextEditText etPswd;
    @BindView(R.id.ivHide)
    ImageView ivHide;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.reset_password_hint)
    TextView reset_password_hint;
    @BindView(R.id.btNext)
    LoadingButton btNext;
    @BindView(R.id.normal_title)
    CommonToolBar normalTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvResetPasw)
    TextView tvResetPasw;
    @BindView(R.id.tvPswdHint)
    TextView tvPswdHint;

    /**
     * Copied from the arguments in onCreate; null or default values if no arguments were set.
     */
    public String mobile;
    /**
     * Mode selector: 1 means password login and anything else goes down the reset path in
     * onViewClicked and onEventMainThread, while setupViews and the text watcher test for 2
     * explicitly.
     */
    public int type;
    public String code;
    public boolean hide;
    /**
     * Starts false, and each togglePasswordVisibility call flips it, so the first toggle shows
     * plain text; type 2 toggles once in setupViews, so a new password starts visible.
     */
    public boolean passwordVisible = false;

    /**
     * Created in onCreateView, or lazily in onEventMainThread if an event arrives before the view
     * exists.
     */
    public LoginController presenter;
    /**
     * Null until onViewCreated copies it from the activity, so a toggle made earlier by setupViews
     * applies a null typeface.
     */
    public Typeface typeface;
    public ConstraintLayout.LayoutParams layoutParams;


    /**
     * Packs the four values into arguments rather than fields, so they survive the fragment being
     * recreated from saved state.
     */
    public static LoginInputPswdFragment newInstance(String mobile, int type,String code, boolean hide) {
        LoginInputPswdFragment fragment = new LoginInputPswdFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_CODE, code);
        args.putBoolean(ARG_HIDE, hide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mobile = getArguments().getString(ARG_MOBILE);
            type = getArguments().getInt(ARG_TYPE);
            code = getArguments().getString(ARG_CODE);
            hide = getArguments().getBoolean(ARG_HIDE);
        }
        // Paired with the unregister in onDestroy, not onDestroyView, so events are still
        // delivered while the view is torn down.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_login_input_pswd_fragment, container, false);
        ButterKnife.bind(this, view);

        // These calls must come after ButterKnife.bind because they touch bound fields; the
        // controller is created last, and the view setup does not use it.
        initListeners();
        setupViews();
        // Listens on the window's decor view; onDestroyView removes the same globalLayoutListener
        // instance.
        addLayoutListener(mActivity.getWindow());
        presenter = new LoginController();

        return view;
    }

    @Override
    public void onDestroyView() {
        // presenter is non-null here because onCreateView always creates it.
        presenter.cancelRequests();
        if (mActivity.getWindow() != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // The watcher is a field, so this removal matches the instance added in initListeners.
        etPswd.removeTextChangedListener(textWatcher);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent data) {
        // A LoginEvent supplies its own mobile and code: type 1 passes the event code as the
        // password argument, while the reset branch passes it alongside this fragment's code and
        // always sends true for the login flag.
        if (data == null) return;
        if (presenter == null) {
            presenter = new LoginController();
        }
        if (type == 1) {
            presenter.loginWithPassword(data.getMobile(), data.getCode(), this);
        } else {
            presenter.resetPassword(data.getMobile(), data.getCode(), code, true, resetCallback, this);
        }
    }

    @Override
    public void onError(BaseEntity entity) {
        // A null btNext means the views are already unbound, so nothing on screen is touched and
        // no tracking is sent.
        if (btNext == null) {
            return;
        }
        btNext.setLoading(false);
        // On server code 606, the host activity switches to the verification fragment, using mode
        // 4 with the same mobile and hide values.
        if (entity.getCode() == 606) {
            if (mActivity instanceof SelectLoginTypeActivity) {
                ((SelectLoginTypeActivity) mActivity).showInputVerificationFragment(InputVerificationFragment.newInstance(mobile, 4, hide, true));
            }
        }
        // Only in login mode, code 202 shows a confirm dialog; confirming opens the mobile input
        // fragment in mode 3, the same target as the clickable hint.
        if (type == 1 && entity.getCode() == 202) {
            new AlertDialog.Builder()
                    .setTitle("账号密码不匹配，找回或重置密码？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setStyle(2)
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackClick(v);
                            if (mActivity instanceof SelectLoginTypeActivity) {
                                ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputMobileFragment.newInstanceWithMobile(3, mobile, hide),
                                        LoginInputMobileFragment.class.getName(), true);
                            }
                        }
                    }).create().show(getFragmentManager(), AlertDialog.class.getSimpleName());
        }
        // AdTrackUtil are recorded only for login attempts. Failures send the server code and
        // message.
        if (type == 1) {
            trackLoginResult(entity.getCode(), entity.getMessage());
        }
    }

    @Override
    public void onNetError() {
        if (btNext != null) {
            btNext.setLoading(false);
        }
        if (type == 1) {
            // Network failures are tracked with code -1 so they are kept apart from server error
            // codes.
            trackLoginResult(-1, "网络信号不佳");
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (mActivity instanceof SelectLoginTypeActivity) {
            ((SelectLoginTypeActivity) mActivity).onLoginSuccess2();
        }
        if (type == 1) {
            // A result code of 0 makes trackLoginResult send the success event.
            trackLoginResult(0, "");
        }
    }

    @OnClick({R.id.btNext, R.id.tvResetPasw, R.id.ivHide, R.id.ivClear, R.id.hotview_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hotview_et:
                // Tapping the area around the field gives the field focus and then asks the host
                // activity to hide the keyboard.
                etPswd.requestFocus();
                if (mActivity instanceof SelectLoginTypeActivity)
                    ((SelectLoginTypeActivity) mActivity).hideKeyboard(etPswd);
                break;
            case R.id.ivHide:
                togglePasswordVisibility();
                break;
            case R.id.ivClear:
                etPswd.setText("");
                break;
            case R.id.btNext:
                DisplayUtils.hideKeyboardForView(etPswd);
                // Login needs at least 6 characters and sends nothing, with no message, when the
                // input is shorter; reset needs at least 8 and shows a dialog otherwise. The text
                // watcher uses the same limits for the button look.
                if (type == 1) {
                    if (etPswd.getText().length() >= 6) {
                        btNext.setLoading(true);
                        presenter.loginWithPassword(mobile, etPswd.getText().toString(), this);
                    }
                } else {
                    if (etPswd.getText().length() >= 8) {
                        btNext.setLoading(true);
                        // The login flag comes from the host's isLogin() when the context is a
                        // SelectLoginTypeActivity, otherwise it defaults to true.
                        presenter.resetPassword(mobile, etPswd.getText().toString(), code,
                                getContext() instanceof SelectLoginTypeActivity ? ((SelectLoginTypeActivity) getContext()).isLogin() : true,
                                resetCallback, this);
                    } else {
                        DialogManager.showDialogWithBg(getString(R.string.reset_password_length_limit_toast_2), "#FC4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 3500);
                    }
                }
                break;
        }
    }

    /**
     * Called from onCreateView after binding; the watcher added here drives both the button look
     * and the icon visibility.
     */
    public final void initListeners() {
        etPswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides both icons; afterTextChanged shows them again on the next
                // edit.
                if (!hasFocus) {
                    try {
                        ivHide.setVisibility(View.INVISIBLE);
                        ivClear.setVisibility(View.INVISIBLE);
                    } catch (NullPointerException e) {
                    }
                }
            }
        });
        etPswd.addTextChangedListener(textWatcher);
        normalTitle.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackClick(view);
                mActivity.onBackPressed();
            }
        });

    }

    public final void setupViews() {
        // Reset mode shows a complete label that depends on UserManager.isLoggedIn, plus a static
        // rule hint, and starts with the password visible; every other mode shows the clickable
        // recovery hint instead.
        if (type == 2) {
            if (UserManager.isLoggedIn()) {
                btNext.setText(R.string.me_complete);
            } else {
                btNext.setText(R.string.me_complete_and_login);
            }
            tvSubTitle.setText(R.string.me_reset_new_password);
            reset_password_hint.setVisibility(View.VISIBLE);
            reset_password_hint.setText("请输入8-20位数字加字母加特殊符号。");
            tvResetPasw.setVisibility(View.GONE);
            togglePasswordVisibility();
        } else {
            tvSubTitle.setText(R.string.reset_password_no_password_toast);
            tvResetPasw.setVisibility(View.GONE);
            reset_password_hint.setVisibility(View.VISIBLE);
            reset_password_hint.setText(buildPasswordHint());
            // LinkMovementMethod is needed for the ClickableSpan in the hint to receive taps.
            reset_password_hint.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @NotNull
    public final SpannableStringBuilder buildPasswordHint() {
        // Both spans cover the same 18–22 range, so if the sentence changes the indices must
        // change with it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("请输入已设置的登录密码，若忘记密码，点此找回。");
        // Characters 18..22 are the clickable "点此找回" part
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackClick(widget);
                if (mActivity instanceof SelectLoginTypeActivity) {
                    ((SelectLoginTypeActivity) mActivity).replaceFragment(LoginInputMobileFragment.newInstanceWithMobile(3, mobile, hide),
                            LoginInputMobileFragment.class.getName(), true);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState replaces the default link color and underline with
                // the fixed color, without underline.
                ds.setColor(Color.parseColor("#DF9900"));
                ds.setUnderlineText(false);
            }
        }, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For a length of 5 in login mode the button gets the gray background, and at 6 it
            // gets the active one; other type values leave the background unchanged.
            if (type == 1) {
                setNextButtonEnabled(s.length() < 6 ? false : true);
            } else if (type == 2) {
                setNextButtonEnabled(s.length() < 8 ? false : true);
            }
            if (s.length() > 0) {
                ivHide.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivHide.setVisibility(View.INVISIBLE);
                // With empty text the hide icon stays in the layout (INVISIBLE) but the clear icon
                // is removed (GONE).
                ivClear.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Changes only the background drawable; clicks are still accepted and filtered by the length
     * checks in onViewClicked.
     */
    public final void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            btNext.setBackgroundResource(R.drawable.public_circle_button_style);
        } else {
            btNext.setBackgroundResource(R.drawable.public_gray_circle_button_stytle);
        }
    }

    // Moves the next button down when it overlaps the password field
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Example: if etPswd.getBottom() is 400 and btNext.getTop() is 380, the button is
            // shifted 20 px so that its top sits at 400; once the button is at or below the field,
            // nothing happens.
            if (btNext != null && btNext.getTop() <= etPswd.getBottom()) {
                ViewCompat.offsetTopAndBottom(btNext, etPswd.getBottom() - btNext.getTop());
            }
        }
    };

    public final void addLayoutListener(Window window) {
        if (window != null) {
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public int getStatus() {
        return type;
    }

    /**
     * A result of 0 sends the success event; any other value sends the fail event with the code
     * and message as parameters.
     */
    public final void trackLoginResult(int res, String msg) {
        if (res == 0) {
            AdTrackUtil.onEvent(getContext(), "ckd_password_login_success");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("code", res);
            map.put("msg", msg);
            AdTrackUtil.onEvent(getContext(), "ckd_password_login_fail", map);
        }
    }

    public final void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        // The cursor position is saved first and restored after the change of transformation
        // method.
        int selectionEnd = etPswd.getSelectionEnd();
        if (passwordVisible) {
            etPswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivHide.setImageResource(R.drawable.login_show);
            // The typeface is set again in both branches after the transformation method changes.
            etPswd.setTypeface(typeface);
        } else {
            etPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPswd.setTypeface(typeface);
            ivHide.setImageResource(R.drawable.login_hide);
        }
        etPswd.setSelection(selectionEnd);
    }

    /**
     * Used by both resetPassword calls: it finishes the activity that getContext() returns, then
     * shows a toast.
     */
    public LoginController.ResetPswListener resetCallback = new LoginController.ResetPswListener() {
        @Override
        public void onReset() {
            ((Activity) getContext()).finish();
            ToastUtil.showToastText("修改成功");
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the button's ConstraintLayout params only when the parent is a ConstraintLayout.
        if (btNext.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
            layoutParams = (ConstraintLayout.LayoutParams) btNext.getLayoutParams();
        if (mActivity instanceof SelectLoginTypeActivity) {
            // Takes the host's typeface for the field and for later toggles, replacing the null
            // value that an earlier toggle may have applied.
            typeface = ((SelectLoginTypeActivity) mActivity).getTypeface();
            etPswd.setTypeface(typeface);
            ((SelectLoginTypeActivity) mActivity).hideKeyboard(etPswd);
        }
    }
}
