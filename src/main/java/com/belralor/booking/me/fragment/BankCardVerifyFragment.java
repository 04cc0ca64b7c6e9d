/*
 * Runs the verification-code step of adding a bank card, using the activity-scoped BankCardEditVM
 * that sibling screens also fill, so the card details sent with each request are read from it.
 * initView subscribes to the countdown and last-account-number LiveData, then asks the view model
 * to emit the account number; that emission sets the masked subtitle and clears the input.
 * onHiddenChanged repeats the request whenever the fragment is shown again. Clicks go through
 * onClick: resend runs only while the countdown is zero, and submit runs only after
 * checkVerifyCode stores a code of at least six characters. Both actions also send an analytics
 * event carrying the bank type and id.
 */
package com.belralor.booking.me.fragment;

import android.os.Bundle;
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
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.me.activity.BankCardEditVM;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;

/**
 * 银行卡验证码验证
 **/
public class BankCardVerifyFragment extends BaseFragmentWithSingleVM<BankCardEditVM> {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.tool_bar)
    CommonToolBar tool_bar;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.edit_verify_code)
    EditText edit_verify_code;
    @BindView(R.id.btn_send_code)
    TextView btn_send_code;
    @BindView(R.id.tv_verify_code_help)
    TextView tv_verify_code_help;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * The arguments bundle is empty because every value this screen needs comes from the shared
     * view model.
     */
    public static BankCardVerifyFragment newInstance() {
        BankCardVerifyFragment fragment = new BankCardVerifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();

        // 发送验证码按钮倒计时
        viewModel.getCountDownLiveData().observe(this, this::updateSendCodeButton);
        // 更新副标题
        viewModel.getLastAccountNoLiveData().observe(this, this::updateSubtitle);
        // The observers are registered before this post, so the emitted account number reaches
        // updateSubtitle.
        viewModel.postLastAccountNo();
    }

    /**
     * A positive value shows the gray style with the seconds left in the label. Zero or below
     * restores the active style and the resend label.
     */
    private void updateSendCodeButton(Integer countDown) {
        if (countDown > 0) {
            btn_send_code.setBackgroundResource(R.drawable.public_gray_circle_button_stytle);
            btn_send_code.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_bank_card_verify_page_verify_code_count_down, countDown));
        } else {
            btn_send_code.setBackgroundResource(R.drawable.public_circle_button_style);
            btn_send_code.setText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_verify_page_verify_code_resend));
        }
    }

    /**
     * The code field is also cleared, so each newly shown account number starts with empty input.
     */
    private void updateSubtitle(String bankAccountNo) {
        tv_subtitle.setText(ResourceUtil.getInstance()
                .getFormattedString(R.string.common_bank_card_verify_page_subtitle, maskPhone(bankAccountNo)));
        edit_verify_code.setText("");
    }

    /**
     * The trimmed input is stored in the view model before the check, because submit later reads
     * it back with viewModel.getVerifyCode(). Input such as "12345" has fewer than six characters,
     * so a message dialog shows for 3500 ms and the method returns false. Only the minimum length
     * is checked, so longer input passes.
     */
    public final boolean checkVerifyCode() {
        viewModel.setVerifyCode(edit_verify_code.getText().toString().trim());
        if (StringUtils.isEmpty(viewModel.getVerifyCode()) || viewModel.getVerifyCode().length() < 6) {
            DialogManager.showDialogWithBg(ResourceUtil.getInstance()
                            .getStringById(R.string.common_bank_card_verify_page_verify_code_check_toast), "#4D5663",
                    null, -1, -1, null, 3500);
            return false;
        }
        return true;
    }

    /**
     * Called from onViewCreated, after binding, because tool_bar is null before onCreateView binds
     * it.
     */
    public final void initToolBar() {
        tool_bar.setOnLeftClicked(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        mActivity.onBackPressed();
    }

    /**
     * Keeps the first three and last four characters with four asterisks between them, so
     * "12345678901" becomes "123****8901". Null, empty or shorter strings come back unchanged.
     * With exactly seven characters nothing is hidden: "1234567" becomes "123****4567".
     */
    public final String maskPhone(String phoneNo) {
        if (!StringUtils.isEmpty(phoneNo) && phoneNo.length() >= 7) {
            String mask = phoneNo.substring(0, 3) + "****";
            return mask + phoneNo.substring(phoneNo.length() - 4);
        } else {
            return phoneNo;
        }
    }
    
    @Override
    public BankCardEditVM createViewModel() {
        // Scoping to the activity shares one BankCardEditVM instance with the other card screens.
        // This needs the fragment to be attached.
        return new ViewModelProvider(getActivity()).get(BankCardEditVM.class);
    }

    @OnClick({R.id.btn_send_code, R.id.btn_submit, R.id.tv_verify_code_help})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.btn_send_code:
                // A countdown of zero means none is running, so taps during a countdown do nothing
                // and send no event.
                if (viewModel.getCountDown() == 0) {
                    viewModel.checkBankCard(
                            viewModel.getAccountName(), viewModel.getBankCardNo(), viewModel.getBankCidOrEmpty(),
                            viewModel.getCredentialsNo(), viewModel.getPhoneNo(), true, viewModel.getAuthTypeOrEmpty(), false
                    );
                    trackSendCodeClick(viewModel.getBankType(), viewModel.getBankCidOrEmpty());
                }
                break;
            case R.id.btn_submit:
                // The event is sent only when validation passes and the submit request has been
                // issued.
                if (checkVerifyCode()) {
                    viewModel.submitBankCard(viewModel.getVerifyCode(), viewModel.getAccountName(),
                            viewModel.getBankCardNo(), viewModel.getBankCidOrEmpty(),
                            viewModel.getCredentialsNo(), viewModel.getPhoneNo(), 0,
                            viewModel.getAuthTypeOrEmpty());
                    trackVerifyCodeClick(viewModel.getBankType(), viewModel.getBankCidOrEmpty());
                }
                break;
            case R.id.tv_verify_code_help:
                showVerifyCodeHelp();
                break;
        }
    }

    public final void showVerifyCodeHelp() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder();
        alertBuilder.setTitle(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_verify_code_help_dialog_title))
                .setHide(true)
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_verify_code_help_dialog_msg))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_verify_code_help_dialog_right_btn));
        AlertDialog dialog = alertBuilder.create();
        // Uses the activity's support fragment manager, so mActivity must be a BaseActivity or the
        // cast throws.
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), getTag());
    }

    /**
     * A null or empty bank type or id is replaced by "", so the event always carries both keys.
     */
    public final void trackSendCodeClick(String bankType, String bankCid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bank_type", StringUtils.isEmpty(bankType) ? "" : bankType);
        params.put("bank_cid", StringUtils.isEmpty(bankCid) ? "" : bankCid);
        AdTrackUtil.onEvent(getContext(), "ckd_basic_code_again_click", params);
    }

    /**
     * Sends the same parameters as trackSendCodeClick under a different event name.
     */
    public final void trackVerifyCodeClick(String bankType, String bankCid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bank_type", StringUtils.isEmpty(bankType) ? "" : bankType);
        params.put("bank_cid", StringUtils.isEmpty(bankCid) ? "" : bankCid);
        AdTrackUtil.onEvent(getContext(), "ckd_basic_verify_code_click", params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_card_verify, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hiding and showing the fragment does not run initView again, so the account number is
     * re-posted here. Through updateSubtitle this also clears the code input.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时，更新副标题
        if (!hidden) {
            viewModel.postLastAccountNo();
        }
    }
}
