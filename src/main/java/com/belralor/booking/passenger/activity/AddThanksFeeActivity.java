/*
 * Lets a passenger raise the thanks fee on a carpool ride. The screen is opened for result with an
 * order and works out the fee already added as ride price minus suggested price. It then offers
 * three preset increments (5, 10, 20) or a custom amount capped by the order's tip maximum. Preset
 * clicks and the custom field's text watcher both write the chosen increment into selectedTip and
 * relabel the add button, so whichever was used last wins. Pressing the add button sends a PUT
 * with the new total fee plus an analytics event; a successful response returns RESULT_OK, while
 * the back icon returns RESULT_CANCELED.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.passenger.widget.DidaButton;

import com.belralor.booking.util.DecimalInputFilter;
import app.util.ScreenUtil;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.NumberUtils;
import app.util2.RomUtils;
import app.util2.AdReporter;
import app.util2.StatusBarUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加感谢费
 */
@Instrumented
public class AddThanksFeeActivity extends BaseActivity {
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @BindView(R.id.tvThanksFeeTitle)
    public TextView tvThanksFeeTitle;
    @BindView(R.id.tvThanksFeeSubTitle)
    public TextView tvThanksFeeSubTitle;
    @BindView(R.id.ivFive)
    public ImageView ivFive;
    @BindView(R.id.ivTen)
    public ImageView ivTen;
    @BindView(R.id.ivTwenty)
    public ImageView ivTwenty;
    @BindView(R.id.tvCustom)
    public TextView tvCustomThanksFee;
    @BindView(R.id.etCustom)
    public EditText etCustomThanksFee;
    @BindView(R.id.tvCustomYun)
    public TextView tvCustomYun;
    @BindView(R.id.btAdd)
    public DidaButton btAdd;

    /**
     * Intent extra key under which start stores the GetOrderDetailResp and onCreate reads it back.
     */
    private static final String RIDE_DETAIL = "RIDE_DETAIL";
    public RideEntity ride; //订单
    /**
     * Fee already on the order, price minus suggested price rounded to two decimals; when it is
     * zero or negative, labels use "添加" instead of "再添加".
     */
    public double extraFee;//追加的 费用
    /**
     * Upper bound for a custom entry; keeps the default 300 when the order carries no tip info.
     */
    public int maxFee = 300;//可增加的 一次性追加最大费用,取订单详情时的值
    /**
     * Increment picked by a preset click or the custom field; added to extraFee when submitting.
     */
    public double selectedTip;

