/*
 * An ImageView that the user drags around as a WindowManager window and that reports taps to a
 * listener. Call setWindowParam with the window's layout params before any drag, since every move
 * rewrites their x and y and calls updateViewLayout. Each touch event first goes to a
 * GestureDetector, which reports single and double taps, then moves the window on ACTION_MOVE, and
 * ACTION_UP passes the view to onTouchUp. Only the one-argument constructor creates the detector,
 * so views built through the other constructors report no taps.
 */
package com.evterix.cydeza.wiget;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

public class FloatWindowView extends ImageView {
    public WindowManager windowManager;


    public WindowManager.LayoutParams layoutParams;


    public int screenWidth;


    public int screenHeight;


    /**
     * Subtracted from raw Y before positioning; it is -1 when the lookup fails.
     */
    public final int statusBarHeight;

    /**
     * Touch point inside the view at ACTION_DOWN, kept so the view stays under the finger while
     * dragging.
     */
    public float downOffsetX;


    public float downOffsetY;


    /**
     * Raw Y of the latest event minus statusBarHeight.
     */
    public float rawYOffset;


    public float rawX;

    public float upRawX;
    public float upRawY;
    public float downRawX;
    public float downRawY;
    public long downTime;
    public long lastClickTime;
    public TouchCallBack touchCallBack;
    public GestureDetector gestureDetector;
    public Context context;
    /**
     * Set by each ACTION_MOVE and cleared on the next down; this class does not read it.
     */
    public boolean moved = false;

    /**
     * this(...) runs the three-argument constructor first, which sets gestureDetector to null, so
     * the detector must be created after that call. onSingleTapConfirmed fires only once no second
     * tap follows, so single and double taps reach different callbacks.
     */
    public FloatWindowView(Context context) {
        this(context, null);
        this.context = context;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchCallBack != null) {
                    touchCallBack.onDoubleTap2();
                }

                return super.onDoubleTap(e);

            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);

            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchCallBack != null) {
                    touchCallBack.onSingleTap();
                }
                return super.onSingleTapConfirmed(e);

            }
        });
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = null;

        // The display size is read once, at construction.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        statusBarHeight = getStatusBarHeight(context);
    }

    /**
     * Resolves the system status_bar_height dimension id by reflection on an internal resource
     * class, then converts it to pixels; it returns -1 if any step throws.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void printTopActivity(Context context) {
        if (context == null) {

            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {


            android.content.ComponentName cn = runningTaskInfos.get(0).topActivity;
            String currentActivityName = cn.toString();
        }
    }


    /**
     * Example: a finger down at x 20 inside the view that moves to raw x 300 gives layout x 280.
     * Raw y 500 with a status bar of 60 and an offset of 30 gives y 410. layoutParams must already
     * be set.
     */
    public final void updateLayoutPosition() {
        layoutParams.x = (int) (rawX - downOffsetX);
        layoutParams.y = (int) (rawYOffset - downOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector before the drag handling, so taps are seen even though
        // this method consumes all events.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        rawX = event.getRawX();
        rawYOffset = event.getRawY() - statusBarHeight;

        // getAction is not masked, so a second finger's pointer-down and pointer-up events match
        // no case and only refresh rawX and rawYOffset.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downOffsetX = event.getX();
                downOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateLayoutPosition();

                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                if (touchCallBack != null) {
                    final float x = getX();

// Y
                    final float y = getY();

// FloatView width
                    final int width = getWidth();

// FloatView height
                    final int height = getHeight();
                    touchCallBack.onTouchUp(this);
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }


    public void setTouchCallBack(TouchCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    public void setWindowParam(WindowManager.LayoutParams windowParam) {
        this.layoutParams = windowParam;
    }


    /**
     * Listener for taps and release; onTouchUp receives this view.
     */
    public interface TouchCallBack {
        void onDoubleTap2();

        void onSingleTap();

        void onTouchUp(View v);
    }
}
