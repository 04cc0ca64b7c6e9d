/*
 * Shows a breakdown of amounts already paid from three sources: coupon cut, bonus credit and user
 * balance credit. Each source gets its own row as a negative price line. Every constructor chains
 * into the three-argument one, which inflates the layout into this view and binds the six row
 * fields through ButterKnife. After that, setData decides per row whether it shows, and hides the
 * whole view when there is no paid info to display.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.util.MoneyFormatter;

public class PauPayView extends ConstraintLayout {
    /**
     * Assigned by PauPayView_ViewBinding when initView calls ButterKnife.bind, so these fields are
     * null until the constructor finishes.
     */
    @BindView(R.id.cl_coupon)
    ConstraintLayout cl_coupon;
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.cl_carpool)
    ConstraintLayout cl_carpool;
    @BindView(R.id.tvCarpool)
    TextView tvCarpool;
    @BindView(R.id.cl_wallet)
    ConstraintLayout cl_wallet;
    @BindView(R.id.tvWallet)
    TextView tvWallet;

    public PauPayView(@NonNull Context context) {
        this(context, null);
    }

    public PauPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PauPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(NewGetObteRixInfo newGetObteRixInfo) {
        // A missing entity or missing paid-info block hides the entire widget instead of leaving
        // stale rows from an earlier call visible.
        if (newGetObteRixInfo == null || newGetObteRixInfo.getAlready_paid_info() == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Rows are independent: an amount of zero or below hides just that row, so any mix of the
        // three can appear.
        if (newGetObteRixInfo.getAlready_paid_info().getCoupon_cut_price() > 0) {
            cl_coupon.setVisibility(VISIBLE);
            // The raw amount is divided by 100 before formatting, so a value of 1250 reaches
            // MoneyFormatter as 12.5, and the result is inserted into the pau_pay_negative format
            // string.
            tvCoupon.setText(String.format(getResources().getString(R.string.pau_pay_negative), MoneyFormatter.formatPriceString(newGetObteRixInfo.getAlready_paid_info().getCoupon_cut_price() / 100f)));
        } else {
            cl_coupon.setVisibility(GONE);
        }
        if (newGetObteRixInfo.getAlready_paid_info().getBonus_credit_price() > 0) {
            cl_carpool.setVisibility(VISIBLE);
            tvCarpool.setText(String.format(getResources().getString(R.string.pau_pay_negative), MoneyFormatter.formatPriceString(newGetObteRixInfo.getAlready_paid_info().getBonus_credit_price() / 100f)));
        } else {
            cl_carpool.setVisibility(GONE);
        }
        if (newGetObteRixInfo.getAlready_paid_info().getUser_balance_credit_price() > 0) {
            cl_wallet.setVisibility(VISIBLE);
            tvWallet.setText(String.format(getResources().getString(R.string.pau_pay_negative), MoneyFormatter.formatPriceString(newGetObteRixInfo.getAlready_paid_info().getUser_balance_credit_price() / 100f)));
        } else {
            cl_wallet.setVisibility(GONE);
        }
    }

    public final void initView(Context context) {
        // With a root and attachToRoot true, inflate returns this view itself, so the bind call
        // below binds this instance's annotated fields.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_pau_pay, this, true);
        ButterKnife.bind(inflate);
    }
}
