/*
 * Spaces the cells of a GridLayoutManager list so outer edges get no gap and each inner edge gets
 * half a gap, making two adjacent cells add up to the full gap. verticalDecoration sets the left
 * and right offsets, and horizontalDecoration sets the top and bottom ones. Each position is
 * sorted into the first, last or a middle row, and into the first, last or a middle column.
 */
package com.belralor.booking.me.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * -1 means not yet read. The span count is taken from the layout manager on the first call and
     * then kept, so later changes to the span count are not seen.
     */
    public int spanCount = -1;

    public int verticalDecoration;

    public int horizontalDecoration;

    public GridItemDecoration(int verticalDecoration, int horizontalDecoration) {
        this.verticalDecoration = verticalDecoration;
        this.horizontalDecoration = horizontalDecoration;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        if (spanCount == -1) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        // A single-column grid gets no offsets.
        if (spanCount <= 1) {
            return;
        }

        int itemCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Example with 3 spans and 7 items: ceil(7/3) = 3 rows, so the last row starts at 3 * 2 =
        // 6. Position 4 is in a middle row and middle column and gets half gaps on all sides.
        // Position 6 is in the last row and first column, so it gets no left or bottom offset.
        // Halves use integer division, so a gap of 9 becomes 4 on each side. When all items fit in
        // one row, the first-row case applies.
        if (position / spanCount == 0) {
            // 布局第一行
            if (position % spanCount == 0) {
                // 布局第一列
                outRect.set(0, 0, verticalDecoration / 2, horizontalDecoration / 2);
            } else if (position % spanCount == spanCount - 1) {
                // 布局第spanCount列
                outRect.set(verticalDecoration / 2, 0, 0, horizontalDecoration / 2);
            } else {
                // 布局中间列
                outRect.set(verticalDecoration / 2, 0, verticalDecoration / 2,
                        horizontalDecoration / 2);
            }
        } else if (position >= spanCount * (Math.ceil(itemCount * 1.0 / spanCount) - 1)) {
            // 布局最后一行
            if (position % spanCount == 0) {
                // 布局第一列
                outRect.set(0, horizontalDecoration / 2, verticalDecoration / 2, 0);
            } else if (position % spanCount == spanCount - 1) {
                // 布局第spanCount列
                outRect.set(verticalDecoration / 2, horizontalDecoration / 2, 0, 0);
            } else {
                // 布局中间列
                outRect.set(verticalDecoration / 2, horizontalDecoration / 2, verticalDecoration / 2,
                        0);
            }
        } else {
            // 布局中间行
            if (position % spanCount == 0) {
                // 布局第一列
                outRect.set(0, horizontalDecoration / 2, verticalDecoration / 2,
                        horizontalDecoration / 2);
            } else if (position % spanCount == spanCount - 1) {
                // 布局第spanCount列
                outRect.set(verticalDecoration / 2, horizontalDecoration / 2, 0,
                        horizontalDecoration / 2);
            } else {
                // 布局中间列
                outRect.set(verticalDecoration / 2, horizontalDecoration / 2, verticalDecoration / 2,
                        horizontalDecoration / 2);
            }
        }
    }
}
