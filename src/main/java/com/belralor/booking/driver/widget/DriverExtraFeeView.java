/*
 * Shows a card through which a driver sees, requests or enters a highway fee for a ride, based on
 * a DriverExtraFeeResp. The host sets a listener, then calls setData, which stores the ride and
 * runs setView. setView picks one of two modes. With a set highway price, the button goes through
 * handleRequestClick. Without one, the driver types an amount that the text watcher caps and
 * submitExtraFee checks against minFeeFen..maxFeeFen. Bounds are kept as ints in hundredths while
 * the typed text stays in extraFee, and every outgoing action goes to the listener; clicks reach
 * onClick through the generated binding.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.util.DecimalInputFilter;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

@Instrumented
public class DriverExtraFeeView extends FrameLayout {
    /**
     * Hook checked through PatchProxy at the start of most methods; when the proxy reports the
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view fields below are assigned by the generated binding when initViews calls
     * ButterKnife.bind, and are set back to null by unbind.
     */
    @BindView(R.id.root_view)
    public ViewGroup root_view;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;

    @BindView(R.id.btn_request_extra_fee)
    public TextView btn_request_extra_fee;

    @BindView(R.id.tv_unit_prefix)
    public TextView tv_unit_prefix;

    @BindView(R.id.edit_extra_fee)
    public EditText edit_extra_fee;

    @BindView(R.id.edit_extra_fee_hint)
    public TextView edit_extra_fee_hint;

    @BindView(R.id.tv_delete_request)
    public TextView tv_delete_request;


    /**
     * Ride stored by setData and passed back unchanged in every listener call; it may be null, in
     * which case reportHighwayView sends nothing.
     */
    public RideEntity ride;
    /**
     * Lower bound in hundredths used by submitExtraFee; setView replaces the default.
     */
    public int minFeeFen = 100;
    /**
     * Upper bound in hundredths; the text watcher clamps typed input to it and submitExtraFee
     * rejects anything above it.
     */
    public int maxFeeFen = 5000;
    /**
     * Trimmed text of the amount box, updated on every edit; submitExtraFee parses it as a decimal
     * amount.
     */
    public String extraFee;
    public OnFeeActionListener listener;
    /**
     * True when the response has a non-zero highway price; it routes the button to
     * handleRequestClick instead of submitExtraFee and makes setSubmitBtn leave the label alone.
     */
    public boolean hasHighwayPrice;
    public HighwayFeeEntity highwayFee;
    /**
     * Makes the view event fire only once per instance, however many times setData runs.
     */
    public boolean eventReported = false;

    /**
     * Callbacks through which user actions leave the view; each call site skips the call when no
     * listener is set.
     */
    public interface OnFeeActionListener {
        void onPrimaryAction(RideEntity ride);

        void onDeleteRequest(RideEntity ride, HighwayFeeEntity highwayFee);

        void onSubmitFee(RideEntity ride, String fee);

        /**
         * Both callers pass the amount box and true.
         */
        void onRequestInput(View focusView, boolean showKeyboard);
    }

    public DriverExtraFeeView(@NonNull Context context) {
        this(context, null);
    }

    public DriverExtraFeeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and bound once per instance.
     */
    public DriverExtraFeeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view and binds its fields. It then sets up the amount box with
     * a decimal keyboard, DecimalInputFilter, a watcher that caps the value, and a focus listener
     * that swaps the box with its hint.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9515, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // For any non-null inflater the instanceof test is true, so inflation goes through
        // XMLParseInstrumentation; both branches attach the layout to this view and hand the
        // result to ButterKnife.bind.
        ButterKnife.bind(!(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.acn, this, true) : XMLParseInstrumentation.inflate(inflater, R.layout.acn, this, true));
        edit_extra_fee.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        edit_extra_fee.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit_extra_fee.setFilters(new InputFilter[]{new DecimalInputFilter()});
        edit_extra_fee.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9524, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Set before the cap check; if the text is then replaced, the replacement
                // re-enters this watcher and overwrites extraFee with the capped text before
                // setSubmitBtn reads it.
                extraFee = s.toString().trim();
                if (!TextUtils.isEmpty(extraFee)) {
                    //价格大于最大，将游标停在最大处
                    BigDecimal currentValue = new BigDecimal(extraFee);
                    // Converts the typed amount to hundredths. For example, "60" becomes 6000, and
                    // "12.345" becomes 1234.50 after setScale, which intValue truncates to 1234.
                    int currentValueFen = currentValue.multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).intValue();
                    // With the default cap of 5000, typing 60 (6000) replaces the text with the
                    // cap formatted by NumberFormatUtil and moves the cursor to the end.
                    if (currentValueFen > maxFeeFen) {
                        edit_extra_fee.setText(NumberFormatUtil.formatIntRounded(maxFeeFen));
                        edit_extra_fee.setSelection(edit_extra_fee.getText().length());
                    }
                }

                // In priced mode this returns at once; otherwise it relabels the button for the
                // current amount.
                setSubmitBtn(extraFee);
            }
        });

        edit_extra_fee.setOnFocusChangeListener((v, hasFocus) -> {
            if (PatchProxy.proxy(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, DriverExtraFeeView.this, changeQuickRedirect, false, 9523, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // When the box loses focus while empty, the hint takes its place and the unit prefix
            // hides; INVISIBLE keeps the box's layout space. Any other focus change shows the box
            // and the prefix and hides the hint.
            if (!hasFocus && edit_extra_fee.getText().length() == 0) {
                edit_extra_fee_hint.setVisibility(VISIBLE);
                tv_unit_prefix.setVisibility(GONE);
                edit_extra_fee.setVisibility(INVISIBLE);
            } else {
                edit_extra_fee_hint.setVisibility(GONE);
                tv_unit_prefix.setVisibility(VISIBLE);
                edit_extra_fee.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Sets the card state from the response. A null response, missing fee data or a gather status
     * below 1 hides the whole card before the bounds or the mode flag are touched. Otherwise it
     * updates the bounds, reports the first view, fills texts and visibilities for priced or
     * unpriced mode, and shows the card.
     */
    private void setView(DriverExtraFeeResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 9516, new Class[]{DriverExtraFeeResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // 是否开启额外费用提醒
        final boolean isOpen = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_ExtraFeeNoticeEnable() == 1;
        if (resp == null || resp.getHighwayfee() == null) {
            root_view.setVisibility(GONE);
            return;
        }
        highwayFee = resp.getHighwayfee();
        if (highwayFee == null || highwayFee.getGather_highway_status() < 1) {
            root_view.setVisibility(GONE);
            return;
        }
        // Order matters: the maximum is clamped against the already raised minimum, so the range
        // is never empty. A server minimum of 50 becomes 100, and a server maximum of 30 then
        // becomes 100 as well.
        minFeeFen = Math.max(highwayFee.getHighway_money_min_fen(), 100); // 最少1元
        maxFeeFen = Math.max(highwayFee.getHighway_money_max_fen(), minFeeFen); // 最大金额

        // 首次遇见出现上报
        if (!eventReported) {
            reportHighwayView(ride);
            eventReported = true;
        }
        //展示类型
        if (highwayFee.getHigh_way_price() == 0) {
            hasHighwayPrice = false;
            tv_title.setText(ResourceUtil.getInstance().getString(R.string.lm));
            if (highwayFee.getHighway_fee_status() == 3) {
                tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.lb));
                btn_request_extra_fee.setVisibility(GONE);
                tv_subtitle.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(25.0F));
                edit_extra_fee.setVisibility(GONE);
                edit_extra_fee_hint.setVisibility(GONE);
            } else {
                // 待填写收费金额
                tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.l_));
                // Clearing the text fires the watcher, which sets extraFee to empty and relabels
                // the button, because hasHighwayPrice is already false here.
                edit_extra_fee.setText("");
                extraFee = "";
                btn_request_extra_fee.setBackgroundResource(R.drawable.dz);
                btn_request_extra_fee.setTextColor(getResources().getColor(R.color.fd));
                btn_request_extra_fee.setVisibility(VISIBLE);
                tv_subtitle.setPadding(0, 0, 0, 0);
                edit_extra_fee.setVisibility(VISIBLE);
                edit_extra_fee_hint.setVisibility(VISIBLE);
            }
            tv_unit_prefix.setVisibility(GONE);
            tv_delete_request.setVisibility(GONE);
        } else {
            // A non-zero price puts the formatted price in the title, and pay_highway_status picks
            // the subtitle and controls. Pay statuses other than 0, 1 and 2 leave the subtitle and
            // visibilities as the previous call set them.
            hasHighwayPrice = true;
            tv_subtitle.setPadding(0, 0, 0, 0);
            tv_title.setText(ResourceUtil.getInstance().getFormattedString(R.string.ln, NumberFormatUtil.formatIntHundredths(highwayFee.getHigh_way_price())));
            btn_request_extra_fee.setBackgroundResource(R.drawable.dz);
            btn_request_extra_fee.setTextColor(getResources().getColor(R.color.fd));
            switch (highwayFee.getPay_highway_status()) {
                case 0:
                    tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.le));
                    btn_request_extra_fee.setVisibility(isOpen ? VISIBLE : View.GONE);
                    tv_unit_prefix.setVisibility(GONE);
                    edit_extra_fee.setVisibility(GONE);
                    edit_extra_fee_hint.setVisibility(GONE);
                    tv_delete_request.setVisibility(VISIBLE);
                    break;
                case 1:
                    tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.ld));
                    btn_request_extra_fee.setVisibility(isOpen ? VISIBLE : View.GONE);
                    tv_unit_prefix.setVisibility(GONE);
                    edit_extra_fee.setVisibility(GONE);
                    edit_extra_fee_hint.setVisibility(GONE);
                    tv_delete_request.setVisibility(VISIBLE);
                    break;
                case 2:
                    tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.lc));
                    btn_request_extra_fee.setVisibility(INVISIBLE);
                    tv_unit_prefix.setVisibility(GONE);
                    edit_extra_fee.setVisibility(GONE);
                    edit_extra_fee_hint.setVisibility(GONE);
                    tv_delete_request.setVisibility(GONE);
                    break;
            }
            // Fee status 3 overrides the switch: the price moves into the subtitle, the title
            // changes, and both actions are hidden.
            if (highwayFee.getHighway_fee_status() == 3) {
                tv_title.setText(ResourceUtil.getInstance().getString(R.string.lo));
                tv_subtitle.setText(ResourceUtil.getInstance().getFormattedString(R.string.ln, NumberFormatUtil.formatIntHundredths(highwayFee.getHigh_way_price())));
                btn_request_extra_fee.setVisibility(INVISIBLE);
                tv_delete_request.setVisibility(GONE);
            }
            // The label depends only on whether status is 1. setSubmitBtn will not overwrite it,
            // because hasHighwayPrice is true.
            if (highwayFee.getStatus() == 1) {
                btn_request_extra_fee.setText(ResourceUtil.getInstance().getString(R.string.kr));
            } else {
                btn_request_extra_fee.setText(ResourceUtil.getInstance().getString(R.string.kp));
            }
        }
        // Reached only after a branch has set every view, so the card appears in its final state.
        root_view.setVisibility(VISIBLE);
    }

    /**
     * In input mode, puts the typed amount into the button label with the active style, or shows
     * the prompt label with the idle style when the amount is empty.
     */
    private void setSubmitBtn(String extraFee) {
        if (PatchProxy.proxy(new Object[]{extraFee}, this, changeQuickRedirect, false, 9517, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hasHighwayPrice) {
            return;
        }

        if (!TextHelper.isEmpty(extraFee)) {
            btn_request_extra_fee.setText(ResourceUtil.getInstance().getFormattedString(R.string.kt, extraFee));
            btn_request_extra_fee.setBackgroundResource(R.drawable.e0);
            btn_request_extra_fee.setTextColor(getResources().getColor(R.color.ks));
        } else {
            btn_request_extra_fee.setText(ResourceUtil.getInstance().getString(R.string.ks));
            btn_request_extra_fee.setBackgroundResource(R.drawable.dz);
            btn_request_extra_fee.setTextColor(getResources().getColor(R.color.fd));
        }
    }

    /**
     * Single target of the binding for the three clickable views; what the request button does
     * depends on hasHighwayPrice.
     */
    @OnClick({R.id.btn_request_extra_fee, R.id.edit_extra_fee_hint, R.id.tv_delete_request})
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9518, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.btn_request_extra_fee:
                if (hasHighwayPrice) {
                    handleRequestClick();
                } else {
                    submitExtraFee();
                }
                break;
            case R.id.edit_extra_fee_hint:
                // The box is made visible first, so the listener gets a shown view to focus.
                edit_extra_fee.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onRequestInput(edit_extra_fee, true);
                }
                break;
            case R.id.tv_delete_request:
                if (listener != null) {
                    listener.onDeleteRequest(ride, highwayFee);
                }
                break;
            default:
                break;
        }
    }

    /**
     * In priced mode, either hands off to onPrimaryAction or shows a toast explaining why not. Fee
     * statuses 2 and 3 always show a toast. Otherwise status 1 shows a toast, status 2 waits until
     * the time field has passed, and any other status goes ahead. With no fee data it goes
     * straight to the listener.
     */
    private void handleRequestClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (highwayFee != null) {
            switch (highwayFee.getHighway_fee_status()) {
                case 2:
                    ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.l7));
                    break;
                case 3:
                    ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.l6));
                    break;
                default:
                    switch (highwayFee.getStatus()) {
                        case 1:
                            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.l8));
                            break;
                        case 2:
                            // The time field is compared in epoch seconds, so the current
                            // milliseconds are divided by 1000.
                            long showTime = highwayFee.getTime();
                            long nowTime = System.currentTimeMillis() / 1000;
                            if (showTime <= nowTime) {
                                if (listener != null) {
                                    listener.onPrimaryAction(ride);
                                    break;
                                }
                            } else {
                                // Remaining time is shown as mm:ss: 125 seconds gives 02:05.
                                // Minutes are not capped at 59, so 3700 seconds gives 61:40.
                                long seconds = showTime - nowTime;
                                long minute = seconds / 60;
                                long second = seconds % 60;
                                String remainingTime = String.format("%02d", minute) + ":" + String.format("%02d", second);
                                ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.l5, remainingTime));
                                break;
                            }
                            break;
                        default:
                            if (listener != null) {
                                listener.onPrimaryAction(ride);
                                break;
                            }
                            break;
                    }
            }
        } else if (listener != null) {
            listener.onPrimaryAction(ride);
        }
    }

    /**
     * Checks the typed amount in hundredths against the current range and sends the original text,
     * not the hundredths, to onSubmitFee. An out-of-range amount shows the broken bound in a toast
     * instead. An empty amount shows a prompt and focuses the input.
     */
    private void submitExtraFee() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextHelper.isEmpty(extraFee)) {
            BigDecimal currentValue = new BigDecimal(extraFee);
            int currentValueFen = currentValue.multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).intValue();
            // With the bounds raised to at least 100, "0.5" (50) is below the minimum; with the
            // default maximum, "50.01" (5001) is above it.
            if (currentValueFen < minFeeFen) {
                ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.mi, NumberFormatUtil.formatIntHundredths(minFeeFen)));
            } else if (currentValueFen > maxFeeFen) {
                ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.mh, NumberFormatUtil.formatIntHundredths(maxFeeFen)));
            } else {
                if (listener != null) {
                    listener.onSubmitFee(ride, extraFee);
                }
            }
        } else {
            ToastUtil.showToast("请先在下方输入额外费用金额");
            edit_extra_fee.setVisibility(VISIBLE);
            edit_extra_fee_hint.setVisibility(GONE);
            if (listener != null) {
                listener.onRequestInput(edit_extra_fee, true);
            }
            // 延迟200毫秒后请求焦点
            new Handler().postDelayed(() -> {
                if (PatchProxy.proxy(new Object[0], DriverExtraFeeView.this, changeQuickRedirect, false, 9522, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                edit_extra_fee.setVisibility(VISIBLE);
                edit_extra_fee.requestFocus();
            }, 200);
        }
    }

    /**
     * Public entry point; the ride is stored before setView so that the one-time view report can
     * include it.
     */
    public void setData(RideEntity rideEntity, DriverExtraFeeResp resp) {
        if (PatchProxy.proxy(new Object[]{rideEntity, resp}, this, changeQuickRedirect, false, 9514, new Class[]{RideEntity.class, DriverExtraFeeResp.class}, Void.TYPE).isSupported) {
            return;
        }
        this.ride = rideEntity;
        setView(resp);
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it. The listener is read at
     * click time, so it may be set before or after setData.
     */
    public void setOnClickListener(OnFeeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the view event with the order id, its big status, and type 2 when a multi-ride object
     * is present, else 1. Nothing is sent for a null ride, though setView still marks the event as
     * reported.
     */
    private void reportHighwayView(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 9521, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ride != null) {
            HashMap<String, Object> argMap = new HashMap<>();
            argMap.put("order_id", ride.getId());
            argMap.put("status", ride.getBigStatus());
            argMap.put("type", ride.getMulti_ride() != null ? 2 : 1);
            AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_onride_highway_view", argMap);
        }
    }
}
