package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;

import app.util2.ScreenUtil;

/**
 * Package row of the old driver home list. It binds like a group row; updateBackground gives it
 * the card look of its place in the list block, as the order cards do.
 */
public class TemporaryRoutePackItemViewHolder extends TemporaryRouteGroupItemViewHolder {

    public TemporaryRoutePackItemViewHolder(@NonNull View itemView, @Nullable MultiBookingListAdapter.PromptHelper itemClickListener) {
        super(itemView, itemClickListener);
    }

    /**
     * The first row of the block gets the top card, the last row of the whole list the bottom card
     * with room for the bottom bar, the row before a more/footer row the bottom card, the others
     * the middle card.
     */
    public void updateBackground(boolean isFirst, boolean isLast, boolean isSecondLast) {
        if (isFirst) {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_1);
            itemView.setPadding(0, (int) ScreenUtil.dpToPx(5.0F), 0, 0);
        } else if (isLast) {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_last);
            itemView.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(115.0F));
        } else if (isSecondLast) {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_last);
            itemView.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(16.0F));
        } else {
            itemView.setBackgroundResource(R.drawable.order_list_card_white_32_2);
            itemView.setPadding(0, 0, 0, 0);
        }
    }
}