    /**
     * Opens the screen for result with the order serialized into the intent. The caller gets
     * RESULT_OK after a successful update or RESULT_CANCELED from the back icon. The bottom
     * slide-in pairs with the slide-out in finishAnimation.
     */
    public static void start(Activity activity, GetOrderDetailResp order, int requestCode) {
        Intent intent = new Intent(activity, AddThanksFeeActivity.class);
        intent.putExtra(RIDE_DETAIL, order);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(AddThanksFeeActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Binding must come first because initInputMethodManager and the click handlers use the
        // bound views.
        ButterKnife.bind(this);
        initMapModule();
        GetOrderDetailResp getOrderDetailResp = (GetOrderDetailResp) getIntent().getSerializableExtra(RIDE_DETAIL);
        if (getOrderDetailResp != null) {
            // Without tip info, maxFee stays at 300.
            if (getOrderDetailResp.getTip_info()!=null){
                maxFee = getOrderDetailResp.getTip_info().getMax();
            }
            ride = getOrderDetailResp.getRide();
        }
        // Must run after ride is set, since it reads the ride's price and suggested price.
        initInputMethodManager();
        ActivityInfo.endTraceActivity(AddThanksFeeActivity.class.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_thanks_fee;
    }

    @Override
    public void finishAnimation() {
        // Exit counterpart of the push_bottom_in transition used by start.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 初始化感谢费视图
     */
    private void initInputMethodManager() {
        btAdd.setStyle(4);
        // Going through the string form gives BigDecimal the printed decimal value rather than the
        // double's binary expansion. For example, price 25.126 and suggested 20 give 5.126, which
        // rounds half-up to 5.13.
        BigDecimal priceDecimal = new BigDecimal(String.valueOf(ride.getPrice()));
        BigDecimal suggestPriceDecimal = new BigDecimal(String.valueOf(ride.getSuggest_price()));
        // DECIMAL32 limits the difference to 7 significant digits before it is scaled to two
        // places.
        extraFee = priceDecimal.subtract(suggestPriceDecimal, MathContext.DECIMAL32).setScale(2, RoundingMode.HALF_UP).doubleValue();
        String totalThanksFeeStr = NumberFormatUtil.formatDouble(extraFee);

        if (extraFee > 0) {
            tvThanksFeeTitle.setText(String.format("已添加%s元感谢费", totalThanksFeeStr));
        } else {
            tvThanksFeeTitle.setText("添加感谢费");
        }

        etCustomThanksFee.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        etCustomThanksFee.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // LengthFilter(5) caps entries at five characters, enough for an amount such as 300.5.
        etCustomThanksFee.setFilters(new InputFilter[]{new DecimalInputFilter(), new InputFilter.LengthFilter(5)});
        // Consumes every editor action, so the keyboard's action key does nothing here.
        etCustomThanksFee.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        // Swaps the "custom" label for the edit field and deselects all presets. Clearing the text
        // fires afterTextChanged with an empty string, which disables the button until an amount
        // is typed.
        tvCustomThanksFee.setOnClickListener(v -> {
            tvCustomThanksFee.setVisibility(View.INVISIBLE);
            etCustomThanksFee.setVisibility(View.VISIBLE);

            ScreenUtil.focusAndShowKeyboard(etCustomThanksFee);
            etCustomThanksFee.setText("");
            tvCustomYun.setVisibility(View.VISIBLE);
            ivFive.setSelected(false);
            ivTen.setSelected(false);
            ivTwenty.setSelected(false);
        });
        etCustomThanksFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();

                // An empty field disables the button, so a stale selectedTip from an earlier
                // preset cannot be submitted.
                if (TextUtils.isEmpty(content)) {
                    btAdd.setEnabled(false);
                    btAdd.setText("确认添加");
                } else {
                    float tipDeposit = NumberUtils.parseFloatOrZero(content);
                    // Replacing the text re-enters this watcher with the capped value. That nested
                    // call takes the else branch because maxFee is not above itself, so the
                    // recursion stops after one level. For example, with maxFee 300, typing 350
                    // shows 300 and sets selectedTip to 300.
                    if (tipDeposit > maxFee) {
                        etCustomThanksFee.setText(String.valueOf(maxFee));
                        // Puts the cursor after the replaced text.
                        etCustomThanksFee.setSelection(etCustomThanksFee.getText().length());
                        selectedTip = maxFee;
                        // Keeps this outer call's button label in step with the capped text.
                        content = String.valueOf(maxFee);
                    } else {
                        selectedTip = tipDeposit;
                    }
                    if (extraFee > 0) {
                        btAdd.setText(String.format("再添加%s元", content));
                    } else {
                        btAdd.setText(String.format("添加%s元", content));
                    }
                    btAdd.setEnabled(true);
                }
            }
        });
    }

