/*
 * Collects a highway fee for a ride from the passenger, checks it against a per-ride range in fen,
 * and starts payment. The range comes from intent extras (startFromRide) or from a request through
 * PassengerPayThanksFeeModel, whose observed response feeds showFeeRange, which clamps and stores
 * minFen and maxFen. A text watcher on etInput keeps inputMoney, the button look and the hint in
 * step with that range. onViewClicked checks the amount again before handing it to PayFragment or,
 * when a dynamic config flag is 1, to a ThreshRouter pay dialog. Results come back through the
 * PayCallback methods or onActivityResult, which share the success, result-page and dismiss
 * handling.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerHighwayResp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.util.TwoDecimalInputFilter;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.viewmodel.PassengerPayThanksFeeModel;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import app.log2.Logger2;

/**
 * Implements PayFragment.PayCallback so the attached PayFragment can drive the button's loading
 * state and report outcomes to onPayResultCode and resetPayState.
 */
public class PassengerPayHighwayActivity extends BaseActivity implements PayFragment.PayCallback {

    public static final String RIDE_ID_EXTRA = "rideId";
    public static final String HIGH_WAY_MONEY_MIN_FEN_EXTRA = "high_way_money_min_fen"; // 高速费范围最小值（分）
    public static final String HIGH_WAY_MONEY_MAX_FEN_EXTRA = "highway_money_max_fen"; // 高速费范围最大值（分）
    public static final String HIGHWAY_SUBSIDY_TIP_EXTRA = "highwaySubsidyActivePayTip"; // 高速费提示
    public static final String PASSENGER_STATUS_EXTRA = "passenger_status";
    public static final String IS_QUEST_HIGH_WAY_EXTRA = "is_quest_high_way";

    @BindView(R.id.iv_back_bottom)
    ImageView backButton;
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
    @BindView(R.id.tv_highway_subsidy)
    TextView tv_highway_subsidy;
    public KeyboardStatusWatcher keyboardHelper;
    public PayFragment payFragment;
    public PassengerPayThanksFeeModel thanksFeeModel;


    public @Nullable
    String rideId;
    /**
     * Both limits also serve as fallbacks for missing intent extras in onCreate, and showFeeRange
     * overwrites them.
     */
    public int minFen = 100; // 最小支付高速费 100分
    public int maxFen = 5000; // 最大支付高速费  5000分
    /**
     * Only the text watcher sets this, and only for non-empty text, so clearing the field keeps
     * the last typed value. onActivityResult reuses it when it restarts payment on result code
     * 1001.
     */
    public String inputMoney; // 输入金额
    /**
     * True means the range is fetched through loadHighway. start sets it true, startFromRide sets
     * it false, and onCreate reads true when the extra is absent.
     */
    public boolean isQuestHighWay = false;
    /**
     * Sent as the status property of the tracking event. It comes from the intent and is replaced
     * by the fetched response when one arrives.
     */
    public int passengerStatus;

    /**
     * Passes only the ride id, so onCreate fetches the fee range through the view model.
     */
    public static void start(Activity context, String rideId) {
        Intent intent = new Intent(context, PassengerPayHighwayActivity.class);
        intent.putExtra(RIDE_ID_EXTRA, rideId);
        intent.putExtra(IS_QUEST_HIGH_WAY_EXTRA, true);
        context.startActivity(intent);
    }

