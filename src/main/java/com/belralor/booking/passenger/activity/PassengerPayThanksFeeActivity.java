/*
 * Collects an extra thank-you fee that a passenger adds to a ride and then runs its payment.
 * Limits and any fee already added come from the launching intent in fen, and the typed amount is
 * in yuan. A text watcher warns live when the amount breaks the maximum, and the confirm click
 * checks both limits. After that it attaches the pay fragment and asks the view model to add the
 * fee. The view model's result, observed from onPreInitView, either finishes at once, opens a
 * router pay dialog whose outcome returns through onActivityResult under code 8093, or hands
 * payment to CommonPayFragment. thankFeeInfo, rideId and requestCode come from the intent, and
 * thankFeeResp is kept from the add response for those later result handlers.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.viewmodel.PassengerThanksFeeViewModel;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import app.log2.Logger2;
import app.ui.SpannableTextBuilder;

/**
 * @ClassName PassengerPayThanksFeeActivity
 * @Description 乘客支付感谢费
 */
public class PassengerPayThanksFeeActivity extends BaseActivity implements PayFragment.PayCallback {

    /**
     * 感谢费信息
     */
    public static final String EXTRA_THANKS_FEE_INFO = "thanks_fee_info";
    /**
     * 行程ID
     */
    public static final String EXTRA_RIDE_ID = "ride_id";
    /**
     * 来源
     */
    public static final String EXTRA_SOURCE = "source";
    /**
     * 车主Cid
     */
    public static final String EXTRA_DRIVER_CID = "driver_cid";
    //请求Code
    public static final String EXTRA_REQUEST_CODE = "requestCode";

    /**
     * Like result code 1000, this makes onActivityResult stop without forwarding the result to the
     * pay fragment.
     */
    public static final int RESULT_CODE_FRAGMENT_SKIP = 1001;

