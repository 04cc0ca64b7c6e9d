package com.belralor.booking.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the first child of a content root as tall as the visible window area, so a screen laid
 * out below a status bar placeholder still shrinks above the soft keyboard.
 */
public class ContentHeightAdjuster {

    private final View child;
    private int usableHeightPrevious;

    public static void attach(ViewGroup contentRoot) {
        new ContentHeightAdjuster(contentRoot);
    }

    private ContentHeightAdjuster(ViewGroup contentRoot) {
        child = contentRoot.getChildAt(0);
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
    }

    private void adjustHeight() {
        Rect rect = new Rect();
        child.getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.bottom - rect.top;
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = usableHeightNow;
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