    /**
     * Copies the ride's fee range, its status and, if subsidy info exists, its pay tip into the
     * intent, so no fetch is needed.
     */
    public static void startFromRide(Activity context, RideEntity ride) {
        Intent intent = new Intent(context, PassengerPayHighwayActivity.class);
        intent.putExtra(RIDE_ID_EXTRA, ride.getId());
        intent.putExtra(IS_QUEST_HIGH_WAY_EXTRA, false);
        intent.putExtra(HIGH_WAY_MONEY_MIN_FEN_EXTRA, ride.getHighway_money_min_fen());
        intent.putExtra(HIGH_WAY_MONEY_MAX_FEN_EXTRA, ride.getHighway_money_max_fen());
        if (ride.getHighwaySubsidyInfo() != null) {
            intent.putExtra(HIGHWAY_SUBSIDY_TIP_EXTRA, ride.getHighwaySubsidyInfo().getHighwaySubsidyActivePayTip());
        }
        intent.putExtra(PASSENGER_STATUS_EXTRA, ride.getPassenger_status());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_pay_highway;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Through updateRootPadding, root_view's bottom padding follows the keyboard height
        // whenever the keyboard shows or hides.
        keyboardHelper = new KeyboardStatusWatcher(this, root_view);
        keyboardHelper.setStatusListener(this::updateRootPadding);
        keyboardHelper.addLayoutListener();

        etInput.addTextChangedListener(new TextWatcher() {
            // Set after the amount was clamped to maxFen, so the next edit puts the normal range
            // hint and color back.
            private boolean isLessMin = false; // 是否超过最大支付金额
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys out the button and restores the range hint, then returns before
                // inputMoney is touched.
                if (TextUtils.isEmpty(s)) {
                    btDone.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                    btDone.setTextColor(getResources().getColor(R.color.white));
                    if (!TextUtils.isEmpty(rideId)) {
                        tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_limit_range, MoneyFormatter.formatFenPlainTwoDecimal(minFen), MoneyFormatter.formatFenPlainTwoDecimal(maxFen)));
                    }
                    tvHint.setTextColor(getResources().getColor(R.color.color_6C757E));
                    return;
                }

                //上次超过最大金额后，恢复高速费范围提示
                if (isLessMin) {
                    isLessMin = false;
                    tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_limit_range, MoneyFormatter.formatFenPlainTwoDecimal(minFen), MoneyFormatter.formatFenPlainTwoDecimal(maxFen)));
                    tvHint.setTextColor(getResources().getColor(R.color.color_6C757E));
                }
                String string = s.toString();
                inputMoney = string;

                // Drops a leading zero that is not followed by a dot: '05' becomes '5', while
                // '0.5' stays. The delete runs this watcher again, which stores the shortened text
                // in inputMoney.
                if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                    s.delete(0, 1);
                }
                // A lone '0' changes only the background. The button still takes clicks, and
                // onViewClicked then shows the enter-amount hint.
                if ("0".equals(inputMoney)) {
                    btDone.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                } else {
                    btDone.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                }
                btDone.setTextColor(getResources().getColor(R.color.white));
                //输入的值超过最大金额
                int inputFen = new BigDecimal(inputMoney)
                        .multiply(new BigDecimal("100"))
                        .setScale(2, RoundingMode.HALF_UP).intValue();
                // The amount in fen is the text times 100, so '12.5' gives 1250. If it is above
                // maxFen ('60' gives 6000 against maxFen 5000), the text is replaced by maxFen
                // formatted. That setText runs this watcher again while isLessMin is still false,
                // so the red max hint and the flag are set only after it returns.
                if (inputFen > maxFen) {
                    etInput.setText(MoneyFormatter.formatFenPlainTwoDecimal(maxFen));
                    // Puts the cursor at the end of the replaced text.
                    etInput.setSelection(etInput.getText().length());
                    tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_max_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(maxFen)));
                    tvHint.setTextColor(getResources().getColor(R.color.color_FA3131));
                    isLessMin = true;
                }


            }
        });
        etInput.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});

        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rideId = getIntent().getStringExtra(RIDE_ID_EXTRA);
        isQuestHighWay = getIntent().getBooleanExtra(IS_QUEST_HIGH_WAY_EXTRA, true);
        passengerStatus = getIntent().getIntExtra(PASSENGER_STATUS_EXTRA, 0);
        thanksFeeModel = ViewModelProviders.of(this).get(PassengerPayThanksFeeModel.class);
        // Null responses are ignored. Otherwise the observer takes the passenger status and range
        // from the response data and passes an empty tip, so the subsidy line stays hidden on this
        // path.
        thanksFeeModel.getHighwayResult().observe(this, new Observer<PassengerHighwayResp>() {
            @Override
            public void onChanged(PassengerHighwayResp highwayResp) {
                if (highwayResp != null) {
                    passengerStatus = highwayResp.getData().getPassenger_status();
                    showFeeRange(highwayResp.getData().getHighwayMoneyMinFen(),
                            highwayResp.getData().getHighwayMoneyMaxFen(), "");
                }
            }
        });
        // Both paths end in showFeeRange, which writes to tvHint and tv_highway_subsidy, so the
        // views must be bound by then.
        if (isQuestHighWay) {
            thanksFeeModel.loadHighway(rideId);
        } else {
            // If an extra is missing, the current minFen or maxFen default is used.
            showFeeRange(getIntent().getIntExtra(HIGH_WAY_MONEY_MIN_FEN_EXTRA, minFen),
                    getIntent().getIntExtra(HIGH_WAY_MONEY_MAX_FEN_EXTRA, maxFen),
                    getIntent().getStringExtra(HIGHWAY_SUBSIDY_TIP_EXTRA));
        }
        // A restored instance is reused; otherwise it is created here and attached lazily in onViewClicked.
        payFragment = (PayFragment) getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
        if (payFragment == null) {
            payFragment = PayFragment.newInstance(2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing when the screen is destroyed.
        dismissProgressDialog();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @OnClick(R.id.btDone)
    public void onViewClicked() {
        // With no ride id the click does nothing.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        //获取输入金额：
        String moneyStr = etInput.getText().toString();
        int tmpMaxFen = 0;
        try {
            // Empty or unparsable text throws here and lands in the catch, which only logs and
            // stops the button's loading state. No tracking event is sent in that case.
            tmpMaxFen = new BigDecimal(moneyStr)
                    .multiply(new BigDecimal("100"))
                    .setScale(2, RoundingMode.HALF_UP).intValue();
            // An out-of-range amount only sets a red hint. Above maxFen shows the max hint, 1 to
            // minFen-1 shows the min hint, and 0 shows the enter-amount text. With minFen 100,
            // '0.5' gives 50 and the min hint.
            if (tmpMaxFen < minFen || tmpMaxFen > maxFen) {
                if (tmpMaxFen > maxFen) {
                    tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_max_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(maxFen)));
                } else if (tmpMaxFen > 0 && tmpMaxFen < minFen) {
                    tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_min_limit_hint, MoneyFormatter.formatFenPlainTwoDecimal(minFen)));
                } else {
                    tvHint.setText("请输入支付金额");
                }
                tvHint.setTextColor(Color.parseColor("#FFFA3131"));
            } else {
                // Attaches payFragment under its class-name tag only once. commitNow makes sure it
                // is attached before startOtherPay runs below.
                if (getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName()) == null) {
                    getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
                }
                //在点击事件中点击的时候隐藏键盘
                DisplayUtils.hideKeyboardForView(etInput);
                int feeInt = tmpMaxFen;
                //吊起支付弹窗
                if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("payType", 2);
                    map.put("rideId", rideId);
                    map.put("highwayPrice", feeInt);
                    ThreshRouter.INSTANCE.openPayDialog(context, map, 8093);
                } else {
                    payFragment.startOtherPay(PassengerPayHighwayActivity.this, rideId, feeInt);
                }
            }

            // The tracking event is sent for every amount that parsed, in range or not, with the
            // fee in fen.
            Map<String, Object> properties = new HashMap<>();
            properties.put("order_id", rideId);
            properties.put("status", passengerStatus);
            properties.put("money", tmpMaxFen);
            AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_pay_extraFee", properties);
        } catch (Exception ex) {
            Logger2.c(ex);
            btDone.setLoading(false);
        }

    }

    /**
     * Clamps the range so that min is at least 100 fen and max is at least min: (50, 30) becomes
     * 100 to 100, and (200, 8000) stays 200 to 8000. The subsidy tip view is shown only for a
     * non-empty tip and is never hidden here.
     */
    public void showFeeRange(int minThanksFeeFen, int maxThanksFeeFen, String highwaySubsidyActivePayTip) {
        this.minFen = Math.max(minThanksFeeFen, 100);
        this.maxFen = Math.max(maxThanksFeeFen, minFen);
        if (!TextUtils.isEmpty(highwaySubsidyActivePayTip)) {
            tv_highway_subsidy.setVisibility(View.VISIBLE);
            tv_highway_subsidy.setText(highwaySubsidyActivePayTip);
        }
        tvHint.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_high_way_fee_limit_range,
                MoneyFormatter.formatFenPlainTwoDecimal(this.minFen), MoneyFormatter.formatFenPlainTwoDecimal(maxFen)));
    }

    @Override
    public void hideLoading() {
        btDone.setLoading(false);
    }

    @Override
    public void showLoading(String s) {
        btDone.setLoading(true);
    }

    @Override
    public void onPayResultCode(int payResultCode, PayResultEntity payResultEntity) {
        // Stops the loading state, then uses the same handling as the other result paths.
        btDone.setLoading(false);
        handlePayResult(payResultCode, payResultEntity);
    }

    @Override
    public void resetPayState() {
        // Shown when PayFragment calls resetPayState. Cancelling the dialog finishes the screen.
        AlertDialog alertDialog = new AlertDialog.Builder()
                .setTitle("车主已为你减免车费")
                .setMessage("无需支付额外费用，快去表达感谢吧。")
                .setConfirmText("我知道了")
                .setHide(true)
                .create();
        alertDialog.setOnCancelListener(this::finish);
        alertDialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    private void updateRootPadding(boolean showKeyboard, int height) {
        // Keeps the left, top and right padding. The bottom padding equals the keyboard height
        // while it shows and is 0 otherwise.
        root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(), root_view.getPaddingRight(), showKeyboard ? height : 0);
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void handlePayResult(int payResultCode, PayResultEntity payResultEntity) {
        // Code 1 toasts success and finishes with RESULT_OK. Code -1 opens the carpool pay result
        // page when there is a ride id, using the entity's order and pay states, or 0 and -1 when
        // the entity is null. It then falls through to -3, which dismisses the progress dialog.
        // Other codes do nothing.
        switch (payResultCode) {
            case 1:
                ToastUtil.showToastText("支付成功");
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case -1:
                if (!TextUtils.isEmpty(rideId)) {
                    if (payResultEntity != null) {
                        PayResultNewActivity.launchCarpoolPayResult(PassengerPayHighwayActivity.this, rideId, "", false, payResultEntity.order_state, payResultEntity.pay_state, 4, "");
                    } else {
                        PayResultNewActivity.launchCarpoolPayResult(PassengerPayHighwayActivity.this, rideId, "", false, 0, -1, 4, "");
                    }
                }
                // fall through
            case -3:
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拦截，走插件吊起支付弹窗定制页面
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1
                && requestCode == 8093) {
            // These defaults apply when no data comes back. Code -3 then only dismisses the
            // progress dialog.
            int payResultCode = -3;
            int orderState = 0;
            int payState = -1;
            if (data != null) {
                payResultCode = data.getIntExtra("payResultCode", -3);
                orderState = data.getIntExtra("order_state", 0);
                payState = data.getIntExtra("pay_state", -1);
            }
            btDone.setLoading(false);
            switch (payResultCode) {
                case 1:
                    ToastUtil.showToastText("支付成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case -1:
                    if (!TextUtils.isEmpty(rideId)) {
                        if (data != null) {
                            PayResultNewActivity.launchCarpoolPayResult(PassengerPayHighwayActivity.this, rideId, "", false, orderState, payState, 4, "");
                        } else {
                            PayResultNewActivity.launchCarpoolPayResult(PassengerPayHighwayActivity.this, rideId, "", false, 0, -1, 4, "");
                        }
                    }
                    // fall through
                case -3:
                    dismissProgressDialog();
                    break;
            }
            return;
        }
        // From here on the result belongs to the PayFragment flow. RESULT_CANCELED is 0, so after
        // the dismiss it is also forwarded to payFragment below.
        if (resultCode == Activity.RESULT_CANCELED) {//取消支付后
            dismissProgressDialog();
        }
        // Code 1000 is dropped. Code 1001 restarts payment with the inputMoney amount, choosing
        // between ThreshRouter and PayFragment the same way onViewClicked does. Any other code
        // goes to payFragment.
        if (resultCode != 1000) {
            if (resultCode == 1001) {
                // Computed from inputMoney rather than the field, so '12.34' gives 1234 fen. This
                // runs before the ride id check.
                int threshFee = new BigDecimal(inputMoney)
                        .multiply(new BigDecimal("100"))
                        .setScale(2, RoundingMode.HALF_UP)
                        .intValue();
                if (!TextUtils.isEmpty(rideId)) {
                    //吊起支付弹窗
                    if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("payType", 2);
                        map.put("rideId", rideId);
                        map.put("highwayPrice", threshFee);
                        ThreshRouter.INSTANCE.openPayDialog(context, map, 8093);
                    } else {
                        payFragment.startOtherPay(PassengerPayHighwayActivity.this, rideId, threshFee);
                    }
                }
            } else {
                if (payFragment != null) {
                    payFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
