/*
 * A frame layout that watches horizontal drags over itself and its children and reports the
 * direction once per gesture through an int callback: 0 for a rightward drag past swipeDistance
 * pixels, 1 for a leftward one. Each touch event goes from dispatchTouchEvent into a
 * GestureDetector. The detector calls onDown, which resets the once-per-gesture flag, and
 * onScroll, which measures the drag and reports it. Children still receive every event.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.route.callback.IntCallback;

public class ScrollFragmentLayout extends FrameLayout implements GestureDetector.OnGestureListener {

    public IntCallback callBack;
    public GestureDetector gestureDetector;
    public Context context;
    public int swipeDistance = 80;//滑动距离
    public int swipeVelocity = 0;//滑动速度
    /**
     * True once a direction has been reported in the current gesture; onDown clears it.
     */
    private boolean swipeReported;
    public ScrollFragmentLayout(Context context) {
        super(context);
        // The detector calls this object's gesture methods for the events fed to it in
        // dispatchTouchEvent.
        gestureDetector = new GestureDetector(context,this);
        this.context=context;
    }

    public ScrollFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context,this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch starts a new gesture, so a fresh swipe may be reported again.
        swipeReported = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // When the patch proxy reports the call as supported, its result is returned and the body
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 2483, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The movement is measured from the down event to the current event. Example: a move from
        // x=300 to x=400 gives 100, which is above 80, so 0 is sent. One swipe fires only once.
        // callBack is used without a null check, so set it first.
        float totalX = e1 == null ? 0 : e2.getX() - e1.getX();
        if (swipeReported) {
        }
        else if (totalX > swipeDistance) {
            swipeReported = true;
            callBack.onResult(0);
        }
        else if(totalX < -swipeDistance) {
            swipeReported = true;
            // Example: a move from x=300 to x=190 gives -110, below -80, so 1 is sent.
            callBack.onResult(1);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 2484, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
         if (e1.getX() - e2.getX() > swipeDistance && Math.abs(velocityX) > swipeVelocity){

         }
        else if(e2.getX() - e1.getX() > swipeDistance && Math.abs(velocityX) > swipeVelocity){

         }
        return true;
    }

    public void setCallBack(IntCallback callBack) {
        this.callBack = callBack;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2482, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The detector sees each event before the children do, so swipes are caught even over
        // child views.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true claims the gesture, so later move events keep arriving here even if no
        // child handles them.
        return true;
    }
}
