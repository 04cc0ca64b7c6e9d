/*
 * Lets a caller observe this frame's size each time it is measured. onMeasure lets FrameLayout
 * measure as usual, then passes the measured height and width to the listener if one is set.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class MonitorMeasureFrameLayout extends FrameLayout {

    public OnMeasureListener measureListener;

    public MonitorMeasureFrameLayout(Context context) {
        super(context);
    }

    public MonitorMeasureFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorMeasureFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnMeasureListener {
        void onMeasure(int height, int width);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(measureListener!=null){
            // Height is passed first and width second, matching the interface's parameter order;
            // reading after super.onMeasure gives this pass's results.
            measureListener.onMeasure(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    public void setMeasureListener(OnMeasureListener l){
        this.measureListener = l;
    }
}
