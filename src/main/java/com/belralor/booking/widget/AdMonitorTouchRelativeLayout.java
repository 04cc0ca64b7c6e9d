/*
 * Records where the latest touch went down and came up on this layout, in both the layout's own
 * coordinates and raw screen coordinates, so callers can read the positions after a tap. Recording
 * happens in dispatchTouchEvent before the event is handed on, so positions are captured even when
 * a child consumes the touch. The event itself passes to the parent class unchanged.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public class AdMonitorTouchRelativeLayout extends RelativeLayout {

    /**
     * Each array holds x then y; -999 stays until the first matching event arrives.
     */
    public float[] selfDownTouchPoint = {-999, -999};

    public float[] screenDownTouchPoint = {-999, -999};

    public float[] selfUpTouchPoint = {-999, -999};

    public float[] screenUpTouchPoint = {-999, -999};

    public AdMonitorTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdMonitorTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMonitorTouchRelativeLayout(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdMonitorTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and UP are recorded, so a cancelled gesture leaves the up arrays from the
        // previous touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selfDownTouchPoint[0] = ev.getX();
                selfDownTouchPoint[1] = ev.getY();
                screenDownTouchPoint[0] = ev.getRawX();
                screenDownTouchPoint[1] = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                selfUpTouchPoint[0] = ev.getX();
                selfUpTouchPoint[1] = ev.getY();
                screenUpTouchPoint[0] = ev.getRawX();
                screenUpTouchPoint[1] = ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * The getters return the live arrays, so later touches overwrite values that a caller still
     * holds.
     */
    public float[] getScreenDownTouchPoint() {
        return screenDownTouchPoint;
    }

    public float[] getScreenUpTouchPoint() {
        return screenUpTouchPoint;
    }

    public float[] getSelfDownTouchPoint() {
        return selfDownTouchPoint;
    }

    public float[] getSelfUpTouchPoint() {
        return selfUpTouchPoint;
    }
}
