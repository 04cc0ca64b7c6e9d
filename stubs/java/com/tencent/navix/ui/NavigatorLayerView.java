package com.tencent.navix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A panel laid over a navigation map layer.
 */
public class NavigatorLayerView extends FrameLayout {

    public NavigatorLayerView(Context context) {
        super(context);
    }

    public NavigatorLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum NavScene {
        Drive, Walk, Ride
    }
}
