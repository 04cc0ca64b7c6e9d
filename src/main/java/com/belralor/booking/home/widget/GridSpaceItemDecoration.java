package com.belralor.booking.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid: half the space on every side of each cell, so two
 * neighbouring cells are one full space apart.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridSpaceItemDecoration(float space) {
        this.halfSpace = (int) (space / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
