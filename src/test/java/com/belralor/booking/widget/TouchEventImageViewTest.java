package com.belralor.booking.widget;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image's tap areas (RouteShareDialog's share buttons on its picture). */
@RunWith(RobolectricTestRunner.class)
public class TouchEventImageViewTest {

    @Test
    public void aTouchTheParentTakesOverClicksNoArea() {
        TouchEventImageView image = new TouchEventImageView(RuntimeEnvironment.getApplication());
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        AtomicInteger clicks = new AtomicInteger();
        image.addClickArea(0f, 0f, 1f, 1f, v -> clicks.incrementAndGet());

        image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 50, 50, 0)); // the parent starts scrolling
        assertEquals(0, clicks.get());

        image.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 50, 0)); // a tap
        assertEquals(1, clicks.get());
    }
}
