/*
 * Detects on-screen keyboard changes by comparing a root view's height with the visible window
 * frame after each global layout pass, and reports shown or hidden, with a height, to a listener.
 * The constructor only builds the layout listener. registerListener and unregisterListener attach
 * and detach it on the activity's content view.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {

    public interface KeyboardStatusListener {
        void onKeyboardStatusChanged(boolean showing, int keyboardHeightPx);
    }

    public Activity hostActivity;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardStatusListener statusListener;

    public int rootHeight;

    public int lastKeyboardHeight;

    public KeyboardVisibilityHelper(final Activity activity, final View rootView) {
        if (activity == null || rootView == null) {
            return;
        }
        hostActivity = activity;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();


                //r will be populated with the coordinates of your view that area still visible.
                rootView.getWindowVisibleDisplayFrame(r);

                rootHeight = rootView.getHeight();


                // The keyboard height is the root height minus the visible frame height. A root of
                // 2000 px with a frame from 80 to 1200 gives 2000 - 1120 = 880, which is above
                // 200, so the listener is told the keyboard is showing.
                int keyboardHeight = rootHeight - (r.bottom - r.top);


                // Only changes are reported, and lastKeyboardHeight starts at 0, so a first pass
                // with no gap reports nothing. A change from 0 to 150 is still reported, as
                // hidden.
                if (keyboardHeight != lastKeyboardHeight) {
                    if (keyboardHeight <= 200) {
                        if (statusListener != null) {
                            statusListener.onKeyboardStatusChanged(false, keyboardHeight);
                        }
                    } else {
                        if (statusListener != null) {
                            statusListener.onKeyboardStatusChanged(true, keyboardHeight);

                        }
                    }
                }
                lastKeyboardHeight = keyboardHeight;
            }


        };
    }

    public void registerListener() {
        View viewById = hostActivity.findViewById(android.R.id.content);
        viewById.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterListener() {
        View viewById = hostActivity.findViewById(android.R.id.content);
        viewById.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setStatusListener(KeyboardStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
