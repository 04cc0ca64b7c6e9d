/*
 * Detects the soft keyboard appearing or disappearing. On every global layout pass it measures how
 * far the visible window frame ends above the bottom of a given root view. addLayoutListener and
 * removeLayoutListener attach and detach the listener on the activity's content view tree, and
 * changes go to the listener set through setStatusListener.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @description 键盘状态监听
 */

public class KeyboardStatusWatcher {

    public Activity activity;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public int viewHeight;
    public int lastKeyboardHeight;
    public KeyboardStatusListener statusListener;

    public KeyboardStatusWatcher(Activity context, View rootView) {
        // With a null argument the fields stay null, so add and remove need a watcher built with
        // both arguments.
        if ((context == null) || (rootView == null)) {
            return;
        }

        this.activity = context;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            final int[] location = new int[2];

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                rootView.getLocationInWindow(location);

                // how height is view after keypad shown
                viewHeight = rootView.getHeight();
                // Height in pixels is the root's bottom in the window minus the visible bottom.
                // For example, height 2000 at y 0 with a visible bottom of 1200 gives 800, which
                // is reported as shown.
                int keyboardRealHeight = viewHeight + location[1] - r.bottom;

                int diffHeight = Math.abs(keyboardRealHeight - lastKeyboardHeight);

                // Changes of 60 px or less are ignored, and heights of 200 px or less count as
                // hidden. lastKeyboardHeight starts at 0, so an initial pass with no keyboard
                // reports nothing.
                if ((keyboardRealHeight != lastKeyboardHeight) && (diffHeight > 60)) {
                    if (keyboardRealHeight <= 200) {
                        if (statusListener != null) {
                            statusListener.onKeyboardChanged(false, keyboardRealHeight);
                        }
                    } else {
                        if (statusListener != null) {
                            statusListener.onKeyboardChanged(true, keyboardRealHeight);
                        }
                    }
                }
                lastKeyboardHeight = keyboardRealHeight;
            }
        };
    }

    public void addLayoutListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeLayoutListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface KeyboardStatusListener {

        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    public void setStatusListener(KeyboardStatusListener keyBoardStatusListener) {
        statusListener = keyBoardStatusListener;
    }
}
