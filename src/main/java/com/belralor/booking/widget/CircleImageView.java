package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: the round avatar view the layouts and view bindings name. It reads the
 * R.styleable.CircleImageView attributes (circle, border, border_width, border_color, shadow) and
 * draws like CircleImageNewView.
 */
public class CircleImageView extends CircleImageNewView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
