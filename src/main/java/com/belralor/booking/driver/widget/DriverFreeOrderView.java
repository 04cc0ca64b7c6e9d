/*
 * Shows a driver-side panel for reducing or waiving a passenger's fare, in one of two modes picked
 * by the ride's free-ride state: a selection mode with three radio options and a custom amount
 * field, or a read-only title showing an amount already reduced. setData and setFreeInfo each
 * store their input and rerun refreshView, so they may arrive in either order. Radio taps go
 * through onClick to setFreeBtnSelected or resetSelection, which set discountFee and the button
 * label, while the text watcher and hasValidAmount keep discountFee in step with typed input. The
 * submit button hands the ride, a type code and discountFee in hundredths to FreeOrderListener.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;
import app.ui.text.FontStyleSpan;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.DecimalDigitsInputFilter;
import app.util2.NumberFormatUtil;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 免单-视图
 */
@Instrumented
public class DriverFreeOrderView extends FrameLayout {

    /**
     * PatchProxy.proxy is consulted at the start of each method with this field and a per-method
     * number; when its result reports isSupported, the method returns without running its own
     * body, or returns proxy.result for the boolean method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.root_view)
    public ViewGroup root_view;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;
    @BindView(R.id.btn_free_order)
    public TextView btn_free_order;
    @BindView(R.id.rg_free_info)
    public RadioGroup rg_free_info;
    @BindView(R.id.tv_unit_prefix)
    public TextView tv_unit_prefix;
    @BindView(R.id.edit_free_amount)
    public EditText edit_free_amount;
    @BindView(R.id.edit_free_amount_hint)
    public TextView edit_free_amount_hint;

    public Context context;
    public FreeOrderListener listener;

    /**
     * Set after the first view event is reported, so trackFreeFeeView runs at most once per
     * instance even though refreshView reruns on every setData and setFreeInfo.
     */
    public boolean tracked = false;
    /**
     * Id of the option last chosen through onClick, or -1 for none; a tap on the option whose id
     * matches clears the choice instead of reselecting it.
     */
    public int selectedButtonId = -1;

    /**
     * Fees are integer amounts in hundredths of the display unit, as the /100 conversions and
     * formatIntHundredths show; rideFee drives the discount option, totalFee caps the full and
     * custom reductions, and discountFee is the amount submitted.
     */
    public int rideFee;
    public int totalFee;
    public int discountFee;
    /**
     * Label text for the button; holds either the formatted preset amount or the raw typed text
     * read by hasValidAmount.
     */
    public String amountText;

    public RideEntity ride;
    public FreeChargeInfoEntity freeChargeInfo;

    /**
     * Only cleared in onDetachedFromWindow.
     */
    public Handler handler = new Handler();

    public DriverFreeOrderView(@NonNull Context context) {
        this(context, null);
    }

