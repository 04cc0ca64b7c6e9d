/*
 * Binds one review tag to an item view that is itself a TextView. The tag's count appears beside
 * its text only when the holder is not in evaluated mode; in evaluated mode the view is disabled
 * instead.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.me.adapter.base.BaseViewHolder;

public class EvaluateBadViewHolder extends BaseViewHolder<ReviewTagEntity>{

    public TextView tagView;

    public boolean evaluated;

    public EvaluateBadViewHolder(View itemView, OnItemClickListener onItemClickedListener, boolean evaluated) {
        super(itemView, onItemClickedListener);
        // The cast fails if the root of the item layout is not a TextView.
        tagView = (TextView) itemView;
        this.evaluated = evaluated;
    }

    @Override
    public void bind(ReviewTagEntity data) {
        if (evaluated) {
            tagView.setEnabled(false);
            tagView.setText(data.getContent());
        } else {
            // A zero count is left off: a tag "Late" with count 3 reads "Late 3", but with count 0
            // just "Late".
            if (data.getCount() > 0) {
                tagView.setText(data.getContent() + " " + data.getCount());
            } else {
                tagView.setText(data.getContent());
            }
        }
        tagView.setSelected(data.isSelected());
        tagView.setTypeface(Typeface.DEFAULT_BOLD);
    }

}
