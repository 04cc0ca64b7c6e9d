/*
 * Horizontal list that, once scrolling settles, moves the child whose decorated start is nearest
 * the padded start edge onto that edge. Construction installs a non-reversed horizontal
 * LinearLayoutManager and a LinearSnapHelper whose findSnapView picks that child and whose
 * calculateDistanceToFinalSnap gives the scroll needed to line it up.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that snaps an item to its start edge once a scroll or fling stops.
 */
public class StartSnapRecyclerView extends RecyclerView {
    public StartSnapRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public StartSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in every constructor; calling initSnapLayout again would attach a second snap
        // helper while a fling listener is already set, which RecyclerView rejects with
        // IllegalStateException.
        initSnapLayout();
    }

    // 横向列表，滑动停止后吸附对齐子项
    public final void initSnapLayout() {
        LayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // The child whose start is nearest the list's start settles onto that start.
        LinearSnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager manager, @NonNull View targetView) {
                OrientationHelper helper = OrientationHelper.createHorizontalHelper(manager);
                // Example: a decorated start of 120 px with 16 px start padding gives {104, 0}, a
                // scroll of 104 px that brings the child's start to the padded edge; y stays 0 for
                // a horizontal list.
                return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
            }

            @Override
            public View findSnapView(LayoutManager manager) {
                OrientationHelper helper = OrientationHelper.createHorizontalHelper(manager);
                View closest = null;
                int closestDistance = Integer.MAX_VALUE;
                for (int i = 0; i < manager.getChildCount(); i++) {
                    View child = manager.getChildAt(i);
                    // Absolute distance lets a child hanging partly past the edge beat the next
                    // one; on a tie the earlier child wins because the test is strict.
                    int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closest = child;
                    }
                }
                // Null when no child is attached, so no snap happens.
                return closest;
            }
        };
        snapHelper.attachToRecyclerView(this);
    }
}
