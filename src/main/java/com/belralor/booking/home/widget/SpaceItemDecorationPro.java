/*
 * Item decoration that puts half of itemSpace on both sides of every item along the chosen
 * orientation, with no special first or last gap.
 */
package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import javax.validation.constraints.NotNull;

public class SpaceItemDecorationPro extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    public final int orientation;
    public final int itemSpace;

    public SpaceItemDecorationPro(int orientation, float itemSpace) {
        this.orientation = orientation;
        this.itemSpace = (int) itemSpace;
    }
    /**
     * The single-argument form defaults to vertical spacing.
     */
    public SpaceItemDecorationPro(float itemSpace) {
        this(VERTICAL, itemSpace);
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(orientation == VERTICAL) {
            // Integer halving: an itemSpace of 9 yields 4 per side, so 8 between items.
            outRect.set(0, itemSpace/2, 0, itemSpace/2);
        } else {
            outRect.set(itemSpace/2, 0, itemSpace/2, 0);
        }
    }
}
