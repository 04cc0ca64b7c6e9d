package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The button group offering to plan the route again.
 */
public class NavRerouteButtonView extends LinearLayout {

    public NavRerouteButtonView(Context context) {
        super(context);
    }

    public NavRerouteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
