/*
 * Passes every touch through to its children while watching it. It records where a gesture began
 * and tells a MapTouchListener once a finger moves past the system touch slop. When the gesture
 * ends, it reports the end of the long press either at once or after a delay, so the report comes
 * at least 600 ms after the drag began. It also records whether the current gesture ever used more
 * than one pointer.
 */
package com.belralor.booking.passenger.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapTouchMonitorFrameLayout extends FrameLayout {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, against which later events are measured for
     * the slop check.
     */
    public float downRawY = 0f;
    public float downRawX = 0f;
    public MapTouchListener touchListener;
    public boolean hasMoved = false;
    /**
     * True from drag start until the end-of-press report, which keeps a second onDragStart from
     * firing while a delayed report is still pending.
     */
    public boolean longPressing = false;
    public boolean multiTouch;
    public int touchSlop;
    public long lastTouchTime;

    /**
     * Posted with a delay to send the end-of-press report and clear longPressing; a new drag start
     * removes it before it runs.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchListener != null) {
                touchListener.onLongPressChanged(false);
            }
            longPressing = false;
        }
    };

    public boolean isMultiTouch() {
        return multiTouch;
    }

    public MapTouchMonitorFrameLayout(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MapTouchMonitorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @TargetApi(21)
    public MapTouchMonitorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // multiTouch is reset only when a new first finger goes down, so once a second pointer
        // appears it stays true for the rest of that gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        }
        if (ev.getPointerCount() > 1) {
            multiTouch = true;
        }
        // getAction() keeps the pointer index bits, so secondary pointer events match none of
        // these cases and fall to default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The check also runs on UP and CANCEL, so a gesture whose only large move arrives
                // in its final event still counts as a drag; for example, with a slop of 16 px,
                // moving from y 500 to 484 starts it.
                if (!hasMoved && (Math.abs(downRawX - ev.getRawX()) >= touchSlop || Math.abs(downRawY - ev.getRawY()) >= touchSlop)) {
                    if (touchListener != null && !longPressing) {
                        touchListener.onDragStart();
                    }
                    longPressing = true;
                    hasMoved = true;
                    removeCallbacks(longPressRunnable);
                    lastTouchTime = System.currentTimeMillis();
                }
                int action = ev.getAction();
                if ((action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL)
                        && hasMoved) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: for a drag that started 250 ms before the finger lifts, the
                    // runnable is posted with a 350 ms delay; for one that started 700 ms before,
                    // the report is sent at once.
                    if (currentTimeMillis - lastTouchTime >= 600) {
                        if (touchListener != null) {
                            touchListener.onLongPressChanged(false);
                        }
                        longPressing = false;
                    } else {
                        postDelayed(longPressRunnable, Math.abs(600 - (currentTimeMillis - lastTouchTime)));
                    }
                }
                break;
            default:
                break;
        }
        // Every event is still passed to super, so monitoring never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    public void setMapTouchListener(MapTouchListener mMapTouchListener) {
        touchListener = mMapTouchListener;
    }

    public interface MapTouchListener {
        void onDragStart();

        void onLongPressChanged(boolean longPressValue);
    }
}
