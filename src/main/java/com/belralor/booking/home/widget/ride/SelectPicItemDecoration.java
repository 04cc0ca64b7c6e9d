/*
 * Adds topSpace above the first three items and below the last three of a list whose size is
 * passed in as count, and leaves all others without an offset.
 */
package com.belralor.booking.home.widget.ride;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义的分割线，用于设置RecyclerView的每一项是否相隔的效果
 */
public class SelectPicItemDecoration extends RecyclerView.ItemDecoration {

    public int topSpace;
    public int count;

    /**
     * The float spacing is truncated to whole pixels.
     */
    public SelectPicItemDecoration(float left,int count) {
        this.topSpace = (int) (left);
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position is compared, and the top checks come first: with count 4, position 1 is
        // also count-3 but gets only top space, while position 3 gets bottom space.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        //根据你的需求去设置对应的offset值就行
        if (position==0) {
            outRect.top = topSpace;
        } else if (position==1) {
            outRect.top = topSpace;
        } else if (position==2) {
            outRect.top = topSpace;
        } else if (position==count-1){
            outRect.bottom = topSpace;
        } else if (position==count-2){
            outRect.bottom = topSpace;
        }else if (position==count-3){
            outRect.bottom = topSpace;
        }
    }
}
