/*
 * A plain FrameLayout subclass whose three constructors only pass the context, XML attributes and
 * default style straight to FrameLayout, adding no behaviour of its own.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PublicViewPagerView extends FrameLayout {

    public PublicViewPagerView(Context context) {
        super(context);
    }

    public PublicViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicViewPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
