package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space after the last item of a point list, so the list can be scrolled clear
 * of the panel that covers its end. orientation is RecyclerView.VERTICAL (space below) or
 * HORIZONTAL (space to the right).
 */
public class SpaceItemMapSelectPoint extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;

    public SpaceItemMapSelectPoint(int orientation, float space) {
        this.orientation = orientation;
        this.space = (int) space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position != state.getItemCount() - 1) {
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
