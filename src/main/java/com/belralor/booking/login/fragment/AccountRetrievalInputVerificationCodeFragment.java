/*
 * Second step of account retrieval: shows the number the code was sent to, takes a 4-character
 * code and submits it, together with the DES-encrypted number, through the view model held by the
 * activity. onViewCreated focuses the code field, creates the keyboard watcher, then calls
 * showCodeSentNotice, which in turn calls bindListeners, so the listeners depend on the watcher
 * already existing. The countdown LiveData switches the label under the field between the
 * remaining seconds and a resend prompt. Tapping that label requests a new code only once the
 * countdown is over.
 */
package com.belralor.booking.login.fragment;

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
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.login.activity.ModifyPhoneNumberChangeBindingActivity;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CodeEditText;

// 账号找回 - 输入验证码页面
public class AccountRetrievalInputVerificationCodeFragment extends BaseFragmentWithSingleVM<ModifyPhoneNumberChangeBindingVM> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_verification_code_notice)
    TextView tv_verification_code_notice;
    @BindView(R.id.et_input_code)
    CodeEditText et_input_code;
    @BindView(R.id.tv_countdown_tips)
    TextView tv_countdown_tips;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    /**
     * Holds the last complete code; it is set right before submitVerificationCode reads it.
     */
    public String verificationCode;
    public KeyboardStatusWatcher keyboardHelper;
    public static AccountRetrievalInputVerificationCodeFragment newInstance() {
        AccountRetrievalInputVerificationCodeFragment fragment = new AccountRetrievalInputVerificationCodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        viewModel.getCountDownLiveData().observe(this, this::updateCountdown);
    }

    public final void bindListeners(){
        iv_back.setOnClickListener(this::onBackClick);
        et_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly 4 characters. Clearing the field afterwards calls this
                // watcher again with length 0, which does nothing.
                if (s.toString().length() == 4) {
                    verificationCode = s.toString();
                    submitVerificationCode();
                    et_input_code.setText("");
                }
            }
        });
        // Pads the root layout bottom by the keyboard height while the keyboard shows and resets
        // it to 0 when it hides.
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int keyBoardHeight) {
                if (isShowing) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(), keyBoardHeight);
                } else {
                    rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                            rootLayout.getPaddingRight(), 0);
                }
            }
        });
    }

    private void onBackClick(View view){
        // Does not navigate by itself; it only sets the view model's status to 0.
        viewModel.setStatus(0);
    }

    // 更新倒计时
    private void updateCountdown(Integer countDown) {
        // While time remains the label shows the formatted countdown in the normal font; at zero
        // or below it becomes a bold resend prompt.
        if (countDown > 0) {
            tv_countdown_tips.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tv_countdown_tips.setTypeface(Typeface.DEFAULT);
            tv_countdown_tips.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_modify_phone_no_verify_page_verify_code_count_down, String.valueOf(countDown)));
        } else {
            tv_countdown_tips.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tv_countdown_tips.setTypeface(Typeface.DEFAULT_BOLD);
            tv_countdown_tips.setText(ResourceUtil.getInstance().getStringById(R.string.common_modify_phone_no_verify_page_verify_code_resend));
        }
    }

    @Override
    public ModifyPhoneNumberChangeBindingVM createViewModel() {
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNumberChangeBindingVM.class);
    }

    // 设置验证码已发送提示文案
    public final void showCodeSentNotice() {
        // Requires at least 11 characters and shows only the first 11 in 3-4-4 groups, e.g.
        // "12345678901" becomes "123 4567 8901" after the styled prefix.
        if (!TextUtils.isEmpty(viewModel.getNewPhone()) && viewModel.getNewPhone().length() >= 11) {
            SpannableString spannableString = new SpannableString("验证码已发送至：");
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, "验证码已发送至：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4d535a)), 0, "验证码已发送至：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(spannableString);
            builder.append(viewModel.getNewPhone().substring(0, 3));
            builder.append(" ");
            builder.append(viewModel.getNewPhone().substring(3, 7));
            builder.append(" ");
            builder.append(viewModel.getNewPhone().substring(7, 11));
            tv_verification_code_notice.setText(builder);
        }
        // The field is cleared and focused whether or not the notice was set.
        et_input_code.setText("");
        et_input_code.requestFocus();
        // Listeners are attached here, so calling showCodeSentNotice more than once adds another
        // text watcher.
        bindListeners();
    }

    // 提交验证码接口
    public final void submitVerificationCode() {
        // The keyboard is hidden even when the method returns early below.
        DisplayUtils.hideKeyboardForView(et_input_code);
        // Returns without a request when the host is another activity or no phone number is
        // stored.
        if (!(getActivity() instanceof ModifyPhoneNumberChangeBindingActivity) || StringUtils.isEmpty(viewModel.getNewPhone())) {
            return;
        }
        // Only the phone is encrypted; the code is sent as typed.
        String desEncryptPhone = CryptoUtils.desEncrypt(viewModel.getNewPhone(), "DES_KEY_PLACEHOLDER");
        viewModel.submitBindingChange(((ModifyPhoneNumberChangeBindingActivity) getActivity()).getUserCid(), desEncryptPhone, verificationCode);
    }

    @OnClick(R.id.tv_countdown_tips)
    public void onClick(View view) {
        CydeZaHelp.a(view);
        int id = view.getId();
        if (id == R.id.tv_countdown_tips) {
            // A resend is sent only once the countdown has reached 0 or below; taps during the
            // countdown are ignored.
            if (viewModel.getCountDown() <= 0) {
                viewModel.sendVerificationCode();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate((R.layout.fragment_account_retrieval_input_verification_caode), container, false);
        // Views must be bound here because onViewCreated uses et_input_code and rootLayout right
        // after.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // keyboardHelper is still null if the view was destroyed before onViewCreated ran.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus and keyboard come first; the watcher created next then reports the keyboard height
        // for the padding.
        DisplayUtils.focusAndShowKeyboard(et_input_code);
        keyboardHelper = new KeyboardStatusWatcher(mActivity, rootLayout);
        keyboardHelper.addLayoutListener();
        showCodeSentNotice();
    }
}
