/*
 * An ImageView that stores its last measured width and height in a reusable Point, so callers can
 * read the laid-out size; both values stay 0 until the first measure pass.
 */
package com.belralor.booking.photo.chooser;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

/**
 * 可以获得imageview点大小的imageview
 */
public class ImageGroupView extends android.widget.ImageView {
    public Point point;

    public ImageGroupView(Context context) {
        super(context);
        point = new Point();
    }

    public ImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        point = new Point();
    }

    public Point getPoint() {
        return point;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, once the measured size is set.
        point.x = getMeasuredWidth();
        point.y = getMeasuredHeight();
    }
}
