/*
 * Routes every touch on this button through a GestureDetector and turns single taps into
 * OnTapListener calls, passing the stored down event along with the up event. The detector claims
 * a gesture only while a listener is set, and taps are throttled by comparing wall-clock time with
 * lastTapTime and clickInterval. A static helper maps a pointer's tool type to a small code.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belralor.booking.me.widget.LoadingButton;

import java.util.ArrayList;

/**
 * Button that hides itself from text search and reports single taps through {@link OnTapListener},
 * dropping taps that come within the click interval of the previous one.
 */
public class HideTextView extends LoadingButton {
    /**
     * Receives the tapped view, the down event and the up event of a single tap.
     */
    public interface OnTapListener {
        public void onSingleTap(View hideTextView, MotionEvent down, MotionEvent up);
    }

    /**
     * Starts at 0, so the first tap always passes the interval check.
     */
    public long lastTapTime;
    public OnTapListener listener;
    public GestureDetector gestureDetector;
    public MotionEvent downEvent;
    public int clickInterval = 1000; // Time interval default 1 second

    public HideTextView(Context context) {
        this(context, null);
    }

    public HideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // gestureListener is a field initializer and has already run by this point, so the
        // detector gets a non-null listener.
        initGestureDetector();
    }

    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            downEvent = e;
            // Returning false when no listener is set makes the view drop the rest of the gesture,
            // so no tap is reported.
            return listener != null;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener == null) {
                return false;
            }
            if (!HideTextView.this.isEnabled()) {
                return false;
            }
            long current = System.currentTimeMillis();
            // Example with the default 1000 ms: of taps at 5000 and 5600 ms only the first is
            // reported; a tap at 6000 ms is reported, since the check is inclusive.
            if (current - lastTapTime >= clickInterval) {
                lastTapTime = current;
                listener.onSingleTap(HideTextView.this, downEvent, e);
            }
            // Consumed even when the tap was throttled.
            return true;
        }
    };

    public void setOnClickListener(OnTapListener listener) {
        this.listener = listener;
    }

    @Override
    public void findViewsWithText(ArrayList<View> outviews, CharSequence searched, int flags) {
        if (outviews != null) {
            outviews.remove(this);
        }
    }

    @Override
    public CharSequence getText() {
        return super.getText();
    }

    /**
     * Returns 0 to 4 for the first pointer whose tool type is unknown, finger, stylus, mouse or
     * eraser; if no pointer matches, including with zero pointers, returns 1. Example: a single
     * mouse pointer gives 3.
     */
    public static int findToolType(MotionEvent e) {
        int pointerCount = e.getPointerCount();
        for (int i = 0; i < pointerCount; ++i) {
            int toolType = e.getToolType(i);
            if (toolType == MotionEvent.TOOL_TYPE_UNKNOWN) {
                return 0;
            }

            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                return 1;
            }

            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                return 2;
            }

            if (toolType == MotionEvent.TOOL_TYPE_MOUSE) {
                return 3;
            }

            if (toolType == MotionEvent.TOOL_TYPE_ERASER) {
                return 4;
            }
        }
        return 1;
    }

    /**
     * The superclass handler is not called, so inherited click and pressed-state handling do not
     * run, and taps reach only the OnTapListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
