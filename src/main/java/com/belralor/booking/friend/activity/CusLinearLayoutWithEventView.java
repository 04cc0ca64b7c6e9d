/*
 * A LinearLayout that watches each touch gesture for an upward drag past the system touch slop. In
 * dispatchTouchEvent such a drag fires OnUpMoveCallback and swallows the rest of the gesture, so
 * children stop receiving it. onInterceptTouchEvent fires OnMoveCallback on the same condition but
 * never intercepts on its own.
 */
package com.belralor.booking.friend.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CusLinearLayoutWithEventView extends LinearLayout {

    public final String TAG = "CusLinrWithEView";

    /**
     * Y of the last ACTION_DOWN in view coordinates; offsets below are measured from it.
     */
    public float downY = 0;

    /**
     * Set once a gesture qualifies as an upward drag and cleared on the next ACTION_DOWN.
     */
    public boolean consumed = false;

    public CusLinearLayoutWithEventView(Context context) {
        super(context);
    }

    public CusLinearLayoutWithEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusLinearLayoutWithEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                consumed = false;
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offSetY = ev.getY() - downY;

                // 向上滑动超过触摸阈值后，本次手势后续事件都被拦截
                if (offSetY < 0 && Math.abs(offSetY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    consumed = true;
                    // Fires on every later MOVE, UP or CANCEL that still lies past the slop, not
                    // just once per gesture.
                    if (upMoveCallback != null) {
                        upMoveCallback.onUpMove();
                    }
                }
                if (consumed) {
                    return true;
                }

        }

        return super.dispatchTouchEvent(ev);
    }

    public float interceptDownY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float offSetY = ev.getY() - interceptDownY;

                if (offSetY < 0 && Math.abs(offSetY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (moveCallback != null) {
                        moveCallback.onMove();
                    }
                }

        }

        // Returns the parent's decision unchanged, so this method only reports the drag and leaves
        // swallowing to dispatchTouchEvent's consumed flag.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnMoveCallback {

        void onMove();
    }

    public OnMoveCallback moveCallback;

    public void setMoveCallback(OnMoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    public interface OnUpMoveCallback {

        void onUpMove();
    }

    public OnUpMoveCallback upMoveCallback;

    public void setUpMoveCallback(OnUpMoveCallback callback) {
        this.upMoveCallback = callback;
    }
}
