/*
 * Lets a driver waive all or part of a ride's fare. The fees arrive as intent extras in hundredths
 * of the display unit. The driver picks a full waiver, a fixed discount or a custom amount, and
 * the confirm button opens a dialog whose confirm action posts that choice to the server. The
 * selected option, the fee fields and the input text together set the button label through
 * updateInputVisibility and updateConfirmText. A text watcher holds the custom amount to one
 * hundredth below the total, and a keyboard helper, registered in onCreate and released in
 * onDestroy, pads and scrolls the layout around the soft keyboard.
 */
package com.belralor.booking.driver.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.KeyboardVisibilityHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DecimalInputFilter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DriverCarFreeActivity extends BaseActivity {
    /**
     * One animator is reused for every focus change of the amount field; animateInputScale creates
     * it on first use.
     */
    public ValueAnimator animator;

    @BindView(R.id.bt_confirm)
    Button bt_confirm;

    @BindView(R.id.et_input_number)
    EditText et_input_number;

    @BindView(R.id.ll_input_number)
    RelativeLayout ll_input_number;
    /**
     * Watches the keyboard over root_view; it is registered at the end of onCreate and
     * unregistered in onDestroy.
     */
    public KeyboardVisibilityHelper mHelper;

    @BindView(R.id.nsv_root)
    NestedScrollView nsv_root;

    @BindView(R.id.rb_discount)
    RadioButton rb_discount;

    @BindView(R.id.rb_free)
    RadioButton rb_free;

    @BindView(R.id.rb_other)
    RadioButton rb_other;

    @BindView(R.id.rg_free_info)
    RadioGroup rg_free_info;

    @BindView(R.id.root_view)
    RelativeLayout root_view;

    @BindView(R.id.tv_input_number_hint)
    TextView tv_input_number_hint;

    @BindView(R.id.tv_title_desc)
    TextView tv_title_desc;

    @BindView(R.id.view_focus_live)
    View view_focus_live;
    public int rideStatus;
    public String rideId;
    /**
     * Fees read from the launching intent, in hundredths of the display unit; a missing extra
     * counts as 0 and totalFee is their sum.
     */
    public int rideFee;
    public int thanksFee;
    public int extraFee;
    public int totalFee;
    /**
     * Discount option amount in whole display units: 20% of rideFee, rounded, at least 1, and
     * multiplied by 100 before it is submitted.
     */
    public int discountFee;
    /**
     * Largest waivable amount, totalFee minus one hundredth, formatted with two decimals; it stays
     * null when totalFee is not positive.
     */
    public String freeFeeText;
    /**
     * Option compared in onClick to decide between selecting and clearing; it is -1 after
     * clearSelection. It starts as the full-waiver option, which matches the label onCreate shows.
     */
    public int checkId = R.id.rb_free;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b7);
        ButterKnife.bind(this);
        Typeface barlow = ResourceUtil.getInstance().getBarlowBoldTypeface();
        this.rideStatus = getIntent().getIntExtra("rideStatus", 0);
        this.rideId = getIntent().getStringExtra("rideId");
        this.rideFee = getIntent().getIntExtra("ride_fee", 0);
        this.thanksFee = getIntent().getIntExtra("thanks_fee", 0);
        this.extraFee = getIntent().getIntExtra("extra_fee", 0);
        this.totalFee = this.rideFee + this.thanksFee + this.extraFee;
        this.et_input_number.setTypeface(barlow);
        if (this.totalFee > 0) {
            // Subtracting one keeps the waiver one hundredth below the total, so a total of 3000
            // formats as 29.99. Because that text is not "0", the input stays hidden and the
            // amount appears on the button.
            this.freeFeeText = new DecimalFormat("0.00").format(((this.totalFee - 1) * 1.0f) / 100.0f);
            updateInputVisibility(this.freeFeeText);
        }
        trackFreeView(this.rideId, this.rideStatus);
        // The field starts at 80% scale, the unfocused size that animateInputScale shrinks back
        // to.
        this.et_input_number.setScaleX(0.8f);
        this.et_input_number.setScaleY(0.8f);
        this.et_input_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DriverCarFreeActivity.this.animateInputScale(hasFocus);
            }
        });
        this.et_input_number.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        this.et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text resets the button to its default label and leaves the field as it is.
                if (StringUtils.isEmpty(editable.toString())) {
                    DriverCarFreeActivity.this.updateConfirmText("");
                    return;
                }
                String s = editable.toString().trim();
                // Drop a leading zero unless it belongs to a decimal like "0.x"
                if (s.length() > 1 && s.startsWith("0") && s.indexOf(".") != 1) {
                    String s2 = s.substring(1);
                    // setText here re-enters this watcher with the shortened text, so "007" loses
                    // one zero per pass until it reads "7"; "0.5" is kept because its dot sits at
                    // index 1.
                    DriverCarFreeActivity.this.et_input_number.setText(s2);
                    if (s2.length() >= 1 && !s2.startsWith(".")) {
                        DriverCarFreeActivity.this.et_input_number.setSelection(s2.length());
                    }
                }
                // A field that is empty or begins with a dot, such as ".5", is wiped and the
                // button reset, so the parse below only sees text with a leading digit.
                if (StringUtils.isEmpty(DriverCarFreeActivity.this.et_input_number.getText().toString().trim()) || DriverCarFreeActivity.this.et_input_number.getText().toString().trim().startsWith(".")) {
                    DriverCarFreeActivity.this.et_input_number.setText("");
                    DriverCarFreeActivity.this.updateConfirmText("");
                    return;
                }
                // Clamp the input to the maximum reducible amount
                if (Float.parseFloat(DriverCarFreeActivity.this.et_input_number.getText().toString().trim()) - (((DriverCarFreeActivity.this.totalFee - 1) * 1.0f) / 100.0f) > 0.0f) {
                    // With a total of 3000, typing 35 exceeds 29.99, so the field is rewritten to
                    // "29.99" and a toast is shown; the rewrite re-enters the watcher, which then
                    // finds the value in range.
                    String hint = new DecimalFormat("0.00").format(((DriverCarFreeActivity.this.totalFee - 1) * 1.0f) / 100.0f);
                    DriverCarFreeActivity.this.et_input_number.setText(hint);
                    DriverCarFreeActivity.this.et_input_number.setSelection(hint.length());
                    ToastUtil.showToastText("减免超过最大金额");
                }
                // The button label follows whatever text is left after the adjustments above.
                if (!TextUtils.isEmpty(DriverCarFreeActivity.this.et_input_number.getText().toString().trim())) {
                    DriverCarFreeActivity.this.updateConfirmText(DriverCarFreeActivity.this.et_input_number.getText().toString().trim());
                } else {
                    DriverCarFreeActivity.this.updateConfirmText("");
                }
            }
        });
        this.mHelper = new KeyboardVisibilityHelper(this.topActivity, this.root_view);
        this.mHelper.setStatusListener(new KeyboardVisibilityHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible, int height) {
                // While the keyboard is up, the bottom padding equals its height so the content
                // above it stays reachable, and the view scrolls to the bottom to keep the input
                // and button visible. On hide the padding goes back to 0 and the view scrolls to
                // the top.
                if (visible) {
                    DriverCarFreeActivity.this.root_view.setPadding(DriverCarFreeActivity.this.root_view.getPaddingLeft(), DriverCarFreeActivity.this.root_view.getPaddingTop(), DriverCarFreeActivity.this.root_view.getPaddingRight(), height);
                    DriverCarFreeActivity.this.scrollRoot(false);
                    return;
                }
                DriverCarFreeActivity.this.root_view.setPadding(DriverCarFreeActivity.this.root_view.getPaddingLeft(), DriverCarFreeActivity.this.root_view.getPaddingTop(), DriverCarFreeActivity.this.root_view.getPaddingRight(), 0);
                DriverCarFreeActivity.this.scrollRoot(true);
            }
        });
        this.mHelper.registerListener();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Styles the status bar dark against root_view directly, then returns false.
        ScreenUtil.setStatusBarBlack(this, this.root_view);
        return false;
    }

    @Override
    @OnClick({R.id.ivBack, R.id.rb_free, R.id.bt_confirm, R.id.rb_discount, R.id.rb_other})
    public void onClick(View v) {
        // Every bound click is reported to the analytics helper before it is handled.
        CydeZaHelp.trackViewClick(v);
        switch (v.getId()) {
            case R.id.bt_confirm:
                // Confirm reads the radio group's checked id, not the checkId field. It passes a
                // free_type code with an amount in hundredths: 1 for the discount, 2 for the full
                // waiver and 9 for a custom amount.
                int checkId = this.rg_free_info.getCheckedRadioButtonId();
                switch (checkId) {
                    case R.id.rb_discount:
                        // A discountFee of 5 is sent as 500.
                        showFreeConfirmDialog(1, this.discountFee * 100);
                        return;
                    case R.id.rb_free:
                        // A total of 3000 sends 2999.
                        showFreeConfirmDialog(2, this.totalFee - 1);
                        return;
                    case R.id.rb_other:
                        if (!StringUtils.isEmpty(this.et_input_number.getText().toString())) {
                            BigDecimal price = new BigDecimal(this.et_input_number.getText().toString().trim());
                            BigDecimal priceCompare = new BigDecimal(String.valueOf(0));
                            // Only a strictly positive amount passes. "12.5" is scaled to 1250
                            // hundredths, and intValue drops any digits past the second decimal,
                            // so 12.555 becomes 1255.
                            if (price.compareTo(priceCompare) != 0 && price.compareTo(priceCompare) >= 0) {
                                showFreeConfirmDialog(9, price.multiply(new BigDecimal("100")).intValue());
                                return;
                            } else {
                                ToastUtil.showToastText("请输入减免金额");
                                return;
                            }
                        } else {
                            ToastUtil.showToastText("请输入减免金额");
                            return;
                        }
                    default:
                        return;
                }
            case R.id.ivBack:
                finish();
                break;
            case R.id.rb_discount:
            case R.id.rb_free:
            case R.id.rb_other:
                // Tapping the already selected option clears the selection
                if (v.getId() == this.checkId) {
                    clearSelection();
                    break;
                } else {
                    onFreeTypeSelected(v.getId());
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Records the new option and refreshes the input and button for it. The two fixed options hide
     * the input, close the keyboard and move focus to view_focus_live; the custom option empties
     * the field and shows it, with the button in its default state.
     */
    public final void onFreeTypeSelected(int checkId) {
        this.checkId = checkId;
        switch (checkId) {
            case R.id.rb_discount:
                // Twenty percent of rideFee is converted to whole units and rounded: a rideFee of
                // 2350 gives 4.7, which rounds to 5, while a rideFee of 200 gives 0.4, which
                // rounds to 0 and is then raised to 1.
                this.discountFee = (int) Math.round((this.rideFee * 0.2d) / 100.0d);
                if (this.discountFee < 1) {
                    this.discountFee = 1;
                }
                updateInputVisibility(this.discountFee + "");
                DisplayUtils.hideKeyboardForView(this.et_input_number);
                this.et_input_number.clearFocus();
                this.view_focus_live.requestFocus();
                return;
            case R.id.rb_free:
                updateInputVisibility(this.freeFeeText);
                DisplayUtils.hideKeyboardForView(this.et_input_number);
                this.et_input_number.clearFocus();
                this.view_focus_live.requestFocus();
                return;
            case R.id.rb_other:
                this.et_input_number.setText("");
                // Passing "0" makes updateInputVisibility show the input and put the button in its
                // default state.
                updateInputVisibility("0");
                return;
            default:
                return;
        }
    }

    /**
     * The request is sent only when the dialog's confirm action fires, while the confirm-view
     * event is tracked as soon as the dialog is shown.
     */
    public final void showFreeConfirmDialog(int type, int fee) {
        new AlertDialog.Builder().setTitle(ResourceUtil.getInstance().getStringById(R.string.hm)).setMessage(ResourceUtil.getInstance().getStringById(R.string.hk)).setCancelText(ResourceUtil.getInstance().getStringById(R.string.rl)).setConfirmText(ResourceUtil.getInstance().getStringById(R.string.hl)).setConfirmClickListener(v -> submitFreeCharge(type, fee)).create().show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        trackAffirmFreeView(this.rideId, this.rideStatus);
    }

    /**
     * Resets to no option. checkId becomes -1 so the next tap on any option selects it; the group
     * is unchecked, the field is emptied and hidden, and focus moves off the field.
     */
    public final void clearSelection() {
        this.checkId = -1;
        updateConfirmText("0");
        this.rg_free_info.clearCheck();
        DisplayUtils.hideKeyboardForView(this.et_input_number);
        this.et_input_number.setText("");
        this.et_input_number.clearFocus();
        this.view_focus_live.requestFocus();
        this.ll_input_number.setVisibility(View.GONE);
    }

    // Whether the input area reaches within 20dp of the confirm button
    public final boolean isInputOverlapConfirm() {
        // One array is reused for both positions, and only the y value at index 1 is read.
        int[] location = new int[2];
        this.ll_input_number.getLocationOnScreen(location);
        int inputTop = location[1];
        this.bt_confirm.getLocationOnScreen(location);
        int confirmTop = location[1];
        // For example, an input top of 1000 with height 200, a button top of 1230 and 20dp equal
        // to 60px give 1200 > 1170, so the result is true.
        return inputTop + this.ll_input_number.getHeight() > confirmTop - ScreenUtil.dip2px(20.0f);
    }

    public final void updateConfirmText(String fee) {
        // The button shows the amount and is marked selected only for a non-empty value other than
        // "0" after NumberUtils trims it; anything else restores the default label and the
        // unselected state.
        String input = NumberUtils.trimString(fee);
        if (!StringUtils.isEmpty(input) && !StringUtils.equalsText(input, "0")) {
            this.bt_confirm.setSelected(true);
            this.bt_confirm.setText(ResourceUtil.getInstance().getFormattedString(R.string.hj, input));
            return;
        }
        this.bt_confirm.setSelected(false);
        this.bt_confirm.setText("免单");
    }

    public final void animateInputScale(boolean isFocus) {
        // A running animation is stopped first, so a quick focus change does not leave two runs
        // fighting over the scale.
        if (this.animator != null) {
            this.animator.cancel();
        }
        // Gaining focus grows the field from 80% to full size and losing focus shrinks it back;
        // each run starts from the fixed endpoint, not from the current scale.
        float start = isFocus ? 0.8f : 1.0f;
        float end = isFocus ? 1.0f : 0.8f;
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(start, end);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Updates that arrive after the activity starts finishing are ignored.
                    if (DriverCarFreeActivity.this.isFinishing() || DriverCarFreeActivity.this.isDestroyed()) {
                        return;
                    }
                    float scale = (Float) animation.getAnimatedValue();
                    DriverCarFreeActivity.this.et_input_number.setScaleX(scale);
                    DriverCarFreeActivity.this.et_input_number.setScaleY(scale);
                }
            });
            this.animator.setDuration(200L);
        } else {
            this.animator.setFloatValues(start, end);
        }
        this.animator.start();
    }

    @Override
    public void onDestroy() {
        // The keyboard listener is removed before the base class tears down.
        this.mHelper.unregisterListener();
        super.onDestroy();
    }

    public final void scrollRoot(boolean toTop) {
        // Waiting for an idle moment lets the padding change from the keyboard listener be laid
        // out before the scroll; returning false removes the handler after one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 33 and 130 are the framework values of View.FOCUS_UP and View.FOCUS_DOWN.
                DriverCarFreeActivity.this.nsv_root.fullScroll(toTop ? 33 : 130);
                return false;
            }
        });
    }

    /**
     * Sends the waiver request with the user's cid, the ride id, the type code and the amount in
     * hundredths. Only a response with code 0 opens the result screen, finishes this activity and
     * tracks the result. Failures and network errors are tracked with the server code, or -1 for
     * network errors, and the error message.
     */
    public void submitFreeCharge(final int freeType, final int freeAmount) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", this.rideId);
        params.put("free_type", freeType + "");
        params.put("free_amount", freeAmount + "");
        ChannelHelper.getInstance().getAsync("payment/carpool/driver/freeCharge", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (entity != null && entity.getCode() == 0) {
                    DriverFeeResultActivity.start(DriverCarFreeActivity.this);
                    DriverCarFreeActivity.this.finish();
                    DriverCarFreeActivity.this.trackFreeResult(DriverCarFreeActivity.this.rideId, DriverCarFreeActivity.this.rideStatus, freeType, freeAmount, entity.getCode(), entity.getMessage());
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if (entity != null) {
                    DriverCarFreeActivity.this.trackFreeResult(DriverCarFreeActivity.this.rideId, DriverCarFreeActivity.this.rideStatus, freeType, freeAmount, entity.getCode(), entity.getMessage());
                }
            }

            @Override
            public void onNetError(Exception error) {
                super.onNetError(error);
                if (error != null) {
                    DriverCarFreeActivity.this.trackFreeResult(DriverCarFreeActivity.this.rideId, DriverCarFreeActivity.this.rideStatus, freeType, freeAmount, -1, error.getMessage());
                }
            }
        });
    }

    public final void updateInputVisibility(String text) {
        // Only the exact text "0" shows the custom input, and any amount hides it; the same text
        // is then passed on as the button amount.
        if ("0".equals(text)) {
            this.ll_input_number.setVisibility(View.VISIBLE);
        } else {
            this.ll_input_number.setVisibility(View.GONE);
        }
        updateConfirmText(text);
    }

    /**
     * Fires when the confirmation dialog is shown; all three tracking events fix type at 2.
     */
    public final void trackAffirmFreeView(String rideId, int rideStatus) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("order_id", rideId);
        dataMap.put("status", rideStatus);
        dataMap.put("type", 2);
        AdTrackUtil.onEvent(this.context, "ckd_service_sfc_driver_onride_affirm_free_fee_view", dataMap);
    }

    /**
     * The status parameter carries the free_type code, while the "status" key holds rideStatus.
     */
    public final void trackFreeResult(String rideId, int rideStatus, int status, int amount, int code, String msg) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("order_id", rideId);
        dataMap.put("free_type", status);
        dataMap.put("fee", amount);
        dataMap.put("status", rideStatus);
        dataMap.put("code", code);
        dataMap.put("msg", msg);
        dataMap.put("type", 2);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_onride_free_fee_result", dataMap);
    }

    public final void trackFreeView(String rideId, int rideStatus) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("order_id", rideId);
        dataMap.put("status", rideStatus);
        dataMap.put("type", 2);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_onride_free_fee_view", dataMap);
    }

    /**
     * Launches this screen with the ride's id, status and three fees in hundredths, under the same
     * extra keys onCreate reads.
     */
    public static void start(Activity activity, String rideId, int rideStatus, int rideFee, int thanksFee, int extraFee) {
        Intent intent = new Intent(activity, DriverCarFreeActivity.class);
        intent.putExtra("rideStatus", rideStatus);
        intent.putExtra("rideId", rideId);
        intent.putExtra("ride_fee", rideFee);
        intent.putExtra("thanks_fee", thanksFee);
        intent.putExtra("extra_fee", extraFee);
        activity.startActivity(intent);
    }
}
