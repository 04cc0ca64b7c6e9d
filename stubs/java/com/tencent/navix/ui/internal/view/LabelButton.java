package com.tencent.navix.ui.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A text button of the navigation panels.
 */
public class LabelButton extends TextView {

    public LabelButton(Context context) {
        super(context);
    }

    public LabelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
