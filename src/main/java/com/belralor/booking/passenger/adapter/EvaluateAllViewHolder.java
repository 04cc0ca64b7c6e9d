/*
 * Binds one review tag to a text view and switches between two styles. Selected tags get bold text
 * with the highlight colour and background resources. Unselected tags get the default typeface
 * with the plain colour and background.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.R;
import com.belralor.booking.me.adapter.base.BaseViewHolder;

public class EvaluateAllViewHolder extends BaseViewHolder<ReviewTagEntity>{

    public TextView tagView;

    public boolean evaluated;

    public EvaluateAllViewHolder(View itemView, OnItemClickListener onItemClickedListener,
                                 boolean evaluated) {
        super(itemView, onItemClickedListener);
        tagView = itemView.findViewById(R.id.tvTag);
        this.evaluated = evaluated;
    }

    @Override
    public void bind(ReviewTagEntity data) {
        tagView.setText(data.getContent());

        // Every style property is set in both branches, because a recycled holder may still carry
        // the other state.
        if (data.isSelected()) {
            tagView.setTypeface(Typeface.DEFAULT_BOLD);
            tagView.setTextColor(ContextCompat.getColor(tagView.getContext(), R.color.color_FE5101));
            tagView.setBackground(ContextCompat.getDrawable(tagView.getContext(), R.drawable.bg_fff4eb_r10));
        } else {
            tagView.setTypeface(Typeface.DEFAULT);
            tagView.setTextColor(ContextCompat.getColor(tagView.getContext(), R.color.color_1C1F21));
            tagView.setBackground(ContextCompat.getDrawable(tagView.getContext(), R.drawable.bg_shape_f5f7fa_r10));
        }
    }

}