    /**
     * 透明状态栏, 沉浸式
     */
    private void initMapModule() {
        // The window flags below are applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!RomUtils.isEmotionUi31()) {
                topActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // Required for setStatusBarColor to take effect.
            topActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                // Where dark status-bar icons are supported, the bar is set to light mode on
                // white; otherwise it gets StatusBarUtil's default color.
                StatusBarUtil.setStatusBarLightMode(topActivity.getWindow(), true);
                topActivity.getWindow().setStatusBarColor(Color.WHITE);
            } else {
                topActivity.getWindow().setStatusBarColor(StatusBarUtil.DEFAULT_COLOR);
            }
        }
    }

    /**
     * One handler for all bound clicks.
     */
    @OnClick({R.id.ivBack, R.id.ivFive, R.id.ivTen, R.id.ivTwenty, R.id.btAdd})
    public void onItemClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ivFive:
                // Each preset sets selectedTip before calling selectPresetFee, because that method
                // reads selectedTip for the button label.
                selectedTip = 5.0f;
                selectPresetFee(5);
                break;
            case R.id.ivTen:
                selectedTip = 10.0f;
                selectPresetFee(10);
                break;
            case R.id.ivTwenty:
                selectedTip = 20.0f;
                selectPresetFee(20);
                break;
            case R.id.btAdd:
                // Submits the fee update.
                reportPictureInPictureSupport();
                break;
        }
    }

    /**
     * 选择 感谢费金额
     *
     * @param selectedFee 选中的感谢费金额
     */
    private void selectPresetFee(int selectedFee) {
        //隐藏键盘
        ScreenUtil.hideKeyboard(etCustomThanksFee);
        // Hides the custom field and shows the label again. Any typed text stays but is no longer
        // used, since selectedTip now holds the preset.
        etCustomThanksFee.setVisibility(View.INVISIBLE);
        tvCustomYun.setVisibility(View.INVISIBLE);
        tvCustomThanksFee.setVisibility(View.VISIBLE);


        // Clearing all three and then selecting the match leaves exactly one preset highlighted; a
        // value other than 5, 10 or 20 leaves none.
        ivFive.setSelected(false);
        ivTen.setSelected(false);
        ivTwenty.setSelected(false);
        switch (selectedFee) {
            case 5:
                ivFive.setSelected(true);
                break;
            case 10:
                ivTen.setSelected(true);
                break;
            case 20:
                ivTwenty.setSelected(true);
                break;
        }

        if (extraFee > 0) {
            // The label shows only the increment, not the new total.
            btAdd.setText(String.format("再添加%s元", NumberFormatUtil.formatDouble(selectedTip)));
        } else {
            btAdd.setText(String.format("添加%s元", NumberFormatUtil.formatDouble(selectedTip)));
        }
        btAdd.setEnabled(true);
    }

    /**
     * 修改订单感谢费
     */
    private void reportPictureInPictureSupport() {
        ScreenUtil.hideKeyboard(etCustomThanksFee);

        Map<String, String> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        // tip_price is the new total, not the increment: with extraFee 5.5 and the 10 preset, 15.5
        // is sent.
        params.put("tip_price", NumberFormatUtil.formatDouble(extraFee + selectedTip));

        // Only success is handled here: it sets RESULT_OK and closes, so the caller learns the
        // order changed.
        RestNetClient.getInstance().putRequest("carpool/book/passenger/ride", params, new NetClient.ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The event is reported as soon as the request is issued, without waiting for the
        // response, and carries the same total.
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("money", extraFee + selectedTip);
        eventParams.put("order_id", ride.getId());
        eventParams.put("source", 0);
        AdReporter.onEvent(this, "ckd_service_sfc_passenger_radarPage_add_thanksfee", eventParams);
    }

    @Override
    public void onResume() {
        // Each lifecycle override brackets its super call with ActivityInfo trace calls named
        // after this class.
        ActivityInfo.resumeActivity(AddThanksFeeActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(AddThanksFeeActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(AddThanksFeeActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(AddThanksFeeActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop is reported after the super call.
        ActivityInfo.stopActivity();
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(AddThanksFeeActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(AddThanksFeeActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(AddThanksFeeActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(AddThanksFeeActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for both the back path and the successful update, after the super call.
        ActivityInfo.finishActivity(AddThanksFeeActivity.class.getName());
    }
}
