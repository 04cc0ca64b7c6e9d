package com.belralor.booking.newdriverhome.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shifts every item after the first by offset along the list: a negative offset pulls the cards of
 * a horizontal list over each other's margins.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public ItemOffsetDecoration(float offset) {
        this.offset = (int) offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = offset;
        }
    }
}
