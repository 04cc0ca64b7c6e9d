/*
 * Shows the verification-code page for the new phone number: the number split into groups, a code
 * input that submits on its own, and a countdown label that turns into a resend action at zero. It
 * shares the activity-scoped ModifyPhoneNoVM, reading the new number and the countdown from it and
 * handing the code to it. initView observes the countdown, and updateCountdown restyles the label
 * for each value. setupViews runs from onViewCreated after binding and builds the subtitle and the
 * input watcher.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.me.activity.ModifyPhoneNoVM;
import com.belralor.booking.util.ResourceUtil;

/**
 * 输入验证码Fragment
 */
public class ModifyPhoneNoVerifyFragment extends BaseFragmentWithSingleVM<ModifyPhoneNoVM> {

    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;

    @BindView(R.id.tv_countdown_tips)
    TextView tv_countdown_tips;

    @BindView(R.id.edit_verify_code)
    EditText edit_verify_code;

    public static ModifyPhoneNoVerifyFragment newInstance() {
        ModifyPhoneNoVerifyFragment fragment = new ModifyPhoneNoVerifyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        viewModel.getCountDownLive().observe(this, integer -> updateCountdown(integer));
    }

    @Override
    public ModifyPhoneNoVM createViewModel() {
        // This is the same activity-scoped instance the guide and occupied pages use, so state set
        // on those pages is visible here.
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNoVM.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_no_verify, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public final void setupViews() {
        ResourceUtil.getInstance().applyBoldFont(tv_subtitle);
        // 手机号按 3-4-4 分段显示
        StringBuilder stringBuilder = new StringBuilder();
        // Grouping needs more than 7 characters; a null or shorter number leaves the subtitle
        // empty. For 12345678901 the result is "123 4567 8901", and the 8-character 12345678 gives
        // "123 4567 8".
        if (viewModel.getNewPhoneNo() != null && viewModel.getNewPhoneNo().length() > 7) {
            stringBuilder.append(viewModel.getNewPhoneNo().substring(0, 3));
            stringBuilder.append(" ");
            stringBuilder.append(viewModel.getNewPhoneNo().substring(3, 7));
            stringBuilder.append(" ");
            stringBuilder.append(viewModel.getNewPhoneNo().substring(7));
        }

        tv_subtitle.setText(stringBuilder);

        edit_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证码满4位自动提交
                if (s.toString().length() == 4) {
                    // Fires only when the text is exactly 4 characters: typing a fifth does not
                    // resubmit, but deleting back to 4 does. The code is stored on the view model
                    // before submitModifyPhone is called.
                    viewModel.setVerifyCode(s.toString());
                    viewModel.submitModifyPhone();
                }
            }
        });

        // Focuses the code input as soon as the page is set up.
        edit_verify_code.requestFocus();

    }

    @OnClick({R.id.iv_back, R.id.tv_countdown_tips})
    public void onClick(View v) {
        CydeZaHelp.a(v);

        int id = v.getId();
        if (id == R.id.iv_back) {
            // The back icon does not pop the fragment; it posts status 1, the same value the guide
            // page's next button posts.
            viewModel.postPageStatus(1);
        } else if (id == R.id.tv_countdown_tips) {
            // While the countdown is above zero, taps on the label are ignored; at zero or below
            // they request a new code.
            if (viewModel.getCountDown() <= 0) {
                viewModel.sendVerifyCode();
            }
        }
    }

    private void updateCountdown(Integer countDown) {
        // Positive values show the remaining count in the formatted string, using color_8D99A5 and
        // normal weight; zero or negative values switch to the resend text in bold with
        // color_DF9900.
        if (countDown > 0) {
            tv_countdown_tips.setTextColor(getResources().getColor(R.color.color_8D99A5));
            tv_countdown_tips.setTypeface(Typeface.DEFAULT);
            tv_countdown_tips.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_modify_phone_no_verify_page_verify_code_count_down, String.valueOf(countDown)));
        } else {
            tv_countdown_tips.setTextColor(getResources().getColor(R.color.color_DF9900));
            tv_countdown_tips.setTypeface(Typeface.DEFAULT_BOLD);
            tv_countdown_tips.setText(ResourceUtil.getInstance().getStringById(R.string.common_modify_phone_no_verify_page_verify_code_resend));
        }
    }
}
