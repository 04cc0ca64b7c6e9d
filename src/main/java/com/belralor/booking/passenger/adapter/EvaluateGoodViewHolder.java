/*
 * Binds one review tag to an item with a text label, an icon loaded from the tag's image URL and
 * two stacked background images. Exactly one background is visible: the selected one with bold,
 * selected text, or the normal one with plain text.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.me.adapter.base.BaseViewHolder;

public class EvaluateGoodViewHolder extends BaseViewHolder<ReviewTagEntity>{

    public TextView tagView;
    public ImageView tagIconView;
    public ImageView selectBgView;
    public ImageView normalBgView;

    public boolean evaluated;


    public EvaluateGoodViewHolder(View itemView, OnItemClickListener onItemClickedListener,
                                  boolean evaluated) {
        super(itemView, onItemClickedListener);
        tagView = itemView.findViewById(R.id.tvTag);
        tagIconView = itemView.findViewById(R.id.ivTag);
        selectBgView = itemView.findViewById(R.id.ivSelectBg);
        normalBgView = itemView.findViewById(R.id.ivNormalBg);

        this.evaluated = evaluated;
    }

    @Override
    public void bind(ReviewTagEntity data) {
        tagView.setText(data.getContent());

        // The icon is loaded on every bind, so a recycled holder shows this tag's image rather
        // than the previous one.
        GlideImageUtil.loadImage(data.getImg_url(), tagIconView);

        if (data.isSelected()) {
            // Each branch sets the visibility of both backgrounds; GONE on the hidden one also
            // removes it from the layout.
            selectBgView.setVisibility(View.VISIBLE);
            normalBgView.setVisibility(View.GONE);
            tagView.setTypeface(Typeface.DEFAULT_BOLD);
            tagView.setSelected(true);
        } else {
            selectBgView.setVisibility(View.GONE);
            normalBgView.setVisibility(View.VISIBLE);
            tagView.setTypeface(Typeface.DEFAULT);
            tagView.setSelected(false);
        }
    }

}
