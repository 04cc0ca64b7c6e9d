/*
 * LinearLayout that passes system-window insets to the default handling with the top inset
 * removed.
 */
package com.belralor.booking.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WebLinearLayout extends LinearLayout {
    public WebLinearLayout(Context context) {
        super(context);
    }

    /**
     * Sets the incoming Rect's top to 0 in place before calling super, so the default handling
     * sees no top inset while the left, right and bottom insets are kept.
     */
    @Override
    public boolean fitSystemWindows(Rect rect) {
        rect.top = 0;
        return super.fitSystemWindows(rect);
    }

    public WebLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
