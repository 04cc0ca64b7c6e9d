/*
 * Runs the screen where a user enters or edits bank card details: account name, ID number, card
 * number, bank type and phone number. onCreateView binds the views. onViewCreated reads the equity
 * flag from the arguments, then builds the page and attaches the input listeners. initView
 * subscribes to the shared ViewModel's LiveData to refill the fields. Each text watcher copies its
 * field into the ViewModel and restyles the submit button through checkInput(true). Card OCR runs
 * as a polling loop: LiveData events post delayed messages to the handler, the handler calls back
 * into the ViewModel, and the static ocrRetryCount caps the number of fetches.
 */
package com.belralor.booking.me.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.BottomTipsDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.SaveBankEntity;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.BankCardEditVM;
import com.belralor.booking.me.activity.BankSelectionActivity;
import com.belralor.booking.me.entity.OCRCommonResult;
import com.belralor.booking.me.widget.BankAgreeDialog;
import com.belralor.booking.me.widget.BankCardEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.me.widget.PhoneNumEditText;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.IdCardUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.util.HashMap;

import app.log2.Logger2;

public class BankCardEditFragment extends BaseFragmentWithSingleVM<BankCardEditVM> {

    @BindView(R.id.root_view)
    ViewGroup clContainer;

    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_account_name_title)
    TextView tv_account_name_title;
    @BindView(R.id.edit_account_name)
    EditText edit_account_name;
    @BindView(R.id.iv_account_name)
    ImageView iv_account_name;
    @BindView(R.id.divider_account_name)
    View divider_account_name;

    @BindView(R.id.tv_credentials_no_title)
    TextView tv_credentials_no_title;
    @BindView(R.id.edit_credentials_no)
    EditText edit_credentials_no;
    @BindView(R.id.iv_credentials_no)
    ImageView iv_credentials_no;
    @BindView(R.id.divider_credentials_no)
    View divider_credentials_no;

    @BindView(R.id.tv_account_no_title)
    TextView tv_account_no_title;
    @BindView(R.id.edit_account_no)
    BankCardEditText edit_account_no;
    @BindView(R.id.iv_account_no)
    ImageView iv_account_no;
    @BindView(R.id.divider_account_no)
    View divider_account_no;

    @BindView(R.id.tv_bank_type_title)
    TextView tv_bank_type_title;
    @BindView(R.id.tv_bank_type)
    TextView tv_bank_type;
    @BindView(R.id.iv_bank_type)
    ImageView iv_bank_type;
    @BindView(R.id.divider_bank_type)
    View divider_bank_type;

    @BindView(R.id.tv_phone_no_title)
    TextView tv_phone_no_title;
    @BindView(R.id.edit_phone_no)
    PhoneNumEditText edit_phone_no;
    @BindView(R.id.iv_phone_no)
    ImageView iv_phone_no;

    @BindView(R.id.cl_bottom)
    ViewGroup cl_bottom;
    @BindView(R.id.iv_name_verify_agree)
    ImageView iv_name_verify_agree;
    @BindView(R.id.tv_bank_agree)
    TextView tv_bank_agree;
    @BindView(R.id.btn_submit)
    LoadingButton btn_submit;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.group_credentials_no)
    View group_credentials_no;
    @BindView(R.id.tv_credentials_type_title)
    TextView tv_credentials_type_title;
    @BindView(R.id.tv_credentials_type)
    TextView tv_credentials_type;
    @BindView(R.id.iv_credentials_type)
    ImageView iv_credentials_type;
    @BindView(R.id.divider_credentials_type)
    View divider_credentials_type;
    @BindView(R.id.group_credentials_type)
    View group_credentials_type;

    /**
     * 是否同意了银行卡协议
     */
    public boolean agreementChecked = false;

    /**
     * Holds the single notice dialog opened by the hint taps in onClick, so a tap while it is
     * still visible does not stack a second dialog.
     */
    public BottomTipsDialog hintDialog;

    /**
     * 是否权益入口进到银行卡编辑页面
     */
    public static boolean isEquity;
    /**
     * ocr查询状态的MSG_WHAT
     */
    public static final int MSG_OCR_QUERY = 10010;
    /**
     * ocr重试的MSG_WHAT
     */
    public static final int MSG_OCR_RETRY = 1004;

    public static final int MSG_UNUSED = 10011;

    public final int bankFlag = 23;


    /**
     * Runs the delayed OCR steps. Its messages are removed in onDestroy, so no queued poll can
     * reach the ViewModel after the fragment is gone.
     */
    public Handler handler;

    /**
     * The handler is built here and not in a lifecycle callback, so it is bound to the looper of
     * the thread that constructs the fragment.
     */
    public BankCardEditFragment() {
        // Looper.myLooper() is read at construction time, and every message posted below is
        // handled on that looper.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                int what = msg.what;
                // MSG_OCR_RETRY spends one attempt and asks the ViewModel for the recognition
                // result. MSG_OCR_QUERY asks for the request status. Any other what value is
                // ignored.
                if (what != MSG_OCR_RETRY) {
                    if (what == MSG_OCR_QUERY) {
                        viewModel.queryOcrStatus();
                    }
                } else {
                    // The counter drops before the fetch, so handleOcrResult sees how many
                    // attempts are left after this one. With the start value of 3, the log there
                    // reads 1, 2 and 3.
                    ocrRetryCount--;
                    viewModel.getBankCardOCRResult();
                }
            }
        };
    }

    /* ---------------business begin---------------*/

    public static BankCardEditFragment newInstance(boolean isEquity){
        // The flag travels in the argument bundle under the key "isEquity". onViewCreated reads it
        // back from that bundle into the static field.
        BankCardEditFragment fragment = new BankCardEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEquity", isEquity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the static field, so it returns whatever the most recently created view of this
     * fragment stored.
     */
    public static boolean isEquityMode() {
        return isEquity;
    }

    /**
     * Static, so all instances share it. scheduleOcrRetry resets it to 3, each MSG_OCR_RETRY
     * lowers it by one, and handleOcrResult stops polling once it reaches 0.
     */
    public static int ocrRetryCount = 3;

    @Override
    public BankCardEditVM createViewModel() {
        // The ViewModel is scoped to the hosting activity, not to this fragment. The activity and
        // other fragments in it get the same BankCardEditVM, and its state outlives this
        // fragment's views.
        return new ViewModelProvider(getActivity()).get(BankCardEditVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        // Each observer is tied to this fragment's lifecycle. Most of them finish with
        // updateSubmitButton, so the button styling follows every value the ViewModel pushes.
        viewModel.getNameLiveDataRef().observe(this, this::updateNameVerifyView);
        viewModel.getCardNoLiveData().observe(this, this::formatAndSetBankCardNo);
        viewModel.getOcrEnableLiveData().observe(this, this::updateAccountNoIcon);
        viewModel.getNameLiveData().observe(this, this::updateBankTypeView);
        viewModel.getSuccessLiveData().observe(this, this::scheduleOcrQuery);
        viewModel.getVerifiedLiveDataRef().observe(this, this::scheduleOcrRetry);
        viewModel.getOcrResultLiveDataRef().observe(this, this::handleOcrResult);
    }

    /**
     * 刷新姓名对应的UI元素
     */
    private void updateNameVerifyView(ResultGatherTpl<Boolean, String> bank) {
        // When t1 is true, the name is shown masked and locked, and both ID rows are hidden.
        // Otherwise the raw name is editable, both rows are shown, and any saved card data is
        // filled in again.
        if (bank.t1) {
            // 已认证
            // 更新姓名
            edit_account_name.setText(maskAccountName(bank.t2));
            // Setting the masked text fires the name watcher. That watcher writes to the ViewModel
            // only while the name is unverified, so the masked form should not replace the stored
            // name.
            edit_account_name.setEnabled(false);

            // 隐藏证件号
            tv_credentials_no_title.setVisibility(View.GONE);
            edit_credentials_no.setVisibility(View.GONE);
            iv_credentials_no.setVisibility(View.GONE);
            divider_credentials_no.setVisibility(View.GONE);

            // 隐藏证件类型行
            tv_credentials_type_title.setVisibility(View.GONE);
            tv_credentials_type.setVisibility(View.GONE);
            iv_credentials_type.setVisibility(View.GONE);
            divider_credentials_type.setVisibility(View.GONE);
        } else {
            // 未认证
            // 更新姓名
            edit_account_name.setText(bank.t2);
            edit_account_name.setEnabled(true);

            // 显示证件号
            tv_credentials_no_title.setVisibility(View.VISIBLE);
            edit_credentials_no.setVisibility(View.VISIBLE);
            iv_credentials_no.setVisibility(View.VISIBLE);
            divider_credentials_no.setVisibility(View.VISIBLE);

            // 显示证件类型行
            tv_credentials_type_title.setVisibility(View.VISIBLE);
            tv_credentials_type.setVisibility(View.VISIBLE);
            iv_credentials_type.setVisibility(View.VISIBLE);
            divider_credentials_type.setVisibility(View.VISIBLE);
            // Refilling here can overwrite the name just set from bank.t2, because fillSavedInfo
            // writes the saved account name into the same field whenever a saved entity exists.
            fillSavedInfo();
        }

        // Both branches change which rules checkInput applies, because the ID number is checked
        // only for unverified names. The button styling is therefore recomputed after either
        // branch.
        updateSubmitButton();
    }

    /**
     * 处理银行卡数字的格式化和设置
     */
    private void formatAndSetBankCardNo(String s1) {
        // Spaces are stripped first, so the ViewModel always stores digits only, however the
        // incoming value was grouped.
        String formatStr = s1.replaceAll(" ", "");

        viewModel.setBankCardNo(formatStr);

        // Groups the digits in fours. For "622202123456789012" (18 digits) this yields "6222 0212
        // 3456 7890 12".
        StringBuilder buf = new StringBuilder();
        int bankCardNumCount = 0;
        for (int i = 0; i < formatStr.length(); i++) {
            bankCardNumCount++;
            buf.append(formatStr.charAt(i));
            // The last-index check keeps a trailing space off lengths that are multiples of 4.
            // Sixteen digits end as "xxxx xxxx xxxx xxxx" with no space after the last group.
            if (bankCardNumCount != 0 && bankCardNumCount % 4 == 0 && i != formatStr.length() - 1) {
                buf.append(" ");
            }
        }

        // setText fires the card watcher, which stores getBankCardNoWithoutSpace() into the
        // ViewModel again and restyles the button.
        edit_account_no.setText(buf.toString());

        updateSubmitButton();
    }

    /**
     * 更新银行卡输入框中的更新按钮的状态
     */
    private void updateAccountNoIcon(Boolean enable) {
        // While disabled, the icon ignores taps, so the iv_account_no case in onClick, which
        // requests the camera permission, cannot run.
        iv_account_no.setClickable(enable);
        iv_account_no.setImageResource(enable ? R.drawable.icon_add_bank_card_ocr : R.drawable.icon_bank_card_edit_item);
    }

    /**
     * 刷新银行卡类型
     */
    private void updateBankTypeView(ResultGatherTpl<Boolean, String> bank) {
        // An empty bank name clears the field and reverts to the regular typeface. A non-empty
        // name is shown in bold, matching how the text fields style filled values.
        if (StringUtils.isEmpty(bank.t2)) {
            tv_bank_type.setText("");
            tv_bank_type.setTypeface(Typeface.DEFAULT);
        } else {
            tv_bank_type.setText(bank.t2);
            tv_bank_type.setTypeface(Typeface.DEFAULT_BOLD);

            // The tracking event is sent only for names that arrive with t1 false. It reports the
            // ViewModel's current bank type and cid, not bank.t2.
            if (!bank.t1) {
                trackBankTypeClick(viewModel.getBankType(), viewModel.getBankCidOrEmpty());
            }
        }

        updateSubmitButton();
    }

    /**
     * 安排OCR查询动作:MSG_OCR_QUERY
     */
    private void scheduleOcrQuery(Boolean flag) {
        // Only a true value starts a status query. The message is delayed one second and handled
        // by viewModel.queryOcrStatus() through the handler.
        if (flag) {
            //这里需要查询获取OCR请求的最新状态了
            handler.sendEmptyMessageDelayed(MSG_OCR_QUERY, 1000);
        }
    }

    /**
     * 安排OCR重试动作:MSG_OCR_RETRY
     */
    private void scheduleOcrRetry(Boolean b) {
        // The Boolean is not read, so any emission starts a new polling cycle. Resetting to 3
        // means the cycle makes three fetches before giving up.
        ocrRetryCount = 3;
        handler.sendEmptyMessageDelayed(MSG_OCR_RETRY, 2000);
    }

    /**
     * 更新OCR请求的状态
     */
    private void handleOcrResult(OCRCommonResult ocrResult) {
        // Accepts a result only when it exists, has a card entity, reports success and has
        // processing equal to 2. Any other case, including null, counts as still pending and goes
        // to the retry branch.
        if (ocrResult != null && ocrResult.getBankCardEntity() != null && ocrResult.isSuccess() && ocrResult.getBankCardEntity().getProcessing() == 2) {
            viewModel.getOcrStateLiveData().postValue(new ResultGatherTpl<>(false, ""));
            // 3 - ocrRetryCount turns the remaining attempts into the number of attempts used.
            // After the first fetch the counter is 2, so the log says 1.
            Logger2.tag(TAG).log("getBankCardOCRResult() --- OCR识别完成，第" + (3 - ocrRetryCount) + "次Loop获取到了结果！");
            // The recognized number may contain spaces. It is stripped to digits before it reaches
            // the ViewModel, like typed input.
            String bankCardBeforeFormat = ocrResult.getBankCardEntity().getBankcard_no().replaceAll(" ", "");

            // Stored directly rather than through formatAndSetBankCardNo, but the text set below
            // triggers the card watcher, which stores the same digits again.
            viewModel.setBankCardNo(bankCardBeforeFormat);

            StringBuilder formatedBankCard = new StringBuilder();
            int bankCardNumCount = 0;
            for (int i = 0; i < bankCardBeforeFormat.length(); i++) {
                bankCardNumCount++;
                formatedBankCard.append(bankCardBeforeFormat.charAt(i));
                // Uses the same grouping in fours as formatAndSetBankCardNo: a space after every
                // fourth digit except the final one.
                if (bankCardNumCount != 0 && bankCardNumCount % 4 == 0 && i != bankCardBeforeFormat.length() - 1) {
                    formatedBankCard.append(" ");
                }
            }
            edit_account_no.setText(formatedBankCard.toString());

            // 因为输入框里的内容变了，要刷新确认按钮的状态，业务逻辑错误会在点击确认时进行提示
            updateSubmitButton();
        } else {
            // Pending path. With the counter at 2 or 1 another fetch is queued 2 seconds later. At
            // 0 the cycle ends with a failure toast and a reset OCR state.
            Logger2.tag(TAG).log("getBankCardOCRResult() --- OCR识别处理中，已Loop " + (3 - ocrRetryCount) + " 次。");
            // The counter was already lowered by the handler, so the third pending result of a
            // cycle finds it at 0 and stops.
            if (ocrRetryCount > 0) {
                handler.sendEmptyMessageDelayed(MSG_OCR_RETRY, 2000);
            } else {
                // The failure path posts the same (false, "") OCR state as success, so any loading
                // state tied to it ends either way.
                onOcrFailed();
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.verify_ocr_fail_msg));
                viewModel.getOcrStateLiveData().postValue(new ResultGatherTpl<>(false, ""));
            }
        }
    }

    /**
     * 处理银行卡输入框的焦点变换事件
     */
    private void onAccountNoFocusChanged(View view, boolean focused) {
        // Acts only when focus leaves the field. Gaining focus is ignored.
        if (!focused) {
            String accountNoInput = edit_account_no.getText().toString().replaceAll(" ", "");
            // Stores the number as the last account number only if it differs from the stored one
            // and has at least 12 digits. The same 12-digit minimum is used by checkInput.
            if (!StringUtils.equalsText(accountNoInput, viewModel.getLastAccountNo()) && accountNoInput.length() >= 12) {
                viewModel.setLastAccountNo(accountNoInput);
            }
        }
    }

    /* ---------------business end---------------*/

    /* ---------------UI begin---------------*/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_card_edit, container, false);
        // Binds every @BindView field and the @OnClick handler to this view. onViewCreated,
        // setupViews and setupInputListeners all assume these fields are already set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops queued OCR queries and retries from firing after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Written to the static field before setupViews, because setupViews reads isEquity to
        // decide whether to append the extra agreement text.
        isEquity = getArguments().getBoolean("isEquity");

        //初始化界面
        setupViews();
        //初始化输入框事件
        setupInputListeners();
    }

    /**
     * 处理输入框变化
     */
    public final void setupInputListeners() {
        // The bottom bar mirrors the top title bar: back goes to the activity's back handling, and
        // the right text submits with the same steps as the title bar.
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                mActivity.onBackPressed();
            }
        });
        bottomNavigationBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // The card and phone are re-read from the inputs right before the check, so
                // validation and the request use exactly what is on screen, without spaces.
                viewModel.setBankCardNo(edit_account_no.getBankCardNoWithoutSpace());
                viewModel.setPhoneNo(edit_phone_no.getPhoneNumWithoutSpace());
                if (checkInput(false)) {
                    //进行校验银行卡
                    viewModel.checkBankCard(viewModel.getAccountName(), viewModel.getBankCardNo(),viewModel.getBankCidOrEmpty(), viewModel.getCredentialsNo(), viewModel.getPhoneNo(), false, viewModel.getAuthTypeOrEmpty(), isEquityMode());
                    trackVerifyMessageClick(viewModel.getBankType(), viewModel.getBankCidOrEmpty());
                }
            }
        });
        // On losing focus, this records the card number as the last account number.
        edit_account_no.setOnFocusChangeListener((view, hasFocus) -> onAccountNoFocusChanged(view, hasFocus));

        // The starting gravity and direction must be set here, because the watcher below runs only
        // on later changes. The same empty/non-empty rule is repeated for all four inputs.
        if (TextUtils.isEmpty(edit_account_name.getText())) {
            edit_account_name.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            edit_account_name.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            edit_account_name.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            edit_account_name.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        edit_account_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gets START gravity, RTL direction and the regular typeface. Any text
                // gets END gravity, LTR direction and bold.
                if (StringUtils.isEmpty(s.toString())) {
                    edit_account_name.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
                    edit_account_name.setTextDirection(View.TEXT_DIRECTION_RTL);
                    edit_account_name.setTypeface(Typeface.DEFAULT);
                } else {
                    edit_account_name.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
                    edit_account_name.setTextDirection(View.TEXT_DIRECTION_LTR);
                    edit_account_name.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // 只有未认证时才需要处理姓名
                if (!viewModel.isNameVerified()) {
                    // The name is trimmed before storing, so a name of only spaces counts as empty
                    // and fails the name check in checkInput.
                    viewModel.setAccountName(s.toString().trim());
                    updateSubmitButton();
                }
            }
        });

        if (TextUtils.isEmpty(edit_credentials_no.getText())) {
            edit_credentials_no.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            edit_credentials_no.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            edit_credentials_no.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            edit_credentials_no.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        edit_credentials_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    edit_credentials_no.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
                    edit_credentials_no.setTextDirection(View.TEXT_DIRECTION_RTL);
                    edit_credentials_no.setTypeface(Typeface.DEFAULT);
                } else {
                    edit_credentials_no.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
                    edit_credentials_no.setTextDirection(View.TEXT_DIRECTION_LTR);
                    edit_credentials_no.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // The ID number is always stored trimmed. checkInput then needs exactly 18
                // characters, so padding spaces do not change the length test.
                viewModel.setCredentialsNo(s.toString().trim());
                updateSubmitButton();
            }
        });

        if (TextUtils.isEmpty(edit_account_no.getText())) {
            edit_account_no.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            edit_account_no.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            edit_account_no.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            edit_account_no.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        edit_account_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored value comes from getBankCardNoWithoutSpace, not from s, so the
                // grouping spaces never reach the ViewModel.
                viewModel.setBankCardNo(edit_account_no.getBankCardNoWithoutSpace());
                updateSubmitButton();
            }
        });

        if (TextUtils.isEmpty(edit_phone_no.getText())) {
            edit_phone_no.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            edit_phone_no.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            edit_phone_no.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            edit_phone_no.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        edit_phone_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone number is stored without the display spaces. checkInput only requires
                // it to be non-empty.
                viewModel.setPhoneNo(edit_phone_no.getPhoneNumWithoutSpace());
                updateSubmitButton();
            }
        });

    }

    /**
     * 初始化界面
     * 包含填充已有的银行卡信息
     */
    public final void setupViews() {

        // Builds the agreement line. A clickable range opens the agreement dialog, and the equity
        // text is appended afterwards.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_agreement_check_text));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Reports the tap to the click tracker before opening the dialog.
                CydeZaHelp.trackClick(widget);
                // The dialog is told whether the name is verified, and it is shown through the
                // parent fragment manager with this fragment's tag.
                BankAgreeDialog.newInstance(viewModel.isNameVerified()).show(getParentFragmentManager(), getTag());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link look: no underline, the accent color and the default
                // typeface.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_DF9900));
                ds.setTypeface(Typeface.DEFAULT);
                ds.clearShadowLayer();
            }
        };
        // The range runs from index 7 to one before the end, so the last character is not
        // clickable. The agreement string needs at least 8 characters, or setSpan throws.
        spannableString.setSpan(clickableSpan, 7, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended after setSpan, so the extra equity text falls outside the clickable range.
        if (isEquity) {
            spannableString.append(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_agreement_check_text_add));
        }
        tv_bank_agree.setText(spannableString);
        // A transparent highlight hides the background flash when the span is pressed.
        tv_bank_agree.setHighlightColor(getResources().getColor(R.color.transparent));
        // LinkMovementMethod is what lets the TextView send taps to the ClickableSpan. Without it
        // the span would not respond.
        tv_bank_agree.setMovementMethod(LinkMovementMethod.getInstance());

        if (clContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clContainer.getLayoutParams();
            // The content starts below the status bar plus 60dp, measured in pixels from the
            // status bar resource height.
            layoutParams.topMargin = ScreenUtil.getStatusBarHeightRes(getContext()) + ScreenUtil.dpToPxInt(getContext(), 60);
            clContainer.setLayoutParams(layoutParams);
        }

        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                mActivity.onBackPressed();
            }
        });
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(getContext()) - 60);
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Same submit sequence as the bottom bar: sync card and phone, run
                // checkInput(false) with toasts, then request the card check and send the tracking
                // event.
                viewModel.setBankCardNo(edit_account_no.getBankCardNoWithoutSpace());
                viewModel.setPhoneNo(edit_phone_no.getPhoneNumWithoutSpace());
                if (checkInput(false)) {
                    //进行校验银行卡
                    viewModel.checkBankCard(viewModel.getAccountName(), viewModel.getBankCardNo(),viewModel.getBankCidOrEmpty(), viewModel.getCredentialsNo(), viewModel.getPhoneNo(), false, viewModel.getAuthTypeOrEmpty(), isEquityMode());
                    trackVerifyMessageClick(viewModel.getBankType(), viewModel.getBankCidOrEmpty());
                }
            }
        });

        // fromType 2 gets its own title and subtitle. Every other value picks the subtitle by
        // whether the name is verified.
        if (viewModel.getFromType() != 2) {
            //普通用户
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_title));
            if (viewModel.isNameVerified()) {
                //已实名
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_subtitle_with_name_verify));
            } else {
                //未实名
                tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_subtitle_without_name_verify));
            }
        } else {
            commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_title_for_uncheck_user));
            tv_subtitle.setText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_subtitle_for_uncheck_user));
        }

        //已实名隐藏自动填充姓名 证件号
        if (viewModel.isNameVerified()) {
            // For a verified name, the field is locked and the ID number and ID type rows are
            // hidden, including their group views. An unverified name reverses all of this.
            edit_account_name.setEnabled(false);
            edit_account_name.setTypeface(Typeface.DEFAULT_BOLD);

            tv_credentials_no_title.setVisibility(View.GONE);
            edit_credentials_no.setVisibility(View.GONE);
            iv_credentials_no.setVisibility(View.GONE);
            divider_credentials_no.setVisibility(View.GONE);
            group_credentials_no.setVisibility(View.GONE);

            tv_credentials_type_title.setVisibility(View.GONE);
            tv_credentials_type.setVisibility(View.GONE);
            iv_credentials_type.setVisibility(View.GONE);
            divider_credentials_type.setVisibility(View.GONE);
            group_credentials_type.setVisibility(View.GONE);
        } else {
            edit_account_name.setEnabled(true);
            edit_account_name.setTypeface(Typeface.DEFAULT);

            tv_credentials_no_title.setVisibility(View.VISIBLE);
            edit_credentials_no.setVisibility(View.VISIBLE);
            iv_credentials_no.setVisibility(View.VISIBLE);
            divider_credentials_no.setVisibility(View.VISIBLE);
            group_credentials_no.setVisibility(View.VISIBLE);
            tv_credentials_type_title.setVisibility(View.VISIBLE);
            tv_credentials_type.setVisibility(View.VISIBLE);
            iv_credentials_type.setVisibility(View.VISIBLE);
            divider_credentials_type.setVisibility(View.VISIBLE);
            group_credentials_type.setVisibility(View.VISIBLE);
        }
        bottomNavigationBar.setBackImageResource(R.drawable.icon_bottom_back_72);
        bottomNavigationBar.setRightTextLeftMargin(ScreenUtil.dpToPxInt(getContext(), 16));

        //若存在已有的银行卡 则填充信息
        fillSavedInfo();

        // Runs last, after fillSavedInfo, so the first styling reflects any saved values.
        updateSubmitButton();
    }

    /**
     * Masks a name, keeping only the first and last characters. "ABCDE" becomes "A***E", and a
     * two-character name keeps its first character followed by one "*".
     */
    public final String maskAccountName(String name) {
        // Returns empty input unchanged, along with text that already contains "*" and single
        // characters. Masked input is therefore never masked twice.
        if (StringUtils.isEmpty(name) || name.contains("*") || name.length() == 1) {
            return name;
        }
        StringBuilder nameBuilder = new StringBuilder();
        // For length 2 the loop below would add no stars and would append the last character as
        // well, so this branch adds one "*" instead.
        if (name.length() <= 2) {
            nameBuilder.append(name.substring(0, 1));
            nameBuilder.append("*");
        } else {
            nameBuilder.append(name.substring(0, 1));
            // Adds length minus 2 stars. A 5-character name gets 3, one for each hidden middle
            // character.
            for (int i = 0; i < name.length() - 2; i++) {
                nameBuilder.append("*");
            }
            nameBuilder.append(name.substring(name.length() - 1));
        }
        return nameBuilder.toString();
    }


    /**
     * 校验银行卡输入框
     *
     * @param silence 是否静默，不吐司異常
     * @return 有效为true 无效为false
     */
    public final boolean checkInput(boolean silence) {
        // Checks run in a fixed order, and the first failure decides the toast. The bank type and
        // cid come first, and both must be non-empty.
        if (StringUtils.isEmpty(viewModel.getBankType())||StringUtils.isEmpty(viewModel.getBankCidOrEmpty())) {
            if (!silence) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_bank_type_check_toast));
            }
            return false;
        }

        // The card must have at least 12 digits. An 11-digit entry fails here even if everything
        // else is filled in.
        if (StringUtils.isEmpty(viewModel.getBankCardNo())||viewModel.getBankCardNo().length() < 12) {
            if (!silence) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_account_no_check_toast));
            }
            return false;
        }

        // The name and ID number are checked only for unverified users. A verified user skips
        // straight to the phone check.
        if (!viewModel.isNameVerified()) {
            if (StringUtils.isEmpty(viewModel.getAccountName())) {
                if (!silence) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_account_name_check_toast));
                }
                return false;
            }
            // The ID number must be exactly 18 characters. An empty value fails the same way.
            if (StringUtils.isEmpty(viewModel.getCredentialsNo()) || viewModel.getCredentialsNo().length() != 18) {
                if (!silence) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_credentials_no_check_toast));
                }
                return false;
            }

            // The age check runs only in non-silent mode. The button styling from checkInput(true)
            // can look ready for an under-16 ID number, and the refusal appears only on submit.
            if (!silence) {
                int age = IdCardUtil.getAgeFromIdNumber(viewModel.getCredentialsNo());
                if (age < 16) {
                    // Ages below 16 get a notice dialog shown for 3500, not a toast, and the check
                    // fails.
                    DialogManager.showNoticeDialog("出行服务仅针对16岁以上的用户开放，若有出行需求建议家长陪同出行。",null, -1,-1,null,3500);

                    return false;
                }
            }
        }

        // The phone number only has to be non-empty. No length or format is checked here.
        if (StringUtils.isEmpty(viewModel.getPhoneNo())) {
            if (!silence) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_phone_no_check_toast));
            }
            return false;
        }

        // The agreement checkbox is checked last, so a toast for a missing field always wins over
        // this one.
        if (!agreementChecked) {
            if (!silence) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_agreement_check_toast));
            }
            return false;
        }

        return true;
    }

    public final void onOcrFailed() {
    }

    public final void updateSubmitButton() {
        // Only the look changes: the normal background when every check passes, the disabled
        // background otherwise. The text color is white either way. A tap still runs
        // checkInput(false), which explains what is missing.
        if (checkInput(true)) {
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            bottomNavigationBar.setRightTextColor(Color.parseColor("#FFFFFF"));
        } else {
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
            bottomNavigationBar.setRightTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public final void fillSavedInfo() {
        // Does nothing when the ViewModel holds no saved entity, so the current inputs stay as
        // they are.
        SaveBankEntity savedBankEntity = viewModel.getSavedBankEntity();
        if (savedBankEntity != null) {
            // Each setText fires that field's watcher, which writes a derived value into the
            // ViewModel: the card and phone without spaces, the trimmed name, and the trimmed ID
            // number.
            edit_account_no.setText(savedBankEntity.getBankCardNo());
            edit_phone_no.setText(savedBankEntity.getPhoneNo());
            tv_bank_type.setText(savedBankEntity.getBankType());

            edit_account_name.setText(savedBankEntity.getAccountName());
            edit_credentials_no.setText(savedBankEntity.getCredentialsNo());

            // These setters run after the views, so the ViewModel ends with the saved values as
            // stored, replacing what the watchers wrote. setBankInfoFields supplies the cid and
            // type that checkInput needs, since the bank type view has no watcher.
            viewModel.setCredentialsNo(savedBankEntity.getCredentialsNo());
            viewModel.setBankCardNo(savedBankEntity.getBankCardNo());
            viewModel.setAccountName(savedBankEntity.getAccountName());
            viewModel.setPhoneNo(savedBankEntity.getPhoneNo());
            viewModel.setBankInfoFields(savedBankEntity.getBankCid(),
                    savedBankEntity.getBankType(), savedBankEntity.getAuthType());
        }
    }

    //-------------自动化埋点---------------
    /**
     * 点击去绑定消息
     */
    public final void trackVerifyMessageClick(String bankName, String bankId) {
        // Empty or null names and ids are sent as "", so the event map never holds null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bank_type", StringUtils.isEmpty(bankName)?"":bankName);
        params.put("bank_cid", StringUtils.isEmpty(bankId)?"":bankId);
        AdTrackUtil.onEvent(getContext(), "ckd_basic_verift_message_click", params);
    }

    /**
     * 点击可选银行卡
     * @param bankName
     * @param bankId
     */
    public final void trackBankTypeClick(String bankName,String bankId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("bank_type", StringUtils.isEmpty(bankName)?"":bankName);
        params.put("bank_cid", StringUtils.isEmpty(bankId)?"":bankId);
        AdTrackUtil.onEvent(getContext(), "ckd_basic_bank_type_click", params);
    }

    /**
     * One handler covers the tap targets: field titles and icons move focus, the hint icons open
     * notice dialogs, the bank row opens bank selection, the OCR icon starts the camera permission
     * request, and the tick toggles the agreement.
     */
    @OnClick({R.id.tv_account_name_title, R.id.iv_account_name_hint, R.id.iv_account_name,
            R.id.tv_credentials_type_title, R.id.tv_credentials_type, R.id.iv_credentials_type,
            R.id.tv_account_no_title, R.id.iv_account_no, R.id.tv_bank_type_title, R.id.tv_bank_type,
            R.id.iv_bank_type, R.id.tv_phone_no_title, R.id.iv_phone_no, R.id.iv_phone_no_hint,
            R.id.iv_name_verify_agree})
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            // Reachable only while updateAccountNoIcon has made the icon clickable. The permission
            // request is the entry to the OCR flow.
            case R.id.iv_account_no:
                viewModel.requestCameraPermission();
                break;
            case R.id.tv_account_no_title:
                edit_account_no.requestFocus();
                break;
            case R.id.iv_account_name:
            case R.id.tv_account_name_title:
                edit_account_name.requestFocus();
                break;
            // For an unverified name the hint only focuses the field. A verified name instead
            // shows the masked name in a notice dialog.
            case R.id.iv_account_name_hint:
                if (!viewModel.isNameVerified()) {
                    edit_account_name.requestFocus();
                } else {
                    // With an existing dialog that is no longer showing, refreshWhileShowing is
                    // called on it, the reference is dropped, and a new one is shown. If it is
                    // still showing, the tap does nothing.
                    if (hintDialog != null) {
                        if (!hintDialog.isShowing()) {
                            hintDialog.refreshWhileShowing();
                            hintDialog = null;
                            hintDialog = DialogManager.showNoticeDialog(ResourceUtil.getInstance().getFormattedString(R.string.common_bank_card_edit_page_account_name_hint_toast, maskAccountName(viewModel.getAccountName())), null, -1, -2, null, -1);
                        }
                    } else {
                        hintDialog = DialogManager.showNoticeDialog(ResourceUtil.getInstance().getFormattedString(R.string.common_bank_card_edit_page_account_name_hint_toast, maskAccountName(viewModel.getAccountName())), null, -1, -2, null, -1);
                    }
                }
                break;
            case R.id.tv_credentials_type_title:
            case R.id.tv_credentials_type:
            case R.id.iv_credentials_type: {
                // Same reuse rule as the name hint, but the message is built from the unmasked
                // account name.
                if (hintDialog != null) {
                    if (!hintDialog.isShowing()) {
                        hintDialog.refreshWhileShowing();
                        hintDialog = null;
                        hintDialog = DialogManager.showNoticeDialog(ResourceUtil.getInstance().getFormattedString(R.string.common_bank_card_edit_page_credentials_type_hint_toast, viewModel.getAccountName()), null, -1, -2, null, -1);
                    }
                } else {
                    hintDialog = DialogManager.showNoticeDialog(ResourceUtil.getInstance().getFormattedString(R.string.common_bank_card_edit_page_credentials_type_hint_toast, viewModel.getAccountName()), null, -1, -2, null, -1);
                }
                break;
            }
            case R.id.tv_bank_type_title:
            case R.id.tv_bank_type:
            case R.id.iv_bank_type:
                Intent intent = new Intent(getActivity(), BankSelectionActivity.class);
                // Started from the activity with request code 1, so the selected bank is delivered
                // to the activity's onActivityResult rather than this fragment's.
                mActivity.startActivityForResult(intent, 1);
                break;
            case R.id.iv_phone_no_hint: {
                if (hintDialog != null) {
                    if (!hintDialog.isShowing()) {
                        hintDialog.refreshWhileShowing();
                        hintDialog = null;
                        hintDialog = DialogManager.showNoticeDialog(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_phone_no_hint_toast), null, -1, -2, null, -1);
                    }
                } else {
                    hintDialog = DialogManager.showNoticeDialog(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_edit_page_phone_no_hint_toast), null, -1, -2, null, -1);
                }
                break;
            }
            case R.id.iv_phone_no:
            case R.id.tv_phone_no_title:
                edit_phone_no.requestFocus();
                break;
            case R.id.iv_name_verify_agree:
                // Flips the agreement flag, swaps the tick icon to match, and restyles the button,
                // because the flag is the last condition in checkInput.
                agreementChecked = !agreementChecked;
                iv_name_verify_agree.setImageResource(agreementChecked ? R.drawable.public_popup_tick_sel : R.drawable.public_popup_tick_narmal);
                updateSubmitButton();
                break;
            default:
                break;
        }
    }
    /* ---------------UI end---------------*/

    @Override
    public void onResume() {
        super.onResume();
        //同步协议选中状态图标
        iv_name_verify_agree.setImageResource(agreementChecked ? R.drawable.public_popup_tick_sel : R.drawable.public_popup_tick_narmal);

        // Before this, the tick icon is set from agreementChecked, which may differ from the
        // layout's default icon after the view is rebuilt. The button is then restyled to match
        // the current inputs.
        updateSubmitButton();
    }
}
