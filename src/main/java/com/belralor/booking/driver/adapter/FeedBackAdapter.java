/*
 * A single-choice list of text options, using the item_feedback layout. The row whose adapter
 * position equals selectedPosition gets the selected tick and bold text, and every other row gets
 * the normal tick and regular text.
 */
package com.belralor.booking.driver.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.driver.R;

import javax.validation.constraints.NotNull;

public class FeedBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no row is selected, since no adapter position equals -1.
     */
    private int selectedPosition = -1;

    public FeedBackAdapter() {
        super(R.layout.item_feedback);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setImageDrawable(R.id.check, selectedPosition == helper.getAdapterPosition() ? getContext().getResources().getDrawable(R.drawable.public_popup_tick_sel) : getContext().getResources().getDrawable(R.drawable.public_popup_tick_narmal));
        helper.setText(R.id.text, item);
        TextView textView = helper.getView(R.id.text);
        Typeface typeface = Typeface.defaultFromStyle(selectedPosition == helper.getAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTypeface(typeface);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value. The caller must refresh the adapter, for example with
     * notifyDataSetChanged, before the tick and bold text move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
