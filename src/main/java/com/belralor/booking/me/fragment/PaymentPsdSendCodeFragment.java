/*
 * Drives the first step of setting a payment password, which gets a code from the server through
 * the view model and then confirms it. A two-value state, STATE_SEND or STATE_VERIFY, decides what
 * the submit and back buttons do. A code arriving through the view model's LiveData is stored in
 * checkCode and shown in an SMS dialog. The next onStart that finds checkCode non-empty switches
 * the screen to verify mode and schedules an automatic submit on the shared handler. Pending
 * submits are cancelled on reset and when the view is destroyed, and the view model's request-done
 * stream drives the button's loading state.
 */
package com.belralor.booking.me.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CheckCodeGeneralUpload;
import com.belralor.booking.me.activity.PaymentPsdVM;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.PhoneUtil;

/**
 * @description 支付密码，获取验证码
 */
public class PaymentPsdSendCodeFragment extends PaymentPsdBaseFragment {


    public static PaymentPsdSendCodeFragment newInstance() {

        PaymentPsdSendCodeFragment fragment = new PaymentPsdSendCodeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public static final int STATE_SEND = 0;  //初始状态
    public static final int STATE_VERIFY = 1; //验证码状态


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.btn_submit)
    LoadingButton btn_submit;

    /**
     * Starts in STATE_SEND; only showCodeInput moves it to STATE_VERIFY, and only resetToSendState
     * moves it back.
     */
    public int state = STATE_SEND;
    /**
     * Empty means no code has been received yet; onStart and submitCode both read it, and
     * resetToSendState clears it.
     */
    public String checkCode = "";//服务端提供的随机码

    /**
     * Holds at most one delayed submitCode callback, because the only postDelayed call is preceded
     * by removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_psd_send_code, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();


        //已有随机码时，直接进入验证状态
        if (!StringUtils.isEmpty(checkCode)) {
            CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
            // Delay before the auto-submit, in milliseconds: the configured SMS delay, or 10 *
            // 1000 = 10000 ms when no configs are loaded.
            int duration = commonConfigsEntity != null ? commonConfigsEntity.getUpload_sms_delay() : 10 * 1000;
            showCodeInput(duration);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending submitCode so it cannot run after this view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData() {
        // The code stream is observed with the activity as lifecycle owner, and the request-done
        // stream with this fragment.
        super.initData();
        ((PaymentPsdVM) viewModel).getCheckCodeLiveData().observe(getActivity(), this::handleCodeUpload);
        ((PaymentPsdVM) viewModel).getRequestDoneLiveData().observe(this, this::setButtonLoading);
    }

    @Override
    public void setInputState(View view, boolean visible, int keyboardHeight) {
        if(null != view){
            // Bottom padding follows the keyboard height while the keyboard is shown and drops to
            // 0 when it hides.
            view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),visible ? keyboardHeight : 0);
        }
    }

    public final void initViews() {
        //隐藏键盘
        hideSoftInput(edit_code);
        edit_code.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
    }

    //返回
    public final void resetToSendState(){
        // Undoes showCodeInput: restores the send title and button text, hides and empties the
        // input, forgets the code and cancels any pending auto-submit, so the next submit click
        // fetches a new code.
        state = STATE_SEND;
        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.me_send_msg));
        tv_subtitle.setVisibility(View.VISIBLE);
        edit_code.setVisibility(View.GONE);
        edit_code.setText("");
        checkCode = "";
        handler.removeCallbacksAndMessages(null);
        btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.me_continue));
    }


    private void handleCodeUpload(CheckCodeGeneralUpload checkCodeGeneralUpload) {
        if (checkCodeGeneralUpload != null) {
            // Only stores the code and shows the dialog; the screen is switched to verify mode
            // later, by onStart.
            checkCode = checkCodeGeneralUpload.getCheckCode();
            String uploadPhone = checkCodeGeneralUpload.getUploadPhone();
            String smsMessage = checkCodeGeneralUpload.getSmsMessage();
            PhoneUtil.showSmsDialog(mActivity,uploadPhone,smsMessage);
        }
    }

    /**
     * Shows the received code in a disabled field, then submits it automatically after time
     * milliseconds. Any earlier pending submit is dropped first, so repeated calls, such as one
     * from each onStart, never queue two.
     */
    public final void showCodeInput(int time) {
        state = STATE_VERIFY;
        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_payment_psd_send_msg_subtitle));
        tv_subtitle.setVisibility(View.GONE);
        edit_code.setText(checkCode);
        edit_code.setEnabled(false);
        edit_code.setVisibility(View.VISIBLE);
        btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.common_comfirm_2));
        //延迟验证
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::submitCode, time);
    }
    /**
     * Passes the view model's flag straight to the button's loading state.
     */
    private void setButtonLoading(Boolean aBoolean) {
        btn_submit.setLoading(aBoolean);
    }

    @OnClick({R.id.btn_submit, R.id.iv_back})
    public void onClick(View view) {
        CydeZaHelp.a(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Loading is set at once on click; the request-done stream sets it again later
                // through setButtonLoading.
                btn_submit.setLoading(true);
                if (state == STATE_SEND) {
                    ((PaymentPsdVM) viewModel).fetchCheckCode();//发送随机码
                } else {
                    // In verify mode a click submits at once instead of waiting for the delayed
                    // auto-submit.
                    submitCode();
                }
                break;
            case R.id.iv_back:
                // Back leaves the screen only from send mode; from verify mode it returns to send
                // mode instead.
                if (state == STATE_SEND){
                    mActivity.onBackPressed();
                } else {
                    resetToSendState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored checkCode, not the text in edit_code, to the view model for verification.
     */
    private void submitCode() {
        //提交验证码
        ((PaymentPsdVM) viewModel).verifySmsCode(checkCode);
    }
}
