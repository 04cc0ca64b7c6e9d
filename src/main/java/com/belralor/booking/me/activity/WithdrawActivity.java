/*
 * Shows the user's withdrawable wallet balance and bound bank card, cleans typed amounts into a
 * money value with at most two decimals that never exceeds that balance, and posts a withdrawal
 * for the passenger or driver role. Data first comes from the launch intent (role plus
 * AccountInfo) and is then refreshed by a wallet request on every resume. Both paths feed
 * updateWalletUi and updateBankCardState, which set the shared fields maxWithdrawMoney,
 * withdrawTimes, withdrawEnable and bankCid. The custom keyboard's done and extra keys run
 * validateAndWithdraw, which checks those fields in order before submitWithdraw posts to a
 * role-specific endpoint, and handleWithdrawResultOf then either reopens bank card editing or
 * shows progress and finishes.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.WithdrawEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.event.WithdrawEvent;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.SaveBankEntity;
import com.belralor.booking.me.entity.BankUIEntity;
import com.belralor.booking.me.entity.WithdrawRequestResult;
import com.belralor.booking.widget.BottomNavigationBar;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.analytics.events.ApiConfig;
import app.util.StringUtils2;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NotificationDialogUtil;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.util2.CipherUtils;
import app.util2.JsonUtils;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.WithdrawKeyboardHelper;
import app.ui.text.FontStyleSpan;
import app.prefs.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现页面
 *
 */
@Instrumented
public class WithdrawActivity extends BaseActivity {

    public static final String RESULT_WITHDRAW_INFO_KEY = "result_withdraw_info";//提现账户信息key
    public static final String RESULT_BANK_INFO_KEY = "result_bank_info";//银行卡信息key
    public static final String EXTRA_TYPE_WITHDRAW_KEY = "extra_type_withdraw";//用户角色(乘客或者司机)key
    public static final String EXTRA_ACCOUNT_INFO_KEY = "extra_account_info";//用户钱包账户信息key
    /**
     * Request code used when bank card editing should report a changed card back through
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BANK_EDIT = 23123;
    public static final int REQUEST_CODE_BANK_SELECT = 23124;//换绑银行卡
    public static final String NO_BANK_CARD_ID = "-1";//银行卡cid,-1表示未绑定
    /**
     * bankCid holds only this value or NO_BANK_CARD_ID after the card UI is updated;
     * submitWithdraw adds card fields only when it equals this value.
     */
    public static final String BANK_CARD_BOUND_FLAG = "0";//表示查询到绑定银行卡

    @BindView(R.id.bottomNavigationBar)
    public BottomNavigationBar bottomNavigationBar;//顶部导航条
    @BindView(R.id.cl_bank_info)
    public ViewGroup cl_bank_info;//银行卡信息容器
    @BindView(R.id.fl_add_bank_card)
    public ViewGroup fl_add_bank_card;//添加银行卡容器
    @BindView(R.id.iv_icon_bank)
    public ImageView iv_icon_bank;//银行卡标志
    @BindView(R.id.tv_bank_account_number)
    public TextView tv_bank_account_number;//银行卡尾号字符串
    @BindView(R.id.tv_bank_name)
    public TextView tv_bank_name;//银行名称
    @BindView(R.id.tv_bank_account_name_and_location)
    public TextView tv_bank_account_name_and_location;//持卡人
    @BindView(R.id.edit_withdraw_money)
    public EditText edit_withdraw_money;//输入提现的金额
    @BindView(R.id.tv_right_text)
    public TextView tv_right_text;//规则
    @BindView(R.id.tv_withdraw_all)
    public TextView tv_withdraw_all;//全部提现
    @BindView(R.id.tv_empty_withdraw_money)
    public TextView tv_empty_withdraw_money;//不可提现状态下的文字显示
    @BindView(R.id.tv_max_amount_withdraw_money)
    public TextView tv_max_amount_withdraw_money;//显示可提现金额
    @BindView(R.id.ll_withdraw_failure_notice)
    public ViewGroup ll_withdraw_failure_notice;//提现失败信息显示容器
    @BindView(R.id.tv_withdraw_failure_message)
    public TextView tv_withdraw_failure_message;//提现失败信息文案
    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;//标题副标题
    @BindView(R.id.ll_title)
    public LinearLayout ll_title;

