/*
 * Item decoration that spaces list items: half the item space on each side between neighbours,
 * plus custom begin and end gaps in horizontal lists.
 */
package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    public int orientation;
    public int itemSpace;
    public int beginSpace;
    public int endSpace;

    public SpaceItemDecoration(int orientation, float itemSpace){
        this(orientation, itemSpace, 0, 0);
    }
    public SpaceItemDecoration(int orientation, float itemSpace, float beginSpace, float endSpace) {
        this.orientation = orientation;
        // Pixel values are truncated, e.g. 10.7 becomes 10.
        this.itemSpace = (int) itemSpace;
        this.beginSpace = (int) beginSpace;
        this.endSpace = (int) endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Layout position, not adapter position, decides which item counts as first or last.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(orientation == VERTICAL) {
            // Vertical lists ignore beginSpace and endSpace; two neighbours' halves add up to
            // itemSpace, so an odd 9 gives 8.
            outRect.set(0, itemSpace/2, 0, itemSpace/2);
        } else {
            // A one-item list takes this branch, so it gets beginSpace but not endSpace.
            if(position == 0) {
                outRect.set(beginSpace, 0, itemSpace/2, 0);
            } else if(position == (layoutManager.getItemCount() - 1)) {
                outRect.set(itemSpace/2, 0, endSpace, 0);
            } else {
                outRect.set(itemSpace/2, 0, itemSpace/2, 0);
            }
        }
    }
}
