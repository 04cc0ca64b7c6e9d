/*
 * A FrameLayout that copies every touch event it receives to the hosting activity's map view
 * before handling the event itself. Copying happens only when the context is a DidaThreshActivity
 * whose map view is non-null. Whatever the map view returns is ignored, and this layout's own
 * superclass result is always returned.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belralor.booking.thresh.DidaThreshActivity;

public class CustomLinearLayout extends FrameLayout {
    /**
     * This field holds the context passed to every constructor. It is kept only so the layout can
     * reach the hosting activity and its map views.
     */
    Context context;

    public CustomLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The map view's result is discarded, so the map consuming an event does not stop this
        // layout from dispatching it normally.
        if (context instanceof DidaThreshActivity) {
            if (((DidaThreshActivity) context).getDidaMpaView() != null) {
                ((DidaThreshActivity) context).getDidaMpaView().dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns null unless the layout was created with a DidaThreshActivity context.
     */
    public DiDaMapViewProxy getDidaMapViewProxy() {
        if (context instanceof DidaThreshActivity) {
            return ((DidaThreshActivity) context).getDidaMapViewProxy();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The map view is called at the intercept stage too. One gesture can therefore reach it
        // through dispatch, intercept and touch calls.
        if (context instanceof DidaThreshActivity) {
            if (((DidaThreshActivity) context).getDidaMpaView() != null) {
                ((DidaThreshActivity) context).getDidaMpaView().onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The map view gets the raw event, and the return value still comes from the FrameLayout's
        // own handling.
        if (context instanceof DidaThreshActivity) {
            if (((DidaThreshActivity) context).getDidaMpaView() != null) {
                ((DidaThreshActivity) context).getDidaMpaView().onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }
}