    @BindView(R.id.cl_withdraw_input)
    public ConstraintLayout cl_withdraw_input;

    /**
     * 1 selects the passenger withdraw info, balance and endpoint; any other value selects the
     * driver ones. It defaults to 1 when the intent lacks the extra.
     */
    public int userRole;
    public AccountInfo accountInfo = null;
    public WithdrawEntity withdrawEntity = null;
    /**
     * Taken from the common configs when they hold a non-empty bank list, otherwise from
     * BankUIEntity's default list.
     */
    public List<BankUIEntity> bankList;
    /**
     * Works as a state flag rather than the card's id: showAddBankCard sets NO_BANK_CARD_ID, and
     * showBankCard ends by setting BANK_CARD_BOUND_FLAG, overwriting the card id it assigned
     * first.
     */
    public String bankCid = NO_BANK_CARD_ID;
    public double withdrawMoney = 0;// 输入框里输入的提现的金额
    /**
     * Derived from the wallet balance divided by 100, e.g. 12345 becomes 123.45. A negative value
     * locks the input field, and zero or less shows the empty-state text.
     */
    public double maxWithdrawMoney = 0;//最大可提现金额
    public WithdrawKeyboardHelper moneyInputHelper;
    public Typeface boldTypeface;
    /**
     * Filled only when the server sends both a failure message and a link; tapping the failure
     * notice opens it.
     */
    public String withdrawUnableLink = "";
    public int withdrawTimes = 0;//判断是否还有提现次数
    public int withdrawEnable = 0; //判断是否满足提现规则


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    /**
     * Launches the page with the role and the account info; the account info travels as a
     * Serializable extra and is cast back in onPostInitView.
     */
    public static void start(Context context,int userRole,AccountInfo accountInfo) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(EXTRA_TYPE_WITHDRAW_KEY,userRole);
        intent.putExtra(EXTRA_ACCOUNT_INFO_KEY,accountInfo);
        context.startActivity(intent);
    }

    /**
     * Returns false; initView sets its own translucent full-screen mode through ScreenUtil.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onPostInitView() {
        if (getIntent() != null){
            userRole = getIntent().getIntExtra(EXTRA_TYPE_WITHDRAW_KEY,1);
            accountInfo = (AccountInfo) getIntent().getSerializableExtra(EXTRA_ACCOUNT_INFO_KEY);
        }
        //银行卡列表
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        if (commonConfigs != null && !CollectionUtils.isEmpty(commonConfigs.getBank_list())) {
            bankList = commonConfigs.getBank_list();
        }else {
            //默认银行卡列表
            bankList = BankUIEntity.getDefaultBankList();
        }

        // With account info, the balance and card UI are filled at once. Without it, the
        // empty-state text is shown and the input hidden, the balance line reads the still-zero
        // maxWithdrawMoney, and the add-card entry is shown.
        if (accountInfo != null){
            if (userRole == 1){
                withdrawEntity = accountInfo.getPassenger_withdraw_info();
            }else {
                withdrawEntity = accountInfo.getDriver_withdraw_info();
            }
            updateWalletUi();
            updateBankCardState();
        }else {
            //未加载出用户的数据
            tv_empty_withdraw_money.setVisibility(View.VISIBLE);
            cl_withdraw_input.setVisibility(View.GONE);
            tv_max_amount_withdraw_money.setText("可提现余额 " + NumberFormatUtil.formatDouble(maxWithdrawMoney) + " 元");
            showAddBankCard();
        }

        // Shows the bank-card-only toast once; the cached flag keeps it from showing on later
        // openings.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_is_withdraw_open", false)){
            ToastUtil.showToastText("仅支持银行卡提现");
            AppPreferences.getInstance().cacheBoolean("sp_is_withdraw_open", true);
        }

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenTranslucent(this);

        // Paired with postSubscribed in onDestroy around the activity's lifetime; the @Subscribe
        // method below receives WithdrawEvent on the main thread.
        BusDispatcher.postLocal(this);

        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        moneyInputHelper = new WithdrawKeyboardHelper(this);

        // Tapping the amount field attaches the custom keyboard; onResume calls this same click to
        // open the keyboard on entry.
        edit_withdraw_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                moneyInputHelper.attachEditText(edit_withdraw_money);
            }
        });
        moneyInputHelper.setDoneListener(new WithdrawKeyboardHelper.OnDoneListener() {
            @Override
            public void onDone() {
                // The done and extra keys both validate only when the balance is not negative, so
                // a locked page never submits from the keyboard.
                if (maxWithdrawMoney >= 0) {
                    validateAndWithdraw();
                }
            }
        });
        moneyInputHelper.setCancelListener(new WithdrawKeyboardHelper.OnCancelListener() {
            @Override
            public void onCancel() {
                // Clearing the text makes the TextWatcher reset withdrawMoney to 0 and turn
                // withdraw mode off.
                edit_withdraw_money.setText("");
            }
        });
        moneyInputHelper.setExtraListener(new WithdrawKeyboardHelper.OnExtraListener() {
            @Override
            public void onExtra() {
                if (maxWithdrawMoney >= 0) {
                    validateAndWithdraw();
                }
            }
        });
        boldTypeface = ResourceUtil.getInstance().getBoldTypeface();
        edit_withdraw_money.setTypeface(boldTypeface);
        tv_bank_account_number.setTypeface(boldTypeface);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add-edit and the switch-card flows return the card this way. Only account name,
        // card number, card id and the name-change flag are copied into the held entity; bank name
        // and icon URL keep their previous values until the next wallet refresh.
        if ((requestCode == REQUEST_CODE_BANK_EDIT || requestCode == REQUEST_CODE_BANK_SELECT)
                && resultCode == Activity.RESULT_OK && data != null) {
            BankInfoEntity bankInfo = (BankInfoEntity) data.getSerializableExtra(RESULT_BANK_INFO_KEY);
            if (withdrawEntity != null && bankInfo != null){
                withdrawEntity.setAccountName(bankInfo.getAccountName());
                withdrawEntity.setBankCardNo(bankInfo.getBankCardNo());
                withdrawEntity.setBankCid(bankInfo.getBankCid());
                withdrawEntity.setNameChangeEnable(bankInfo.getNameChangeEnable());

                showBankCard(withdrawEntity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The custom exit animation has to follow finish() to replace the default transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);// 关闭时动画;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WithdrawEvent event) {
        // Any non-null WithdrawEvent resubmits a withdrawal with the current amount and card
        // state; this path needs withdrawEntity to be non-null.
        if (event == null) {
            return;
        }
        reportPictureInPictureSupport();
    }

    private void reportPictureInPictureSupport() {
        // Passes the amount as String.valueOf of the double (12.5 gives "12.5"). The bankCid field
        // (the bound flag) goes in as the account type, and the entity's own card id goes in as
        // bank_cid.
        submitWithdraw(String.valueOf(withdrawMoney),withdrawEntity.getBankCardNo(),bankCid,withdrawEntity.getAccountName(),withdrawEntity.getBankCid());
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要调起键盘
        edit_withdraw_money.callOnClick();
        // The wallet request is asynchronous, so the updateWithdrawButton call below first uses
        // the old state; the response runs updateWalletUi, which calls it again with fresh values.
        reportPendingPermissionGrants();//重走接口更新最新数据
        updateWithdrawButton();
    }

    /**
     * Copies the held card's fields into a new BankInfoEntity for BankCardEditActivity, or returns
     * an empty one when withdrawEntity is null. It also rewrites the SaveBankEntity JSON cached
     * under the user's cid so that it carries the current account name.
     */
    private BankInfoEntity initInputMethodManager() {

        BankInfoEntity bankInfoEntity = new BankInfoEntity();

        String savedBankCardInfoJson = AppPreferences.getInstance().readCachedString(UserManager.getCid(), "");
        if (!TextUtils.isEmpty(savedBankCardInfoJson)) {

            SaveBankEntity savedBankCardInfo = JsonUtils.fromJsonLogged(savedBankCardInfoJson, SaveBankEntity.class);
            if (savedBankCardInfo != null && withdrawEntity != null) {
                savedBankCardInfo.setAccountName(withdrawEntity.getAccountName());
                savedBankCardInfoJson = JsonUtils.toJson(savedBankCardInfo);
                AppPreferences.getInstance().cacheStringPlain(UserManager.getCid(), savedBankCardInfoJson);
            }
        }

        if (withdrawEntity != null){
            bankInfoEntity.setAccountName(withdrawEntity.getAccountName());
            bankInfoEntity.setBankCardNo(withdrawEntity.getBankCardNo());
            bankInfoEntity.setBankCid(withdrawEntity.getBankCid());
            bankInfoEntity.setBankName(withdrawEntity.getBankName());
            bankInfoEntity.setNameChangeEnable(withdrawEntity.getNameChangeEnable());
        }
        return bankInfoEntity;

    }

    /**
     * Requests account/user/wallet for the current user cid and, on success, repeats the role
     * selection from onPostInitView before refreshing the balance and card UI.
     */
    private void reportPendingPermissionGrants() {

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("account/user/wallet", params, new NetClient.RequestCallback2<AccountInfo>() {
            @Override
            public void onResponse(AccountInfo result) {
                // Skips updates when the page is already closing, so views of a finishing activity
                // are not touched.
                if (isFinishing()) {
                    return;
                }
                // Assigned before the null check, so a null response clears accountInfo but leaves
                // the UI as it was.
                accountInfo = result;
                if (result != null) {
                    if (userRole == 1){
                        withdrawEntity = accountInfo.getPassenger_withdraw_info();
                    }else {
                        withdrawEntity = accountInfo.getDriver_withdraw_info();
                    }
                    updateWalletUi();
                    updateBankCardState();
                }
            }

            @Override
            public void onFail(BaseEntity be) {
                // Both failure paths close any progress dialog before the base callback handles
                // the error.
                dismissProgressDialog();
                super.onFail(be);
            }

            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }
        });
    }

    @OnClick({R.id.fl_add_bank_card, R.id.tv_withdraw_all, R.id.tv_right_text, R.id.ll_withdraw_failure_notice, R.id.cl_bank_info})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.fl_add_bank_card:
                AdReporter.onEvent(context, "ckd_basic_app_withdrawCashPage_click_addBankCard", null);
                // Opens card editing in mode 0 without asking for a result; the onResume refresh
                // then picks up the new card.
                BankCardEditActivity.launch(this,initInputMethodManager(), 0);

                break;
            case R.id.tv_right_text:
                AdReporter.onEvent(context, "ckd_basic_app_withdrawCashPage_click_rule", null);
                WebviewActivity.openWebview((Context) this, ApiConfig.getUrl("web/baseh5/go/code/iDTtJ"), "", false, false, false);
                break;
            case R.id.tv_withdraw_all:
                AdReporter.onEvent(context, "ckd_basic_app_withdrawCashPage_click_all", null);
                RestNetClient.getInstance().reportTrack("T_ckd_basic_app_withdrawCashPage_click_all",null);
                // Acts only when the balance is positive. Setting the text runs the TextWatcher,
                // and withdrawMoney is also set directly to the full balance.
                if (maxWithdrawMoney > 0) {
                    edit_withdraw_money.setText(NumberFormatUtil.formatDouble(maxWithdrawMoney));
                    edit_withdraw_money.setSelection(NumberFormatUtil.formatDouble(maxWithdrawMoney).length());
                    withdrawMoney = maxWithdrawMoney;
                }
                break;
            case R.id.ll_withdraw_failure_notice:
                //提现失败跳转原因链接
                if (!StringUtils2.isEmpty(withdrawUnableLink)) {
                    WebviewActivity.openWebview((Context) this, withdrawUnableLink, "", false, false, false);
                }
                break;
            case R.id.cl_bank_info:
                // Mode 1 with a result code, so the chosen card comes back through
                // onActivityResult.
                BankCardEditActivity.launchForResult(this, initInputMethodManager(), 1, REQUEST_CODE_BANK_SELECT);
                break;
        }
    }


    @Override
    public void setListener() {
        edit_withdraw_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // With a negative balance, any typed text is wiped. The setText("") call re-enters
                // this watcher with empty text, which changes nothing in this branch.
                if (maxWithdrawMoney < 0) {
                    if (!StringUtils2.isEmpty(charSequence.toString())) {
                        edit_withdraw_money.setText("");
                    }
                } else {
                    // Empty text means no amount. The balance line is turned back to grey only
                    // while withdrawals remain.
                    if (StringUtils2.isEmpty(charSequence.toString())) {
                        withdrawMoney = 0;
                        if (withdrawTimes > 0){
                            tv_max_amount_withdraw_money.setTextColor(Color.parseColor("#FF4D5663"));
                        }
                        updateWithdrawButton();
                    } else {
                        // A lone "." becomes "0." with the cursor at the end; setText runs this
                        // watcher again with the new text.
                        if (charSequence.toString().trim().equals(".")) {
                            charSequence = "0" + charSequence;
                            edit_withdraw_money.setText(charSequence);
                            edit_withdraw_money.setSelection(edit_withdraw_money.getText().length());
                        } else {

                            // A leading zero may only be followed by a dot: "05" is cut back to
                            // "0", while "0.5" passes on.
                            if (charSequence.toString().startsWith("0")
                                    && charSequence.toString().trim().length() > 1) {
                                if (!charSequence.toString().substring(1, 2).equals(".")) {
                                    charSequence = charSequence.subSequence(0, 1);
                                    edit_withdraw_money.setText(charSequence);
                                    edit_withdraw_money.setSelection(edit_withdraw_money.getText().length());
                                    return;
                                }

                            }

                            if (charSequence.toString().contains(".")) {

                                // Cuts off decimals past the second: for "1.234" the dot is at 1
                                // and 5-1-1=3 > 2, so the text becomes substring(0, 4) = "1.23".
                                if ((charSequence.length() - 1 - charSequence.toString().indexOf(".")) > 2) {
                                    charSequence = charSequence.toString().subSequence(0,
                                            charSequence.toString().indexOf(".") + 3);
                                    edit_withdraw_money.setText(charSequence);
                                    edit_withdraw_money.setSelection(edit_withdraw_money.getText().length());
                                    return;
                                }
                            }

                            if (charSequence.toString().contains(".")) {

                                // A second dot after the first drops the last character, e.g.
                                // "1.2." becomes "1.2".
                                if (charSequence.toString()
                                        .substring(charSequence.toString().indexOf(".") + 1, charSequence.toString().length())
                                        .contains(".")) {
                                    charSequence = charSequence.toString().subSequence(0, charSequence.length() - 1);
                                    edit_withdraw_money.setText(charSequence);
                                    edit_withdraw_money.setSelection(edit_withdraw_money.getText().length());
                                    return;
                                }
                            }

                            // Accepts an integer without leading zeros, or 0, with an optional dot
                            // and up to two decimals, and rejects values that are all zeros such
                            // as "0", "0.0" or "00.00". "12." matches, and Double.parseDouble
                            // reads it as 12.0.
                            if (charSequence.toString().matches("^(?!0+(?:\\.0+)?$)(?:[1-9]\\d*|0)(?:\\.\\d{0,2})?$")) {
                                //判断是否输入金额超过可提现金额
                                double withdrawNumber;
                                if (StringUtils2.isEqual(charSequence.toString().substring(charSequence.toString().length()),".")) {
                                    withdrawNumber = Double.parseDouble(charSequence.toString().substring(0,charSequence.toString().length() - 1));
                                }else {
                                    withdrawNumber = Double.parseDouble(charSequence.toString());
                                }
                                // An amount over the balance is clamped: with a balance of 100,
                                // typing 150 sets the text to the formatted 100 and turns the
                                // balance line red. The re-entered watcher then sees an amount
                                // equal to the balance, so the colour stays red.
                                if (withdrawNumber > maxWithdrawMoney) {
                                    edit_withdraw_money.setText(NumberFormatUtil.formatDouble(maxWithdrawMoney));
                                    edit_withdraw_money.setSelection(NumberFormatUtil.formatDouble(maxWithdrawMoney).length());
                                    withdrawMoney = maxWithdrawMoney;
                                    tv_max_amount_withdraw_money.setTextColor(Color.parseColor("#FFFF0000"));
                                    updateWithdrawButton();
                                } else {
                                    withdrawMoney = withdrawNumber;
                                    updateWithdrawButton();
                                    // Back to grey only when strictly below the balance and with
                                    // withdrawals still remaining.
                                    if (withdrawNumber < maxWithdrawMoney && withdrawTimes > 0) {
                                        tv_max_amount_withdraw_money.setTextColor(Color.parseColor("#FF4D5663"));
                                    }
                                }
                            } else {
                                // Text the pattern rejects, such as "0" or "0.0", counts as no
                                // amount and turns withdraw mode off.
                                withdrawMoney = 0;
                                updateWithdrawButton();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Withdraw mode is on only for 0 < amount <= balance: with a balance of 50, an amount of 50
     * turns it on, while 0 or 50.01 turns it off.
     */
    private void updateWithdrawButton() {
        if (withdrawMoney > 0 && withdrawMoney <= maxWithdrawMoney) {
            moneyInputHelper.setWithdrawMode(true);
        } else {
            moneyInputHelper.setWithdrawMode(false);
        }
    }

    /**
     * The checks run in a fixed order, and each shows its own toast: no bound card, no withdrawals
     * left, zero balance, rules not met. A zero amount then returns silently without a request.
     */
    private void validateAndWithdraw() {
        if (StringUtils2.isEqual(bankCid,NO_BANK_CARD_ID)){
            ToastUtil.showToastResource(R.string.common_withdraw_unable_toast_no_bank_card);
            return;
        }
        if (withdrawTimes == 0) {
            ToastUtil.showToastResource(R.string.common_withdraw_unable_toast_no_withdraw_times);
            return;
        }
        if (maxWithdrawMoney == 0) {
            ToastUtil.showToastResource(R.string.common_withdraw_unable_toast_no_withdraw_balance);
            return;
        }
        if (withdrawEnable == 0) {
            ToastUtil.showToastText("不满足提现规则");
            return;
        }
        if (withdrawMoney > 0) {
            reportPictureInPictureSupport();
        }
    }

    private void submitWithdraw(String money, String accountNo, String accountType, String accountName,String bankCid) {
        WithdrawEvent event = new WithdrawEvent();

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("money", money);
        // Card fields are sent only when a card is shown as bound. The card number is
        // DES-encrypted to hex before it is sent.
        if (this.bankCid.equals(BANK_CARD_BOUND_FLAG)){
            params.put("account_type", accountType);
            params.put("account_no", CipherUtils.desEncryptHex(accountNo, "REPLACE_WITH_DES_KEY"));
            params.put("account_name", accountName);
            params.put("bank_cid", bankCid);
        }
        if (userRole == 1) {
            // Passenger results are tracked on success, on failure and on network error; the
            // driver branch below tracks only failures.
            RestNetClient.getInstance().postRequest("account/passenger/withdraw", params, new NetClient.RequestCallback2<WithdrawRequestResult>(null, event) {
                @Override
                public void onResponse(WithdrawRequestResult result) {
                    trackApply(0, "");
                    handleWithdrawResultOf(result, 1);
                }

                @Override
                public void onFail(BaseEntity be) {
                    dismissProgressDialog();
                    super.onFail(be);
                    trackApply(1, be.getMessage());
                }

                @Override
                public void onNetError(Exception e) {
                    dismissProgressDialog();
                    super.onNetError(e);
                    trackApply(1, e.getMessage());
                }
            });
        } else {
            RestNetClient.getInstance().postRequest("account/driver/withdraw", params, new NetClient.RequestCallback2<WithdrawRequestResult>(null, event) {
                @Override
                public void onResponse(WithdrawRequestResult result) {
                    handleWithdrawResultOf(result, 2);
                }

                @Override
                public void onFail(BaseEntity be) {
                    dismissProgressDialog();
                    super.onFail(be);
                    trackApply(1, be.getMessage());
                }

                @Override
                public void onNetError(Exception e) {
                    dismissProgressDialog();
                    super.onNetError(e);
                }
            });
        }
    }

    /**
     * Code 0 marks success and 1 marks failure, with the message attached; the same params go to
     * both event reporting and the server track call.
     */
    private void trackApply(int code, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        AdReporter.onEvent(context, "ckd_basic_app_withdrawCashPage_click_apply", params);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_withdrawCashPage_click_apply",params);
    }

    /**
     * A null result is ignored and the page stays open. If further verification is needed, card
     * editing opens in mode 2 and the page also stays open.
     */
    private void handleWithdrawResultOf(WithdrawRequestResult result, int role) {
        if (result != null) {
            if (result.isNeed_safrv4()) {
                BankCardEditActivity.launch(this,initInputMethodManager(), 2);
            } else {
                String param = "";
                if (result.getWithdraw_id() != null) {
                    // Role is 1 for passenger and 2 for driver, so withdraw id 88 from the driver
                    // endpoint gives "...?withdraw_id=88&role=2".
                    param = ApiConfig.getUrl("web-public-accountdetail/") + "?withdraw_id=" + result.getWithdraw_id() + "&role=" + role;
                    WebviewActivity.openWebview(context, param, ResourceUtil.getInstance().getString(R.string.withdraw_progress), false, false, false);
                    showDriverWithdrawGuide();
                }

                // Finishes whether or not a withdraw id came back.
                finish();
            }
        }
    }

    private void showDriverWithdrawGuide() {
        // 显示司机提现时的通知
        if (NotificationDialogUtil.canShowDialog(this, "action_driver_withdraw")) {
            // Waits 500 ms and then takes the current activity when it runs, since this page
            // finishes right after the call. Any exception, including a failed cast to
            // BaseActivity, is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        NotificationDialogUtil.showNotificationDialog((BaseActivity) DiDaApplicationLike.getCurrentActivity(), "action_driver_withdraw");
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
    }

    private void updateBankCardState() {
        if (isBankCardEmpty(withdrawEntity)) {
            // 初始化添加银行卡状态
            showAddBankCard();
        } else {
            showBankCard(withdrawEntity);
        }
    }

    /**
     * A card counts as missing when the entity is null or any of its card id, card number or
     * account name is empty.
     */
    private boolean isBankCardEmpty(WithdrawEntity entity) {
        if (entity == null || StringUtils2.isEmpty(entity.getBankCid()) || StringUtils2.isEmpty(entity.getBankCardNo())
                || StringUtils2.isEmpty(entity.getAccountName())) {
            return true;
        }
        return false;
    }

    private void showAddBankCard() {
        // 添加银行卡
        fl_add_bank_card.setVisibility(View.VISIBLE);
        cl_bank_info.setVisibility(View.GONE);
        bankCid = NO_BANK_CARD_ID;

    }

    private void showBankCard(WithdrawEntity entity) {
        if (!isBankCardEmpty(entity)) {
            bankCid = entity.getBankCid();
            String accountNumber = entity.getBankCardNo();
            String accountName = entity.getAccountName();

            this.tv_bank_account_number.setText(maskCardNo(accountNumber));
            this.tv_bank_name.setText(entity.getBankName());
            // Shows the bank's icon from its URL, with a generic bank drawable as the placeholder.
            GlideImageUtils.loadWithPlaceholder(entity.getBankBackUrl(), iv_icon_bank,R.drawable.bg_bank_qita);

            StringBuilder sb = new StringBuilder();
            sb.append("持卡人 ").append(maskName(accountName));
            this.tv_bank_account_name_and_location.setText(sb);
            fl_add_bank_card.setVisibility(View.GONE);
            cl_bank_info.setVisibility(View.VISIBLE);
            // Replaces the card id assigned above with the bound flag that the withdraw checks
            // test for.
            bankCid = BANK_CARD_BOUND_FLAG;
            updateWithdrawButton();
        } else {
            showAddBankCard();
        }
    }

    /**
     * Keeps only the last four digits, e.g. "6222000011112222" becomes "**** 2222". Empty values
     * and values shorter than four characters are returned as they are.
     */
    private String maskCardNo(String cardNo) {
        if (StringUtils2.isEmpty(cardNo)
                || cardNo.length() < 4) {
            return cardNo;
        }
        String maskCardNoCnt = "****";
        return maskCardNoCnt + " " + cardNo.substring(cardNo.length() - 4);
    }

    private String maskName(String accountName) {
        // Names that are empty, a single character, or already contain a star are returned
        // unchanged.
        if (StringUtils2.isEmpty(accountName) || accountName.contains("*") || accountName.length() == 1) {
            return accountName;
        }

        StringBuilder sb = new StringBuilder();
        // Two characters keep the first one and add one star ("AB" becomes "A*"); longer names
        // keep the first character and star the rest ("ABCD" becomes "A***").
        if (accountName.length() <= 2) {
            sb.append(accountName.substring(0, 1)).append("*");
        } else {
            sb.append(accountName.substring(0, 1));
            for (int i = 0; i < accountName.length() - 1; i++) {
                sb.append("*");
            }
        }
        return sb.toString();
    }

    private void updateWalletUi() {
        if (accountInfo != null) {
            if (accountInfo.getUser_wallet_info() != null) {
                if (userRole == 1){
                    // The balance arrives in hundredths; multiplying by 1.0 forces floating-point
                    // division, so 12345 gives 123.45 rather than integer division's 123.
                    maxWithdrawMoney = accountInfo.getUser_wallet_info().getPassenger_able_withdraw_balance() * 1.0 / 100;
                }else {
                    maxWithdrawMoney = accountInfo.getUser_wallet_info().getDriver_able_withdraw_balance() * 1.0 / 100;
                }
                if (maxWithdrawMoney == 0) {
                    tv_withdraw_all.setVisibility(View.GONE);
                }
                String showWithdrawNumber = "可提现余额 " + NumberFormatUtil.formatDouble(maxWithdrawMoney) + " 元";
                // Index 5 is the space after the five-character label, and the end excludes the
                // final "元", so the bold 13sp style covers the space, the number and the space
                // before the unit.
                if (showWithdrawNumber.length() >= 6) {
                    SpannableStringBuilder span = new SpannableStringBuilder(showWithdrawNumber);
                    FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    span.setSpan(fontStyleSpan, 5, showWithdrawNumber.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(context,13 ));
                    span.setSpan(absoluteSizeSpan, 5, showWithdrawNumber.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_max_amount_withdraw_money.setText(span);
                }

            }
            if (withdrawEntity != null) {
                withdrawEnable = withdrawEntity.getWithdrawEnable();

                // The failure notice replaces the subtitle only when both the message and its link
                // are present; otherwise the normal subtitle is shown and the link is cleared.
                if (!StringUtils2.isEmpty(withdrawEntity.getWithdrawal_unable_str()) && !StringUtils2.isEmpty(withdrawEntity.getWithdrawal_unable_link())) {
                    ll_withdraw_failure_notice.setVisibility(View.VISIBLE);
                    tv_subtitle.setVisibility(View.GONE);
                    tv_withdraw_failure_message.setText(withdrawEntity.getWithdrawal_unable_str());
                    withdrawUnableLink = withdrawEntity.getWithdrawal_unable_link();
                }else {
                    ll_withdraw_failure_notice.setVisibility(View.GONE);
                    tv_subtitle.setVisibility(View.VISIBLE);
                    tv_subtitle.setText(withdrawEntity.getWithdrawal_str());
                    withdrawUnableLink = "";
                }

                // Zero here makes validateAndWithdraw refuse, and it keeps the TextWatcher from
                // resetting the balance colour.
                withdrawTimes = withdrawEntity.getWithdraw_times();
            }

        }
        updateWithdrawButton();
        // A negative balance locks the amount field and the withdraw-all button; nothing in this
        // page unlocks them again.
        if (maxWithdrawMoney < 0) {
            edit_withdraw_money.setFocusable(false);
            edit_withdraw_money.setCursorVisible(false);
            edit_withdraw_money.setClickable(false);
            tv_withdraw_all.setClickable(false);
        }
        // Zero or less shows the empty-state text in place of the input area.
        if (maxWithdrawMoney <= 0) {
            tv_empty_withdraw_money.setVisibility(View.VISIBLE);
            cl_withdraw_input.setVisibility(View.GONE);
        } else {
            tv_empty_withdraw_money.setVisibility(View.GONE);
            cl_withdraw_input.setVisibility(View.VISIBLE);
        }
    }
}
