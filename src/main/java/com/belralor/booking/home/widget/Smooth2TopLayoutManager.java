/*
 * Layout manager whose smooth scroll puts the target item's start edge at the list's start plus a
 * configurable pixel offset, moving at a fixed 25 ms per inch. One TopSmoothScroller is created on
 * first use and reused after that. Before each start the manager's current offset and the target
 * position are copied into it, so setOffset on the manager takes effect on the next
 * smoothScrollToPosition.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重写 LinearLayoutManager 的 smoothScrollToPosition 使其具有偏移量
 */
public final class Smooth2TopLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Smooth2TopLayoutManager.TopSmoothScroller scroller;

    public int offset = 0;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.proxy(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 16756, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Built lazily from the first RecyclerView's context, then kept for all later calls.
        if (scroller == null) {
            scroller = new TopSmoothScroller(recyclerView.getContext());
        }

        // Offset and target must both be set before startSmoothScroll, because the scroller reads
        // them while running.
        scroller.setOffset(offset);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public Smooth2TopLayoutManager(Context context) {
        super(context);
    }

    public Smooth2TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public Smooth2TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static final class TopSmoothScroller extends LinearSmoothScroller {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Time to travel one inch of screen; a smaller value scrolls faster.
         */
        public static final float MILLISECONDS_PER_INCH = 25f;
        // 偏移量，使目标view适合 Top
        public int offset;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public TopSmoothScroller(Context context) {
            super(context);
        }

        // 使目标view适合 Top
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and the end edges, always aligning starts; e.g. viewStart
            // 300, boxStart 0 and offset 50 give -250, leaving the item 50 px below the top.
            return boxStart - viewStart + offset;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At densityDpi 480 this is about 0.052 ms per pixel, so 1000 px takes about 52 ms.
            return MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi;
        }
    }
}
