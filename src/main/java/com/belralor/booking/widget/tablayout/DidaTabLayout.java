package com.belralor.booking.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip, used in layouts as com.belralor.booking.widget.tablayout.DidaTabLayout. It
 * is the Material TabLayout, so DidaTabLayout.Tab and DidaTabLayout.OnTabSelectedListener are the
 * Material ones.
 */
public class DidaTabLayout extends TabLayout {

    public DidaTabLayout(Context context) {
        super(context);
    }

    public DidaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DidaTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
