/*
 * Holds one cash coupon card in a RecyclerView list. The constructor sets the shared action
 * listener as the card's click handler and hides both dividers. bind pushes the model and its
 * selection state into the card, and reports an ad exposure when the model carries ad content.
 * updatePadding sizes the top and bottom spacing by the item's position in the list.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.widget.DriverCashCouponNewView;

import app.util2.AdReporter;
import app.util2.ScreenUtil;

public class CashCouponViewHolder extends RecyclerView.ViewHolder {

    public final DriverCashCouponNewView cardView;

    public CashCouponViewHolder(@NonNull DriverCashCouponNewView itemView, DriverCashCouponNewView.OnCashCouponActionListener onCashCouponActionListener) {
        super(itemView);
        cardView = itemView;
        itemView.setOnClickListener(onCashCouponActionListener);
        // Hide divider
        cardView.setDividerVisibility(View.GONE, View.GONE);
    }

    public void bind(CashCouponModel data, boolean isSelected) {
        // Set data
        cardView.setViewData(data);
        cardView.setCardSelect(isSelected);
        // Exposure is reported only when both the model and its ad content are non-null, but
        // setViewData above still receives the model even if it is null.
        if (data != null && data.getAdContent() != null) {
            AdReporter.reportAdVoExposure(cardView.getContext(), cardView, data.getAdContent().getAdInfo());
        }
    }

    public void updatePadding(boolean first, boolean last) {
        // 动态计算padding，达到底部间距的效果
        int paddingTop = (int) ScreenUtil.dpToPx(first ? 12.0F : 10.0F);
        // The last item gets 110dp of bottom padding. For example, in a one-item list the item is
        // both first and last, giving 12dp top and 110dp bottom.
        int paddingBottom = (int) ScreenUtil.dpToPx(last ? 110.0F : 5.0F);
        // 设置底部间距部分背景色
        cardView.setBackgroundResource(R.color.white);
        if (first) {
            cardView.setPadding(cardView.getPaddingLeft(), paddingTop, cardView.getPaddingRight(), paddingBottom);
        } else {
            cardView.setPadding(cardView.getPaddingLeft(), paddingTop, cardView.getPaddingRight(), paddingBottom);
        }
    }
}