    @BindView(R.id.root_view)
    ConstraintLayout root_view;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btDone)
    LoadingButton btDone;
    @BindView(R.id.iv_back_bottom)
    ImageView backButton;
    @BindView(R.id.tv_added_thanks_fee_warn)
    TextView tvAddedThanksFeeWarn;

    //布局监听
    public KeyboardStatusWatcher layoutHelper;

    //当前行程ID
    public String rideId = "";

    //金额
    public String amount;

    /**
     * Read from the intent extras, defaulting to -1, and passed as the result code to setResult
     * once the fee has been added or paid.
     */
    public int requestCode;

    //感谢费信息
    public GetThankFeeResp.ThankFeeInfoEntity thankFeeInfo;

    /**
     * Obtained in onPreInitView; its getThankFeeResult LiveData delivers the add-fee response that
     * decides which payment path runs.
     */
    public PassengerThanksFeeViewModel viewModel;

    /**
     * Created in onCreate with argument 7, but only added to the fragment manager on the first
     * confirm click that passes validation.
     */
    public CommonPayFragment payFragment;

    /**
     * Stored on a successful add-fee response; payment callbacks and onActivityResult later read
     * its thanks card and version to build the result intent.
     */
    public AddThankFeeResp thankFeeResp;

    /**
     * 来源
     */
    public Integer source;
    /**
     * 车主cid
     */
    public String driverCid;

    /**
     * While the keyboard shows, the bottom padding equals its height, and it returns to 0 when the
     * keyboard hides; the other three paddings are kept as they are.
     */
    private void applyKeyboardPadding(boolean isShowing, int keyboardHeight) {
        // 调整 Padding，防止内容被键盘遮挡
        root_view.setPadding(
                root_view.getPaddingLeft(),
                root_view.getPaddingTop(),
                root_view.getPaddingRight(),
                isShowing ? keyboardHeight : 0
        );
    }

    /**
     * The same requestCode goes to startActivityForResult and into the extras, so the opened
     * screen can read it back for setResult.
     */
    public static void launch(Activity activity, GetThankFeeResp.ThankFeeInfoEntity thankFeeInfo,
                              String rideId, Integer source, String driverCid, int requestCode) {
        Intent intent = new Intent(activity, PassengerPayThanksFeeActivity.class);
        intent.putExtra(PassengerPayThanksFeeActivity.EXTRA_THANKS_FEE_INFO, thankFeeInfo);
        intent.putExtra(PassengerPayThanksFeeActivity.EXTRA_RIDE_ID, rideId);
        intent.putExtra(PassengerPayThanksFeeActivity.EXTRA_SOURCE, source);
        intent.putExtra(PassengerPayThanksFeeActivity.EXTRA_DRIVER_CID, driverCid);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_pay_thaks;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The watcher reports keyboard visibility and height to applyKeyboardPadding, and
        // addLayoutListener starts that reporting.
        layoutHelper = new KeyboardStatusWatcher(this, root_view);
        layoutHelper.setStatusListener(this::applyKeyboardPadding);
        layoutHelper.addLayoutListener();

        etInput.addTextChangedListener(new TextWatcher() {

            // True while the max-limit hint is showing, so the next non-empty edit clears that
            // hint.
            public boolean limitHit = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses text size 30 once anything is typed and 16 when the field is empty;
                // afterTextChanged applies the same rule.
                if (s.length() > 0) {
                    etInput.setTextSize(30);
                } else {
                    etInput.setTextSize(16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    tvHint.setText("");
                    etInput.setTextSize(16);
                } else {
                    etInput.setTextSize(30);
                    if (limitHit) {
                        limitHit = false;
                        tvHint.setText("");
                    }
                    // amount takes the raw text before a leading zero is removed. Deleting from
                    // the Editable here fires this watcher again with the shorter text, so typing
                    // "05" leaves amount as "5".
                    amount = s.toString();
                    if (s.length() > 1 && s.charAt(0) == '0') {
                        s.delete(0, 1);
                    }

                    btDone.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                    btDone.setTextColor(getResources().getColor(R.color.white));

                    int calFen;
                    try {
                        // Converts yuan to whole fen: "1.5" gives 150, and "1.239" gives 123.9,
                        // which intValue truncates to 123. Text that BigDecimal rejects, such as a
                        // lone ".", ends the check here without a hint.
                        calFen = new BigDecimal(amount).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).intValue();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A fee already added counts toward the cap. With 200 fen added, a max of 1000
                    // and input "9", the total is 1100 and the max hint appears. When thankFeeInfo
                    // is null the added fee counts as 0 and the check is skipped.
                    int totalFen = calFen + (hasAddedThankFee() ? thankFeeInfo.getThankFee() : 0);
                    if (thankFeeInfo != null && totalFen > thankFeeInfo.getMaxThankFee()) {
                        etInput.setSelection(etInput.getText().length());
                        tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_max_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(thankFeeInfo.getMaxThankFee())));
                        tvHint.setTextColor(getResources().getColor(R.color.color_FA3131));
                        limitHit = true;
                    }
                }
            }
        });

        // Builds the subtitle with one segment in a highlight color.
        SpannableTextBuilder s = new SpannableTextBuilder(this);
        s.appendText("感谢费全部归属车主，添加后将");
        s.appendColored("不可撤销", getColor(R.color.color_FFFE5101));
        s.appendText("。");
        tvSubTitle.setText(s.getText());

        backButton.setOnClickListener(this::onBackClick);

    }

    /**
     * Records the return click before closing the screen.
     */
    private void onBackClick(View view) {
        trackReturnClick();
        finish();
    }

    @Override
    public void onPreInitView() {
        super.onPreInitView();
        viewModel = ViewModelProviders.of(this).get(PassengerThanksFeeViewModel.class);
        viewModel.getThankFeeResult().observe(this, new Observer<ResultGatherTpl<AddThankFeeResp, Boolean>>() {
            @Override
            public void onChanged(ResultGatherTpl<AddThankFeeResp, Boolean> result) {
                // Only a non-null result whose t1 reports success goes on; null or failed
                // responses do nothing here.
                if (result != null) {
                    if (result.t1 != null) {
                        if (result.t1.isSuccess()) {
                            thankFeeResp = result.t1;
                            //成功
                            Boolean isShowTip = result.t2;
                            // useCashier 2 means the fee was added without a payment step, so the
                            // result is returned and the screen closes at once.
                            if(thankFeeResp.getUseCashier() == 2){
                                ToastUtil.showToast("添加感谢费成功");
                                Intent intent = new Intent();
                                intent.putExtra("THANKS_FEE_CARD",thankFeeResp.getThanksCard() );
                                intent.putExtra("THANKS_FEE_VERSION",thankFeeResp.getThanksFeeVersion() );
                                setResult(requestCode,intent);
                                finish();
                                return;
                            }
                            if (thankFeeResp != null) {
                                // When the dynamic config flag is 1, payment goes through the
                                // router dialog under request code 8093, which onActivityResult
                                // handles. Otherwise CommonPayFragment runs payment with the
                                // callbacks below.
                                if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                                    HashMap<String, Object> extMap = new HashMap<String, Object>();
                                    extMap.put("payType", 7);
                                    extMap.put("rideId", rideId);
                                    extMap.put("thankFeeId", String.valueOf(thankFeeResp.getThankFeeId()));
                                    ThreshRouter.INSTANCE.openPayDialog(context, extMap, 8093);
                                    return;
                                }
                                payFragment.showThankFeePay(new CommonPayFragment.PayCallBack() {
                                    @Override
                                    public void hideLoading() {
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void showLoading(String msg) {
                                        showProgressDialog("");
                                    }

                                    @Override
                                    public void requestVerifyCode() {

                                    }

                                    @Override
                                    public void onPayFinish(int errorReason, PayResultEntity status) {
                                        // Only 1 (paid) and -1 (failed) are handled; other codes
                                        // leave the screen open with no message.
                                        switch (errorReason) {
                                            case 1:
                                                ToastUtil.showToast("感谢费支付成功");
                                                Intent intent = new Intent();
                                                intent.putExtra("THANKS_FEE_CARD",thankFeeResp.getThanksCard() );
                                                intent.putExtra("THANKS_FEE_VERSION",thankFeeResp.getThanksFeeVersion() );
                                                setResult(requestCode,intent);
                                                finish();
                                                break;
                                            case -1:
                                                ToastUtil.showToast("支付失败，暂未添加成功");
                                                break;
                                        }
                                    }
                                }, rideId, String.valueOf(thankFeeResp.getThankFeeId()));
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the black status bar using root_view, then returns false.
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Router dialog branch: payResult stays -3 when there is no data or no extra, and -3
        // matches no case. The return keeps these results away from the pay fragment.
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1 && requestCode == 8093) {
            int payResult = -3;
            if (data != null) {
                payResult = data.getIntExtra("payResultCode", -3);
            }
            switch (payResult) {
                case 1:
                    ToastUtil.showToast("感谢费支付成功");
                    Intent intent = new Intent();
                    intent.putExtra("THANKS_FEE_CARD",thankFeeResp.getThanksCard() );
                    intent.putExtra("THANKS_FEE_VERSION",thankFeeResp.getThanksFeeVersion() );
                    setResult(this.requestCode,intent);
                    finish();
                    break;
                case -1:
                    ToastUtil.showToast("支付失败，暂未添加成功");
                    break;
            }
            return;
        }
        // For other results, a cancel closes the progress dialog, codes 1000 and
        // RESULT_CODE_FRAGMENT_SKIP stop here, and anything else goes to the pay fragment if it
        // exists.
        if (resultCode == Activity.RESULT_CANCELED) {
            dismissProgressDialog();
        }
        if (resultCode == 1000 || resultCode == RESULT_CODE_FRAGMENT_SKIP) {
            return;
        }
        if (payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            thankFeeInfo = (GetThankFeeResp.ThankFeeInfoEntity) getIntent().getSerializableExtra(EXTRA_THANKS_FEE_INFO);
            rideId = getIntent().getStringExtra(EXTRA_RIDE_ID);
            // source defaults to 1 and requestCode to -1 when their extras are absent.
            source = getIntent().getIntExtra(EXTRA_SOURCE,1);
            driverCid = getIntent().getStringExtra(EXTRA_DRIVER_CID);
            requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE,-1);

            // The warning shows the fee already added to this ride, formatted from fen to two
            // decimals.
            if (hasAddedThankFee()) {
                tvAddedThanksFeeWarn.setVisibility(View.VISIBLE);
                SpannableTextBuilder s = new SpannableTextBuilder(this);
                s.appendText("当前行程已添加 ");
                s.appendColored(MoneyFormatter.formatFenPlainTwoDecimal(thankFeeInfo.getThankFee()), getColor(R.color.color_FE5101));
                s.appendText("元感谢费");
                tvAddedThanksFeeWarn.setText(s.getText());
            } else {
                tvAddedThanksFeeWarn.setVisibility(View.GONE);
            }
        }
        // The fragment is created only once; onViewClicked attaches it later.
        if (payFragment == null) {
            payFragment = CommonPayFragment.newInstance(7);
        }
    }

    /**
     * thankFee is in fen, and any nonzero value counts as an added fee. It then joins every total
     * and allows a new amount of 0.
     */
    public final boolean hasAddedThankFee() {
        return thankFeeInfo != null && thankFeeInfo.getThankFee() != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, so coming back from the pay dialog logs the page view again.
        trackPageShow();
    }

    /**
     * 曝光埋点
     */
    public final void trackPageShow(){
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_add_appreciate_fee_sw", params);
    }

    /**
     * 返回按钮点击埋点
     */
    public final void trackReturnClick(){
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_add_appreciate_fee_click_return_ck", params);
    }

    /**
     * 确认支付按钮点击埋点
     */
    public final void trackConfirmClick(){
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_add_appreciate_fee_click_confirm_payment_ck", params);
    }

    /**
     * 确认支付点击事件
     */
    @OnClick(R.id.btDone)
    public void onViewClicked() {
        // Without thankFeeInfo no limits are known, so the click stops before the tracking event.
        if (thankFeeInfo == null) {
            ToastUtil.showToast("未获取到感谢费相关信息，请稍后重试");
            return;
        }
        
        trackConfirmClick();
        
        String inputStr = etInput.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtil.showToast("请输入金额");
            return;
        }
        try {
            // Uses the same conversion as the watcher. The total is checked against the limits,
            // but only calFen, the new amount, goes to addThankFee.
            int calFen = new BigDecimal(inputStr).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).intValue();
            int totalFen = calFen + (hasAddedThankFee() ? thankFeeInfo.getThankFee() : 0);

            // A zero total is allowed only when a fee already exists. With 300 fen added, input
            // "0" gives a total of 300 and goes on to the limit check.
            if (!hasAddedThankFee() && totalFen == 0) {
                ToastUtil.showToast("首次添加感谢费，不能为0元呦");
                return;
            }

            // If the total is neither above the max nor a positive amount below the min, only the
            // hint color changes.
            if (totalFen < thankFeeInfo.getMinThankFee() || totalFen > thankFeeInfo.getMaxThankFee()) {
                if (totalFen > thankFeeInfo.getMaxThankFee()) {
                    tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_max_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(thankFeeInfo.getMaxThankFee())));
                    ToastUtil.showToast("「已超过最大金额限制」");
                } else if (totalFen > 0 && totalFen < thankFeeInfo.getMinThankFee()) {
                    tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_min_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(thankFeeInfo.getMinThankFee())));
                    ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_min_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(thankFeeInfo.getMinThankFee())));
                }
                tvHint.setTextColor(Color.parseColor("#FFFA3131"));
            } else {

                // The tag lookup stops repeated clicks from adding the fragment twice. commitNow
                // attaches it before the add request is sent.
                if (getSupportFragmentManager().findFragmentByTag(CommonPayFragment.class.getSimpleName()) == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(payFragment, CommonPayFragment.class.getSimpleName())
                            .commitNowAllowingStateLoss();
                }
                DisplayUtils.hideKeyboardForView(etInput);
                // Long.parseLong throws for a null or non-numeric rideId; the catch below logs
                // this and any other exception and clears the button's loading state.
                viewModel.addThankFee(Long.parseLong(rideId), calFen, true, source, driverCid);
            }
        } catch (Exception e) {
            Logger2.logException(e);
            btDone.setLoading(false);
        }
    }

    /**
     * PayCallback loading events toggle the confirm button's spinner rather than a dialog.
     */
    @Override
    public void showLoading(String msg) {
        btDone.setLoading(true);
    }

    @Override
    public void hideLoading() {
        btDone.setLoading(false);
    }

    @Override
    public void resetPayState() {
        // Shown when the driver has waived the fare; cancelling the dialog closes the screen.
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("车主已为你减免车费")
                .setMessage("无需支付额外费用，快去表达感谢吧。")
                .setConfirmText("我知道了")
                .setHide(true)
                .create();

        dialog.setOnCancelListener(this::finish);
        dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    @Override
    public void onPayResultCode(int errorReason, PayResultEntity status) {
        // Clears the button spinner before handlePayResult, whatever the code.
        btDone.setLoading(false);
        handlePayResult(errorReason, status);
    }

    /**
     * Code 1 sets RESULT_OK and finishes without dismissing the progress dialog. -3 only dismisses
     * it. -1 opens the carpool pay result page when thankFeeInfo is present, using the states from
     * status or 0 and -1 when status is null, then dismisses. Any other code returns and leaves
     * the dialog as it is.
     */
    public final void handlePayResult(int errorCode, PayResultEntity status) {
        switch (errorCode) {
            case 1:
                ToastUtil.showToast("支付成功");
                setResult(Activity.RESULT_OK);
                finish();
                return;
            case -3:
                break;
            case -1:
                if (thankFeeInfo != null) {
                    if (status != null) {
                        PayResultNewActivity.launchCarpoolPayResult(this, rideId, "", false,status.order_state, status.pay_state,4,"");
                    } else {
                        PayResultNewActivity.launchCarpoolPayResult(this, rideId, "", false,0, -1,4,"");
                    }
                }
                break;
            default:
                return;
        }
        dismissProgressDialog();
    }
}