    public DriverFreeOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverFreeOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so the layout can be inflated into this already-constructed
        // FrameLayout.
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9541, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // Inflates the layout with this view as parent and attaches it, then binds the annotated
        // fields; every later method assumes these fields are non-null.
        ButterKnife.bind(XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.view_driver_free_order, this, true));

        edit_free_amount.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        // Limits typing to two digits after the decimal point, matching the hundredths precision
        // used when the text becomes discountFee.
        edit_free_amount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        edit_free_amount.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9551, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextHelper.isEmpty(s.toString())) {
                    String testPrice = s.toString().trim();
                    // Strips one leading zero unless the decimal point follows it: "05" becomes
                    // "5" while "0.5" is kept. setText re-enters this watcher, so the nested call
                    // checks the shorter text again, and "005" becomes "05", then "5".
                    if (testPrice.length() > 1 && testPrice.startsWith("0") && testPrice.indexOf(".") != 1) {
                        testPrice = testPrice.substring(1);
                        edit_free_amount.setText(testPrice);
                        // Moves the cursor to the end, since setText would otherwise leave it at
                        // the start.
                        if (testPrice.length() >= 1 && !testPrice.startsWith(".")) {
                            edit_free_amount.setSelection(testPrice.length());
                        }
                    }
                    //判断输入的是否只是 . ，应该对.进行兼容处理！！！
                    if (TextHelper.isEmpty(edit_free_amount.getText().toString().trim()) || edit_free_amount.getText().toString().trim().startsWith(".")) {
                        // Clearing the field re-enters the watcher with empty text, which skips
                        // the checks and disables the button through updateOrderButton; the return
                        // then ends the outer call.
                        edit_free_amount.setText("");
                        return;
                    } else {
                        // Caps the typed amount at totalFee - 1 hundredths, which keeps at least
                        // one hundredth payable: with totalFee 3000, typing 35 gives 35 - 29.99 >
                        // 0, so the field becomes "29.99" and a toast says the maximum reduction
                        // was exceeded.
                        double inputFee = NumberUtils.parseFloatOrZero(edit_free_amount.getText().toString().trim()) - (float) (totalFee - 1) / 100;
                        if (inputFee > 0) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            String allfree = df.format((float) (totalFee - 1) / 100);
                            edit_free_amount.setText(allfree);
                            edit_free_amount.setSelection(allfree.length());
                            ToastUtil.showToast("减免超过最大金额");
                        }
                    }
                }

                // Runs for every change not cut short above, so the button state and discountFee
                // follow the current text.
                updateOrderButton();
            }
        });
        // Acts only while the custom-amount option is checked: losing focus with an empty field
        // swaps it for the hint, and INVISIBLE keeps the field's layout space; any other focus
        // change shows the field and unit prefix again.
        edit_free_amount.setOnFocusChangeListener((v, hasFocus) -> {
            if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9550, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (rg_free_info.getCheckedRadioButtonId() == R.id.rb_other) {
                if (!hasFocus && edit_free_amount.getText().length() == 0) {
                    edit_free_amount_hint.setVisibility(VISIBLE);
                    tv_unit_prefix.setVisibility(GONE);
                    edit_free_amount.setVisibility(INVISIBLE);
                } else {
                    edit_free_amount_hint.setVisibility(GONE);
                    tv_unit_prefix.setVisibility(VISIBLE);
                    edit_free_amount.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Stores the ride and rebuilds the panel; the panel stays hidden while the ride is null.
     */
    public void setData(RideEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 9539, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        ride = entity;
        refreshView();
    }

    public void setFreeInfo(FreeChargeInfoEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9540, new Class[]{FreeChargeInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fee info is only needed for state 1, where refreshView hides the panel until it arrives.
        freeChargeInfo = data;
        refreshView();
    }

    /**
     * Chooses what to show from ride and freeChargeInfo: a hidden panel with no ride, the
     * selection mode when the free-ride state is 1 and fee info is present, the reduced-amount
     * title for states 3 and 4, and a hidden panel for any other state or for state 1 without fee
     * info.
     */
    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride != null) {
            if (ride.getFree_ride_state() == 1) {
                if (freeChargeInfo != null) {
                    rideFee = freeChargeInfo.getRide_fee();
                    // The cap for the full and custom options covers the ride, thanks and extra
                    // fees together, while the discount option uses rideFee alone.
                    totalFee = freeChargeInfo.getRide_fee() + freeChargeInfo.getThanks_fee() + freeChargeInfo.getExtra_fee();

                    // Entering selection mode always drops any earlier choice and shows the button
                    // in its disabled default look, so a refresh discards what the driver had
                    // picked.
                    selectedButtonId = -1;
                    rg_free_info.clearCheck();
                    rg_free_info.setVisibility(VISIBLE);
                    tv_unit_prefix.setVisibility(GONE);
                    edit_free_amount.setVisibility(GONE);
                    edit_free_amount_hint.setVisibility(GONE);

                    btn_free_order.setVisibility(VISIBLE);
                    btn_free_order.setText(ResourceUtil.getInstance().getString(R.string.free_order_btn_default));
                    btn_free_order.setBackgroundResource(R.drawable.bg_free_order_btn_disabled);
                    btn_free_order.setTextColor(getResources().getColor(R.color.free_order_text_disabled));

                    root_view.setVisibility(VISIBLE);
                    if (!tracked) {
                        trackFreeFeeView(ride);
                        tracked = true;
                    }
                } else {
                    root_view.setVisibility(GONE);
                }
            } else if (ride.getFree_ride_state() == 3 || ride.getFree_ride_state() == 4) {
                // The driver's reduced amount arrives as text in hundredths; text that fails to
                // parse becomes 0 before formatting.
                String frmat = NumberFormatUtil.formatIntHundredths(NumberUtils.parseIntOrZero(ride.getDriver_free_money()));
                String txt = ResourceUtil.getInstance().getFormattedString(R.string.free_order_reduced_title, frmat);
                SpannableStringBuilder senderNickName = new SpannableStringBuilder(txt);
                // The three spans cover the formatted amount and assume the string resource places
                // it with exactly four characters after it: an amount "12.34" in a 20-character
                // title gives the range 11 to 16.
                senderNickName.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), senderNickName.length() - 4 - frmat.length(), senderNickName.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                senderNickName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.free_order_highlight)), senderNickName.length() - 4 - frmat.length(), senderNickName.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                senderNickName.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPx(getContext(), 17)), senderNickName.length() - 4 - frmat.length(), senderNickName.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_title.setText(senderNickName);

                rg_free_info.setVisibility(GONE);
                tv_unit_prefix.setVisibility(GONE);
                edit_free_amount.setVisibility(GONE);
                edit_free_amount_hint.setVisibility(GONE);

                btn_free_order.setVisibility(GONE);

                root_view.setVisibility(VISIBLE);
                if (!tracked) {
                    trackFreeFeeView(ride);
                    tracked = true;
                }
            } else {
                root_view.setVisibility(GONE);
            }
        } else {
            root_view.setVisibility(GONE);
        }
    }

    /**
     * Returns the selection mode to no choice; clearing the amount runs the text watcher, which
     * sets discountFee to 0, and the listener learns the amount field is no longer in use.
     */
    private void resetSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        selectedButtonId = -1;
        rg_free_info.clearCheck();
        edit_free_amount.setText("");

        rg_free_info.setVisibility(VISIBLE);
        tv_unit_prefix.setVisibility(GONE);
        edit_free_amount.setVisibility(GONE);
        edit_free_amount_hint.setVisibility(GONE);

        btn_free_order.setVisibility(VISIBLE);
        btn_free_order.setText(ResourceUtil.getInstance().getString(R.string.free_order_btn_default));
        btn_free_order.setBackgroundResource(R.drawable.bg_free_order_btn_disabled);
        btn_free_order.setTextColor(getResources().getColor(R.color.free_order_text_disabled));

        if (listener != null) {
            listener.onAmountEditToggled(edit_free_amount, false);
        }
    }

    /**
     * Applies the tapped option: the two presets compute discountFee and enable the button with
     * its amount, while the custom option opens the amount field and leaves the button to
     * updateOrderButton.
     */
    private void setFreeBtnSelected(int id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 9546, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        selectedButtonId = id;
        switch (id) {
            case R.id.rb_free: {
                // A full waiver keeps one hundredth payable: totalFee 3000 gives discountFee 2999.
                discountFee = totalFee - 1;
                amountText = NumberFormatUtil.formatIntHundredths(discountFee);
                btn_free_order.setText(ResourceUtil.getInstance().getFormattedString(R.string.free_order_btn_amount, amountText));
                btn_free_order.setBackgroundResource(R.drawable.bg_free_order_btn_enabled);
                btn_free_order.setTextColor(getResources().getColor(R.color.free_order_highlight));
                tv_unit_prefix.setVisibility(GONE);
                edit_free_amount.setVisibility(GONE);
                edit_free_amount_hint.setVisibility(GONE);
                if (listener != null) {
                    listener.onAmountEditToggled(edit_free_amount, false);
                }
                break;
            }
            case R.id.rb_discount: {
                // Takes 20% of rideFee and rounds it to a whole multiple of 100 hundredths:
                // rideFee 2345 gives 4.69, rounded to 5, so 500. A fee of 200 gives 0.4, rounded
                // to 0, and the floor below raises it to 1.
                discountFee = (int) Math.round((double) rideFee * 0.2 / 100) * 100;
                if (discountFee < 1) {
                    discountFee = 1;
                }
                amountText = NumberFormatUtil.formatIntHundredths(discountFee);
                btn_free_order.setText(ResourceUtil.getInstance().getFormattedString(R.string.free_order_btn_amount, amountText));
                btn_free_order.setBackgroundResource(R.drawable.bg_free_order_btn_enabled);
                btn_free_order.setTextColor(getResources().getColor(R.color.free_order_highlight));
                tv_unit_prefix.setVisibility(GONE);
                edit_free_amount.setVisibility(GONE);
                edit_free_amount_hint.setVisibility(GONE);
                if (listener != null) {
                    listener.onAmountEditToggled(edit_free_amount, false);
                }
                break;
            }
            case R.id.rb_other: {
                // The custom amount starts at zero; the button stays disabled until a positive
                // amount is typed.
                discountFee = 0;
                edit_free_amount.setText("");

                tv_unit_prefix.setVisibility(VISIBLE);
                edit_free_amount.setVisibility(VISIBLE);
                edit_free_amount_hint.setVisibility(GONE);

                updateOrderButton();
                if (listener != null) {
                    listener.onAmountEditToggled(edit_free_amount, true);
                }
                break;
            }
        }
    }

    /**
     * Copies the trimmed field text into amountText and converts it to hundredths in discountFee:
     * "12.34" gives 1234 and true. Empty text sets discountFee to 0 and returns false, "0" sets 0
     * and returns false, and text BigDecimal cannot parse returns false with discountFee
     * unchanged.
     */
    private boolean hasValidAmount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9544, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        amountText = edit_free_amount.getText().toString().trim();
        if (TextHelper.isEmpty(amountText)) {
            discountFee = 0;
            return false;
        }
        try {
            BigDecimal amountInt = new BigDecimal(amountText);
            BigDecimal zero = new BigDecimal(String.valueOf(0));
            // intValue drops any fraction finer than hundredths; the input filter already limits
            // typing to two decimal places.
            discountFee = (amountInt.multiply(new BigDecimal("100")).intValue());
            return amountInt.compareTo(zero) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Enabled look and the typed amount as label when hasValidAmount passes, otherwise the
     * disabled default label; either way discountFee is refreshed as a side effect.
     */
    private void updateOrderButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hasValidAmount()) {
            btn_free_order.setBackgroundResource(R.drawable.bg_free_order_btn_enabled);
            btn_free_order.setTextColor(getResources().getColor(R.color.free_order_highlight));
            btn_free_order.setText(ResourceUtil.getInstance().getFormattedString(R.string.free_order_btn_amount, amountText));
        } else {
            btn_free_order.setBackgroundResource(R.drawable.bg_free_order_btn_disabled);
            btn_free_order.setTextColor(getResources().getColor(R.color.free_order_text_disabled));
            btn_free_order.setText(ResourceUtil.getInstance().getString(R.string.free_order_btn_default));
        }
    }

    /**
     * The binding class forwards clicks from each listed id here, so the radio options are handled
     * as plain clicks rather than through a RadioGroup listener.
     */
    @OnClick({R.id.btn_free_order, R.id.iv_tips, R.id.tv_title, R.id.edit_free_amount_hint, R.id.rb_free, R.id.rb_discount, R.id.rb_other})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9547, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ClickTracker.trackClick(view);
        switch (view.getId()) {
            case R.id.btn_free_order: {
                if (ride != null && listener != null) {
                    // The type code follows the option the group reports as checked: 1 for the
                    // discount, 2 for the full waiver, 9 for a custom amount, with discountFee as
                    // the amount in every case.
                    switch (rg_free_info.getCheckedRadioButtonId()) {
                        case R.id.rb_discount:
                            listener.onFreeOrderSubmit(ride, 1, discountFee);
                            break;
                        case R.id.rb_free:
                            listener.onFreeOrderSubmit(ride, 2, discountFee);
                            break;
                        case R.id.rb_other:
                            // A custom amount is sent only when positive; otherwise a toast asks
                            // the driver to enter the reduction amount.
                            if (discountFee > 0) {
                                listener.onFreeOrderSubmit(ride, 9, discountFee);
                            } else {
                                ToastUtil.showToast("请输入减免金额");
                            }
                            break;
                        default:
                            // No option checked, so a toast asks the driver to choose a waiver
                            // method.
                            ToastUtil.showToast("请选择免单方式");
                            break;
                    }
                }
                break;
            }
            case R.id.iv_tips:
            case R.id.tv_title: {
                // The tip toast, which says the fare can be reduced to no less than 0.01, appears
                // only while the tips icon is visible.
                if (iv_tips.getVisibility() == VISIBLE) {
                    ToastUtil.showToast("最多只能为乘客减免至0.01元。");
                }
                break;
            }
            case R.id.rb_free:
            case R.id.rb_discount:
            case R.id.rb_other:
                // Tapping the already-selected option acts as a toggle and clears the choice.
                if (view.getId() == selectedButtonId) {
                    resetSelection();
                } else {
                    setFreeBtnSelected(view.getId());
                }
                break;
            // Shows the amount field and reports it as in use; the focus listener later restores
            // or hides the hint.
            case R.id.edit_free_amount_hint: {
                edit_free_amount.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onAmountEditToggled(edit_free_amount, true);
                }
                break;
            }
        }
    }

    /**
     * Overloads View.setOnClickListener by parameter type rather than overriding it, so it only
     * stores the callback and leaves the view's own click handling untouched.
     */
    public void setOnClickListener(FreeOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one view event with the order id, status and a type of 2 when the ride has a
     * multi-ride value, otherwise 1; a null ride reports nothing.
     */
    private void trackFreeFeeView(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 9548, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", ride.getId());
        map.put("status", ride.getBigStatus());
        map.put("type", ride.getMulti_ride() != null ? 2 : 1);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_onride_free_fee_view", map);
    }

    /**
     * freeType is the code chosen in onClick and rebateFee is discountFee in hundredths;
     * onAmountEditToggled receives the amount field and whether it is now in use.
     */
    public interface FreeOrderListener {
        void onFreeOrderSubmit(RideEntity ride, int freeType, int rebateFee);

        void onAmountEditToggled(View view, boolean visible);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9549, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Drops any callbacks still queued on the handler, so none runs after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
    }
}
