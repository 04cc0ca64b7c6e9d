package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that snaps to an item once a scroll or fling stops.
 */
public class StartSnapRecyclerView extends RecyclerView {
    public StartSnapRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The XML inflation path; like the other constructors it ends in the three-argument one, so
     * every instance gets the snap setup.
     */
    public StartSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSnapLayout();
    }

    // 横向列表，滑动停止后吸附对齐子项
    public final void initSnapLayout() {
        LayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // LinearSnapHelper settles the child nearest the list's center onto the center.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }
}
