package com.belralor.booking.friend.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.friend.floating.FloatingMagnetListener;

/**
 * A floating bubble that can be dragged around its parent and, when released, snaps to the
 * nearer side edge. A tap without movement is reported as a click.
 */
public class FloatingMagnetView extends FrameLayout {

    public static final long MOVE_TO_EDGE_DURATION = 300L;

    public FloatingMagnetListener magnetViewListener;
    public boolean autoMoveToEdge = true;
    public boolean draggable = true;
    public String callType;

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean moved;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(FloatingMagnetListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    public void setAutoMoveToEdge(boolean autoMoveToEdge) {
        this.autoMoveToEdge = autoMoveToEdge;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Child clicks keep working; only a real drag is taken over by the bubble.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            return false;
        }
        return draggable && ev.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                    if (magnetViewListener != null) {
                        magnetViewListener.onCenter(this);
                    }
                }
                if (moved && draggable) {
                    setX(clampX(downX + dx));
                    setY(clampY(downY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    if (event.getAction() == MotionEvent.ACTION_UP && magnetViewListener != null) {
                        magnetViewListener.onClick(this);
                    }
                } else if (autoMoveToEdge) {
                    moveToEdge();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        moved = false;
    }

    /**
     * Slides to the left or right edge of the parent, whichever is nearer, and tells the listener
     * which side it ended on.
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        final boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        float targetX = left ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(MOVE_TO_EDGE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (magnetViewListener == null) {
                    return;
                }
                if (left) {
                    magnetViewListener.onLeft(FloatingMagnetView.this);
                } else {
                    magnetViewListener.onRight(FloatingMagnetView.this);
                }
                magnetViewListener.onEdgeReached(FloatingMagnetView.this);
            }
        }).start();
    }

    private float clampX(float x) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return x;
        }
        return Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
    }

    private float clampY(float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return y;
        }
        return Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
    }
}
