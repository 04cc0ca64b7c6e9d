/*
 * Sizes a white spacer row from the screen height. The constructor stores the display height in a
 * static field that all instances share. updateHeight then picks a fraction of that height from
 * the item count, or a fixed 40 pixels when coupons are visible.
 */
package com.belralor.booking.home.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;

public class DriverHomePagePlaceHolderViewHolder extends RecyclerView.ViewHolder {

    public static int displayHeight;
    public static final int maxItems = 3;

    public DriverHomePagePlaceHolderViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        displayHeight = DensityUtils.getDisplayHeight(itemView.getContext());
    }

    /**
     * 按列表条目数设置占位高度
     * @param itemCount list size
     */
    public void updateHeight(@IntRange(from = 1, to = maxItems) int itemCount, boolean couponVisible) {
        // With a 2000px display and no coupons: 3 items give 500, 2 items give 800, and any other
        // count gives 1000.
        float height = 0;
        if (!couponVisible) {
            if(itemCount == maxItems){
                height = displayHeight / (float) 4;
            } else if(itemCount == maxItems-1){
                height = displayHeight / (float) 5 * 2;
            } else {
                height = displayHeight / (float) 2;
            }
            applyHeight((int) height);
        }else {
            // 40 is applied as raw pixels, not converted from dp.
            applyHeight(40);
        }
    }
    /**
     * The height changes only when the item already carries RecyclerView.LayoutParams; otherwise
     * the call does nothing.
     */
    private void applyHeight(int height){
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if(layoutParams instanceof RecyclerView.LayoutParams){
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);
        }
    }

}
