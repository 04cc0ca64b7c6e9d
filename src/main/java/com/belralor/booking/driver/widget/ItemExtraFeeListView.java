/*
 * Renders one passenger's highway-fee row in one of two modes picked by feeType, which, like
 * lastView, must be set before setData because setData reads both. Mode 1 shows either a read-only
 * paid or pending status or an amount input. Mode 2 always shows the read-only status plus a
 * divider. Typed amounts are stripped of leading zeros and converted to fen in afterTextChanged.
 * They are then checked against the entity's min and max, stored back on the entity as its edit
 * price, and reported through ChildFeeListener. In the status view, the current tip text decides
 * which callback a tap on it fires.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.util.TwoDecimalInputFilter;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CircleImageNewView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static com.belralor.booking.common.util.TimeFormatUtils.currentTimeMillis;
import static app.util2.ScreenUtil.dpToPxDefault;
import static com.belralor.booking.util.MoneyFormatter.formatFenPlainTwoDecimal;

/**
 * Row view whose bound children are filled from one HighwayFeeEntity per setData call.
 */
public class ItemExtraFeeListView extends ConstraintLayout {

    @BindView(R.id.iv_psg_photo)
    CircleImageNewView iv_psg_photo;

    @BindView(R.id.tv_psg_name)
    TextView tv_psg_name;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.img_next)
    ImageView img_next;

    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    @BindView(R.id.group_fee_edit)
    Group editFeeGroup;

    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tv_extra_child_fee_hint)
    TextView tv_extra_child_fee_hint;

    @BindView(R.id.edit_child_fee)
    EditText edit_child_fee;

    @BindView(R.id.line)
    View line;//最后一个手动加的不显示

    @BindView(R.id.tv_high_way_fee_instant_payment_tip)
    TextView tv_high_way_fee_instant_payment_tip;

    /**
     * Receiver for focus, input, reminder, wallet and validity events; every call site checks it
     * for null first.
     */
    public ChildFeeListener childFeeListener;
    /**
     * Entity last passed to setData; the fee watcher writes the typed amount into it.
     */
    public HighwayFeeEntity data;
    /**
     * 1 selects the editable-or-status layout, 2 the status-only layout; any other value leaves
     * the views untouched in setData.
     */
    public int feeType;
    /**
     * Result of the last amount check; it is only updated while a listener is attached.
     */
    public boolean feeValid = false;
    /**
     * When true in mode 2, the divider is hidden and the bottom padding is changed.
     */
    public boolean lastView = false;
    /**
     * Kept so a later setData can detach the previous watcher before adding a new one.
     */
    private TextWatcher feeWatcher;

    public ItemExtraFeeListView(Context context) {
        super(context);
        initView(context);
    }

    public ItemExtraFeeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemExtraFeeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor, so the bound fields are set once construction finishes.
     */
    public final void initView(Context context) {
        View rootView = inflate(context, R.layout.so, this);
        ButterKnife.bind(this, rootView);
    }

    private void setLineVisible(boolean visible) {
        if (visible) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
            // Only the last row in mode 2 gets extra top and bottom padding when its divider is
            // hidden.
            if (feeType == 2) {
                rootView.setPadding(0, (int) dpToPxDefault(24), 0, (int) dpToPxDefault(16));
            }
        }
    }

    /**
     * Builds the status tip and state text, then attaches a click handler that dispatches on
     * whatever the tip shows at click time.
     */
    private void setViewState(HighwayFeeEntity data) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (data.getPay_highway_status() == 1) {
            sb.append("已查看，");
        } else {
            sb.append("未查看，");
        }
        // && binds tighter than ||, so this is status 1, or status 2 with a positive time that is
        // already in the past.
        if (data.getStatus() == 1 ||
                data.getStatus() == 2 &&
                        data.getTime() > 0 && currentTimeMillis() - data.getTime() > 0) {
            sb.append(ResourceUtil.getInstance().getStringById(R.string.hf));
        } else {
            sb.append(ResourceUtil.getInstance().getStringById(R.string.he));
        }
        // Both prefixes are four characters, so index 4 bolds only the appended string resource
        // and never exceeds the length.
        sb.setSpan(new StyleSpan(Typeface.BOLD), 4, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tip.setText(sb);
        img_next.setVisibility(VISIBLE);
        if (data.getPay_highway_status() == 2) {
            tv_state.setText("已支付" + formatFenPlainTwoDecimal(data.getHigh_way_price()) + "元");
            tv_state.setTextColor(Color.parseColor("#05B721"));
            // A paid row replaces the bold tip with a wallet hint, so a tap on it reaches the
            // wallet branch below.
            tv_tip.setText("可在钱包查看高速费");
            img_next.setVisibility(VISIBLE);
        } else {
            if (data.getHighway_fee_status() == 3) {//已超时
                tv_tip.setText("支付已超时");
                img_next.setVisibility(GONE);
            }
            tv_state.setText("待支付" + formatFenPlainTwoDecimal(data.getHigh_way_price()) + "元");
            tv_state.setTextColor(Color.parseColor("#8D99A5"));
        }
        tv_tip.setOnClickListener(v -> {
            CydeZaHelp.a(v);
            // Dispatch depends on the displayed text, so changing these literals or the string
            // resources changes which callback fires.
            String tip = tv_tip.getText().toString().trim();
            if (TextUtils.isEmpty(tip)) {
                return;
            }
            //已提醒
            if (tip.contains("已提醒")) {
                ToastUtil.showToastText("已经提醒过乘客啦！");
            } else if (tip.contains("提醒付款")) {
                //提示乘客支付高速费
                if (null != childFeeListener) {
                    childFeeListener.onRemindPayment(data);
                }
            } else if (tip.contains("钱包")) {
                if (null != childFeeListener) {
                    childFeeListener.onWalletClick();
                }
            }
        });
    }

    public void setChildFeeClickListener(ChildFeeListener childFeeListener) {
        this.childFeeListener = childFeeListener;
    }

    public HighwayFeeEntity getData() {
        return data;
    }

    /**
     * A null entity is ignored and keeps the previous content; views are reconfigured on every
     * call, so a reused row resets its layout.
     */
    public void setData(HighwayFeeEntity data) {
        if (null == data) {
            return;
        }
        this.data = data;
        if (!TextUtils.isEmpty(data.getPassagerUrl())) {
            GlideImageUtil.loadDefaultFemale(data.getPassagerUrl(), iv_psg_photo);
        }
        // A missing name shows as empty text rather than "null".
        tv_psg_name.setText(data.getPassagerName() == null ? "" : data.getPassagerName());
        // Shows the allowed range; for min 100 and max 5000 fen this reads as the 1.00 to 50.00
        // range.
        tv_extra_child_fee_hint.setText("输入金额" + formatFenPlainTwoDecimal(data.getHighway_money_min_fen()) + "-" + formatFenPlainTwoDecimal(data.getHighway_money_max_fen()) + "元");
        tv_high_way_fee_instant_payment_tip.setVisibility(GONE);
        if (feeType == 1) {
            tv_tip.setText(data.getPassagerEndPoint());
            img_next.setVisibility(GONE);
            setLineVisible(false);
            // A row that is not yet gathered but already has a positive price is shown read-only;
            // any other row gets the input.
            if (data.getGather_highway_status() == 0 && data.getHigh_way_price() > 0) {
                rootView.setBackground(null);
                rootView.setPadding((int) dpToPxDefault(16), (int) dpToPxDefault(24), (int) dpToPxDefault(16), (int) dpToPxDefault(22));
                setEditable(false, edit_child_fee);
                tv_extra_child_fee_hint.setVisibility(GONE);
                tv_state.setVisibility(VISIBLE);
                editFeeGroup.setVisibility(GONE);
                setViewState(data);
            } else {
                rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.bhl));
                rootView.setPadding((int) dpToPxDefault(16), (int) dpToPxDefault(24), (int) dpToPxDefault(16), (int) dpToPxDefault(36));
                setEditable(true, edit_child_fee);
                // Starts collapsed unless the field already holds a usable amount.
                updateFeeEditVisibility(false);
                tv_state.setVisibility(GONE);
                tv_extra_child_fee_hint.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        updateFeeEditVisibility(true);
                        if (childFeeListener != null) {
                            childFeeListener.onInputRequested(edit_child_fee);
                        }
                    }
                });
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                edit_child_fee.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                edit_child_fee.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                // Caps input at eight characters, applied after the two-decimal filter.
                edit_child_fee.setFilters(new InputFilter[]{new TwoDecimalInputFilter(), new InputFilter.LengthFilter(8)});
                edit_child_fee.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && childFeeListener != null) {
                            childFeeListener.onEditFocused(ItemExtraFeeListView.this);
                        }
                    }
                });

                // Without this, each setData on the same row would stack another watcher and fire
                // callbacks repeatedly.
                if (feeWatcher != null) {
                    edit_child_fee.removeTextChangedListener(feeWatcher);
                }
                feeWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Leading zeros are removed first, so "007.5" becomes "7.5", while "0"
                        // becomes empty and "0.50" becomes ".50", and both take the empty branch.
                        String sFee = s.toString().trim().replaceAll("^(0+)", "");
                        if (TextUtils.isEmpty(sFee) || sFee.startsWith(".")) {
                            ItemExtraFeeListView.this.data.setEditPrice("");
                            if (null != childFeeListener) {
                                feeValid = false;
                                childFeeListener.onFeeValidChanged(isFeeValid());
                            }
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(sFee);
                            // Converts yuan to fen, for example "12.34" gives 1234; any fraction
                            // of a fen is dropped by intValue.
                            int fee = bigDecimal.multiply(new BigDecimal("100")).setScale(2, RoundingMode.FLOOR).intValue();
                            // Only an amount over the maximum shows a toast; one below the minimum
                            // just becomes invalid.
                            if (fee > data.getHighway_money_max_fen() || fee < 0) {
                                ToastUtil.showToastText("输入金额超过最大额度");
                            }
                            if (null != childFeeListener) {
                                feeValid = fee <= data.getHighway_money_max_fen() && fee >= data.getHighway_money_min_fen();
                                childFeeListener.onFeeValidChanged(isFeeValid());
                            }
                            // The entity keeps the stripped text, not the fen value.
                            ItemExtraFeeListView.this.data.setEditPrice(sFee);
                        }
                    }
                };
                edit_child_fee.addTextChangedListener(feeWatcher);
            }
            updateInstantPaymentTip(data);
        } else if (feeType == 2) {
            rootView.setBackground(null);
            rootView.setPadding(0, 0, 0, (int) dpToPxDefault(16));
            setEditable(false, edit_child_fee);
            tv_extra_child_fee_hint.setVisibility(GONE);
            tv_state.setVisibility(VISIBLE);
            editFeeGroup.setVisibility(GONE);
            setLineVisible(!lastView);
            setViewState(data);
            updateInstantPaymentTip(data);
        }
    }

    /**
     * Showing always expands the input; hiding collapses it only when the field has no usable
     * amount under the same zero-stripping rule as the watcher.
     */
    public void updateFeeEditVisibility(boolean show) {
        if (show) {
            editFeeGroup.setVisibility(VISIBLE);
            tv_extra_child_fee_hint.setVisibility(GONE);
        } else {
            String sFee = edit_child_fee.getText().toString().trim().replaceAll("^(0+)", "");
            if (TextUtils.isEmpty(sFee) || sFee.startsWith(".")) {
                editFeeGroup.setVisibility(GONE);
                tv_extra_child_fee_hint.setVisibility(VISIBLE);
                // Clearing the text fires the attached watcher, which also resets the entity's
                // edit price.
                edit_child_fee.setText("");
            }
        }

    }

    /**
     * Toggles focusability and cursor together so a read-only field cannot be focused or typed
     * into; a null field is ignored.
     */
    public void setEditable(boolean editable, EditText et) {
        if (null == et) {
            return;
        }
        et.setFocusable(editable);
        et.setFocusableInTouchMode(editable);
        et.setCursorVisible(editable);
    }

    public int getFee_type() {
        return feeType;
    }

    public void setFee_type(int fee_type) {
        this.feeType = fee_type;
    }

    public void setLastView(boolean lastView) {
        this.lastView = lastView;
    }

    public boolean isFeeValid() {
        return feeValid;
    }

    /**
     * 更新快速审核标签
     */
    public final void updateInstantPaymentTip(HighwayFeeEntity data) {
        if (null == data) {
            return;
        }
        // The label appears only when the fast-test flag is 1 and auto deduction is on.
        if (data.getTransfer_fast_test() == 1 && data.isHighway_fee_auto_deduct()) {
            tv_high_way_fee_instant_payment_tip.setVisibility(VISIBLE);
        } else {
            tv_high_way_fee_instant_payment_tip.setVisibility(GONE);
        }
    }


    /**
     * Callbacks this view raises; the view treats every one as optional.
     */
    public interface ChildFeeListener {
        void onInfoClick();

        void onEditFocused(ItemExtraFeeListView itemExtraFeeListView);

        void onInputRequested(EditText edit_child_fee);

        void onRemindPayment(HighwayFeeEntity data);

        void onWalletClick();

        void onFeeValidChanged(boolean valid);
    }
}
