/*
 * Turns single-finger touch events into down, move and up callbacks on the listener, tracking
 * whether a press is active and where the previous handled event was. Move deltas are measured
 * from that stored point, so each onMove reports the step since the last event, not since the
 * press began.
 */
package com.belralor.booking.photo.cropper;

import android.graphics.PointF;
import android.view.MotionEvent;

public class CropTouchHandler {
    /**
     * Threshold in event coordinates; a move whose change is at most this on both axes is not
     * reported.
     */
    public static final float TOUCH_SLOP = 0.05f;

    public TouchListener listener;
    public PointF lastPoint = new PointF(0, 0);

    public boolean pressed = false;

    public interface TouchListener {
        void onDown(float x, float y);
        void onUp(float x, float y);
        void onMove(float x, float y, float dx, float dy);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A second pointer or a missing listener ends the press, so later moves are ignored until
        // a new ACTION_DOWN.
        if (listener == null || event.getPointerCount() != 1) {
            pressed = false;
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown(event.getX(), event.getY());
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    if (Math.abs(lastPoint.x - event.getX()) > TOUCH_SLOP
                            || Math.abs(lastPoint.y - event.getY()) > TOUCH_SLOP) {
                        // Passes the previous point and the step from it, e.g. last (10,10) and
                        // event (13,8) give dx 3 and dy -2.
                        listener.onMove(lastPoint.x,
                                lastPoint.y,
                                event.getX() - lastPoint.x,
                                event.getY() - lastPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                listener.onUp(event.getX(), event.getY());
                pressed = false;
                break;
            default:
                break;
        }

        // Set for every handled action, including moves under the slop, so a skipped tiny step is
        // not added to the next delta.
        lastPoint.set(event.getX(), event.getY());
        return true;
    }

    public void setListener(TouchListener l) {
        listener = l;
    }
}
