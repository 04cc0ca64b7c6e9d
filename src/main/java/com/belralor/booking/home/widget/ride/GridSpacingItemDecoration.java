/*
 * Sets RecyclerView item offsets for a grid of spanCount columns. It splits the horizontal spacing
 * between neighbouring cells so every gap has the same width, and it adds vertical spacing between
 * rows. includeEdge decides whether the outer edges and the first row also get spacing.
 */
package com.belralor.booking.home.widget.ride;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义的分割线，用于设置RecyclerView的每一项是否相隔的效果
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacingHorizontal;
    public int spacingVertical;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacingHorizontal, int spacingVertical, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from the adapter position alone, with one cell per item.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so each inner gap is 10+20 or 20+10 = 30 and both outer edges are 30.
            outRect.left = spacingHorizontal - column * spacingHorizontal / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacingHorizontal / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacingVertical;
            }
            outRect.bottom = spacingVertical; // item bottom
        } else {
            // With the same 30 over 3 columns this gives 0/20, 10/10 and 20/0: inner gaps are
            // still 30 and outer edges are 0, and rows after the first get top spacing only.
            outRect.left = column * spacingHorizontal / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacingHorizontal - (column + 1) * spacingHorizontal / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacingVertical; // item top
            }
        }
    }
}
