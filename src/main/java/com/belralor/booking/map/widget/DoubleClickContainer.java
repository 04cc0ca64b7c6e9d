/*
 * Tells single taps from double taps for whatever sits inside this RelativeLayout, watching events
 * in onInterceptTouchEvent and stepping in only when it sees a double tap. A down records the
 * first tap's time and position. A second down within 400 ms and 400 px fires the double-click
 * listener and intercepts the gesture. An up with no movement queues pendingClickTask on the main
 * looper for 200 ms, and a later down or move removes it, so onSingleClick runs only if no touch
 * follows in time. pendingClickTask is only created in setTouchDownListener.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 拦截触摸事件以区分单击与双击的容器
 */
public class DoubleClickContainer extends RelativeLayout {
    /**
     * Largest gap in ms between the first tap's down and the second down that still counts as a
     * double tap.
     */
    public final long doubleClickInterval = 400L;
    /**
     * Largest distance in px, checked on each axis separately, between the two downs of a double
     * tap.
     */
    public final float doubleClickSlop = 400.0f;
    /**
     * Down time of the first tap still waiting for a partner; 0 means none is waiting.
     */
    public long firstTapTime = 0;
    /**
     * Time of the last double tap. A new first tap that comes 400 ms or less after it is
     * intercepted: a double tap at t=1000 and a down at t=1300 give 300 <= 400.
     */
    public long lastDoubleClickTime = 0;
    public float firstTapX = 0.0f, firstTapY = 0.0f;
    public DoubleClickListener doubleClickListener;
    public TouchListener touchListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingClickTask;
    /**
     * Set by a double tap so that a single-click task already queued does nothing;
     * dispatchSingleClick clears it again.
     */
    public boolean doubleClickFlag = false;
    /**
     * Becomes true once a move goes more than 10 px from the first tap position, and then no
     * single-click task is queued on up.
     */
    public boolean hasMoved = false;

    public interface DoubleClickListener {
        void onDoubleClick();
    }

    public interface TouchListener {
        void onTouchUp();

        void onTouchDown();

        void onSingleClick();
    }

    public DoubleClickContainer(Context context) {
        super(context);
        init();
    }

    public DoubleClickContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                // A new down may be the second tap, so the single click queued by the previous up
                // is dropped.
                mainHandler.removeCallbacks(pendingClickTask);
                doubleClickFlag = false;
                hasMoved = false;
                if (firstTapTime == 0) {
                    firstTapTime = System.currentTimeMillis();
                    firstTapX = ev.getX();
                    firstTapY = ev.getY();
                    // The third down of a quick triple tap is intercepted and kept from the
                    // children, but it still becomes the new first tap.
                    if (firstTapTime - lastDoubleClickTime <= doubleClickInterval) {
                        if (touchListener != null) {
                            touchListener.onTouchUp();
                        }
                        return true;
                    }
                } else {
                    long currentTime = System.currentTimeMillis();
                    float currentX = ev.getX();
                    float currentY = ev.getY();
                    // Example: first down at (100,100) at t=0 and second at (150,120) at t=300
                    // give 300 <= 400, 50 < 400 and 20 < 400, so this is a double tap.
                    if (currentTime - firstTapTime <= doubleClickInterval
                            && Math.abs(currentX - firstTapX) < doubleClickSlop
                            && Math.abs(currentY - firstTapY) < doubleClickSlop) {
                        //判定为双击
                        lastDoubleClickTime = currentTime;
                        // Clearing the first tap makes the next down start a new pair rather than
                        // pairing with this one.
                        firstTapTime = 0;
                        firstTapX = 0.0f;
                        firstTapY = 0.0f;
                        doubleClickFlag = true;
                        mainHandler.removeCallbacks(pendingClickTask);
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleClick();
                        }
                        if (touchListener != null) {
                            touchListener.onTouchUp();
                        }
                        // Returning true on down hands the rest of this gesture to this view, so
                        // the children never see the second tap.
                        return true;
                    } else {
                        // Too late or too far away, so this down becomes the first tap of a new
                        // pair.
                        firstTapTime = currentTime;
                        firstTapX = currentX;
                        firstTapY = currentY;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Movement counts when it exceeds 10 px on either axis.
                if (Math.abs(currentX - firstTapX) > 10.0f ||
                        Math.abs(currentY - firstTapY) > 10.0f) {
                    hasMoved = true;
                }
                // Any move event drops a queued single click, whether or not it passed the 10 px
                // threshold.
                mainHandler.removeCallbacks(pendingClickTask);
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                if (!hasMoved) {
                    // The 200 ms delay is shorter than doubleClickInterval. Down at t=0, up at
                    // t=100 and second down at t=350: onSingleClick runs at t=300, and the second
                    // down still counts as a double tap.
                    mainHandler.postDelayed(pendingClickTask, 200);
                }
                hasMoved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        // When no double tap was found, the event goes to the RelativeLayout default, which leaves
        // it to the children.
        return super.onInterceptTouchEvent(ev);
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setTouchDownListener(TouchListener listener) {
        this.touchListener = listener;
        // The runnable is created here, so single clicks can only be queued after this setter has
        // been called.
        pendingClickTask = () -> dispatchSingleClick();
    }

    /**
     * Runs on the main looper once the delay has passed. A double tap flagged after the queue step
     * suppresses the click, and the flag is then reset.
     */
    private void dispatchSingleClick() {
        if (!doubleClickFlag && touchListener != null) {
            touchListener.onSingleClick();
        }
        doubleClickFlag = false;
    }
}
