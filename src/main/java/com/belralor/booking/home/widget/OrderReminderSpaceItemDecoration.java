/*
 * Adds horizontal gaps between the items of a grid-style RecyclerView; linear mode falls back to
 * the default offsets. In grid mode, the column is the adapter position modulo columnCount.
 * First-column items get spacing on the right, last-column items on the left, and middle items on
 * both sides. With hasStartEndPadding, the outer edges of the row also get spacing.
 */
package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.util2.ScreenUtil;


public class OrderReminderSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int MODE_GRID = 0;
    public static final int MODE_LINEAR = 1;

    public int parentWidth;
    public int itemInsideWidth;
    public int columnCount;
    public int orientation = MODE_GRID;
    /**
     * Six dp converted with the default display metrics when the decoration is built.
     */
    public int spacing = (int) ScreenUtil.dpToPxDefault(6);
    public boolean hasStartEndPadding = false;

    public OrderReminderSpaceItemDecoration(int parentWidth, int itemInsideWidth, int orientation, int columnCount) {
        this.parentWidth = parentWidth;
        this.itemInsideWidth = itemInsideWidth;
        this.columnCount = columnCount;
        this.orientation = orientation;
    }

    /**
     * Leaves orientation at MODE_GRID, so a decoration built this way always uses the column rule.
     */
    public  OrderReminderSpaceItemDecoration(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setHasStartEndPadding(boolean hasStartEndPadding) {
        this.hasStartEndPadding = hasStartEndPadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (orientation == MODE_GRID) {
            int position = parent.getChildAdapterPosition(view);
            int lastIndex = columnCount - 1;
            // With columnCount 3, positions 0, 3 and 6 get left 0 and right spacing, positions 2
            // and 5 get left spacing and right 0, and the others get spacing on both sides. A
            // removed item reports -1, which matches neither edge, so it gets spacing on both
            // sides.
            if (position % columnCount == 0) {
                outRect.left = hasStartEndPadding ? spacing : 0;
                outRect.right = spacing;
            }else if (position % columnCount == lastIndex) {
                outRect.left = spacing;
                outRect.right = hasStartEndPadding ? spacing : 0;
            } else {
                outRect.left = outRect.right = spacing;
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
