/*
 * Item decoration that adds space before the first item and, when asked, a separate endSpace after
 * the last one. getItemOffsets picks the case from the view's layout position. VERTICAL uses the
 * top and bottom edges, and any other orientation value uses left and right. Every other item
 * keeps the zero offsets that the base class sets.
 */
package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpaceItemDecorate extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public int space;
    public int orientation;
    /**
     * Replaced by the constructor argument, so this default never shows.
     */
    public boolean includeLastSpace = false;
    public int endSpace;

    public SpaceItemDecorate(int orientation, int space, int endSpace, boolean includeLastSpace) {
        this.orientation = orientation;
        this.space = space;
        this.endSpace = endSpace;
        this.includeLastSpace = includeLastSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 16757, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);

        // Layout position, not adapter position, decides which item counts as first.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // With a single item this branch wins, so that item never receives endSpace.
        if (position == 0) {
            if (orientation == VERTICAL) {
                outRect.set(0, space, 0, 0);
            } else {
                outRect.set(space, 0, 0, 0);
            }
        } else {
            // Compares with the adapter's item count, so endSpace goes only on the final item.
            if (includeLastSpace && position == parent.getAdapter().getItemCount()-1) {
                if (orientation == VERTICAL) {
                    outRect.set(0, 0, 0, endSpace);
                } else {
                    outRect.set(0, 0, endSpace, 0);
                }
            }
        }
    }
}
