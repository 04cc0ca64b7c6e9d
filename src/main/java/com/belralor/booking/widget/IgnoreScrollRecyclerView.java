/*
 * A RecyclerView that never intercepts or consumes touch events and refuses nested scrolling, so
 * gestures go to its items or back to its parent rather than scrolling the list.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;

public class IgnoreScrollRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IgnoreScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public IgnoreScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting lets each gesture reach the item views instead of being taken as a
        // drag.
        return false;
    }

    /**
     * 不消费任何触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Returning false means a scrolling descendant cannot hand its scroll to this list.
        return false;
    }
}
