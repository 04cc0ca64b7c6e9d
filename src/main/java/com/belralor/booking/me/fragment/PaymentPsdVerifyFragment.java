/*
 * Handles the code-entry step of setting a payment password. A text watcher restyles edit_code as
 * the user types, and at exactly four characters it hides the keyboard and asks the view model to
 * verify the code. A countdown LiveData from the view model updates tv_countdown. Once 20 or fewer
 * remain it reveals a resend hint with an animated constraint change, and at zero it switches to a
 * resend prompt. onClick resends from the countdown only when the view model reports that no
 * countdown is running.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.activity.PaymentPsdVM;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

/**
 * @description 支付密码，输入验证码
 */
public class PaymentPsdVerifyFragment extends PaymentPsdBaseFragment {


    @BindView(R.id.root_view)
    ConstraintLayout root_view;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.tv_send_msg)
    TextView tv_send_msg;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;

    /**
     * Reused by showResendHint, which clones the current layout into it each time before changing
     * it.
     */
    public ConstraintSet constraintSet = new ConstraintSet();


    public static PaymentPsdVerifyFragment newInstance() {

        PaymentPsdVerifyFragment fragment = new PaymentPsdVerifyFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_psd_verify, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // The watcher stays for the view's lifetime, so later setText calls, such as the clear in
        // onHiddenChanged, also pass through it.
        addCodeWatcher();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The field is cleared each time the fragment is shown again; through the watcher this
        // also restores the default typeface at 28sp.
        if (!hidden) {
            edit_code.setText("");
        }
    }

    @Override
    public void initData() {
        // Countdown values are observed with the activity as lifecycle owner, and updateCountdown
        // checks isAdded itself.
        super.initData();
        ((PaymentPsdVM) viewModel).getCountdownSecondsLiveData().observe(getActivity(), this::updateCountdown);
    }

    @Override
    public void setInputState(View view, boolean visible, int keyboardHeight) {
        if(null != view){
            view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),visible ? keyboardHeight : 0);
        }
    }

    public final void addCodeWatcher() {
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input uses the default typeface at 28sp; any text uses the Barlow bold
                // typeface from ResourceUtil at 36sp.
                if (StringUtils.isEmpty(s.toString())) {
                    edit_code.setTypeface(Typeface.DEFAULT);
                    edit_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                } else {
                    edit_code.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    edit_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                }
                // Fires whenever the length is exactly 4. For example, typing the fourth character
                // of "1234" sends "1234"; a fifth character does not send again, but deleting back
                // to four characters would.
                if((s.toString()).length() == 4){
                    DisplayUtils.hideKeyboardForView(edit_code);
                    ((PaymentPsdVM)viewModel).verifySmsCode(s.toString());
                }
            }
        });
    }

    public final void initViews() {
        // Focuses the field so the user can type at once, and shows the view model's masked phone
        // number as the subtitle.
        edit_code.requestFocus();
        tv_subtitle.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tv_subtitle.setText(((PaymentPsdVM)viewModel).getMaskedPhone());
    }


    private void updateCountdown(Integer integer) {
        // Returns early when the fragment is not attached, because the body calls getResources,
        // which needs an attached context.
        if (!isAdded()) {
            return;
        }
        // Positive values show the formatted countdown; zero or below shows the resend prompt in
        // bold with color_DF9900.
        if(integer > 0){
            tv_countdown.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_verify_code_count_down,integer));
            tv_countdown.setTypeface(Typeface.DEFAULT);
            tv_countdown.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tv_countdown.setVisibility(View.VISIBLE);

            // The GONE check makes the hint appear only once: after showResendHint makes
            // tv_send_msg visible, later ticks such as 19 or 18 skip it.
            if (integer <= 20 && tv_send_msg.getVisibility() == View.GONE){
                showResendHint();
            }
        } else{
            tv_countdown.setText(ResourceUtil.getInstance().getStringById(R.string.common_resend_verify_code_count_down));
            tv_countdown.setTypeface(Typeface.DEFAULT_BOLD);
            tv_countdown.setTextColor(getResources().getColor(R.color.color_DF9900));
        }

    }

    public final void showResendHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder(ResourceUtil.getInstance().getStringById(R.string.common_resend_verify_code_send_msg));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900));
        // Colors and bolds the last four characters of the resend string. The string must be at
        // least four characters long, otherwise the span start is negative and setSpan throws.
        builder.setSpan(colorSpan, builder.length() - 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan, builder.length() - 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_send_msg.setText(builder);
        // The transition starts before applyTo so the visibility and margin changes animate; the
        // clone copies the current constraints, so only these two values differ.
        TransitionManager.beginDelayedTransition( root_view );
        constraintSet.clone(root_view);
        constraintSet.setVisibility(R.id.tv_send_msg,View.VISIBLE);
        constraintSet.setMargin(R.id.tv_countdown,ConstraintSet.BOTTOM, (int) ScreenUtil.dpToPxDefault(16));
        constraintSet.applyTo(root_view);
    }


    @OnClick({R.id.iv_back, R.id.tv_send_msg,R.id.tv_countdown})
    public void onClick(View view) {
        CydeZaHelp.a(view);
        switch (view.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.tv_countdown:
                // A click on the countdown sends a new code only after counting has stopped; while
                // the countdown runs the click does nothing.
                if (!((PaymentPsdVM) viewModel).isCounting()){
                    //发送新验证码
                    ((PaymentPsdVM) viewModel).sendSmsCode();
                }
                break;
            case R.id.tv_send_msg:
                //发送验证码
                ((PaymentPsdVM) viewModel).postStep(4);
                break;
            default:
                break;
        }
    }

}
