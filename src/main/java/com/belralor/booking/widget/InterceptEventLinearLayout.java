/*
 * Captures every touch for this layout: onInterceptTouchEvent always returns true, so events go to
 * this layout instead of its children.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

public class InterceptEventLinearLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public InterceptEventLinearLayout(Context context) {
        super(context);
    }

    public InterceptEventLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptEventLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
