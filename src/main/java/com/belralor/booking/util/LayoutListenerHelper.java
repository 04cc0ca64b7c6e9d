package com.belralor.booking.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the global layout of a view and reports when the soft keyboard shows or hides, with
 * the keyboard height (0 when hidden). Call addLayoutListener to start and removeLayoutListener
 * (e.g. in onDestroy) to stop.
 */
public class LayoutListenerHelper {

    public interface StatusListener {
        void onStatusChanged(boolean keyboardVisible, int height);
    }

    public final Activity activity;
    public final View view;
    public StatusListener statusListener;
    public boolean keyboardVisible = false;
    public int lastHeight = 0;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (activity == null || view == null) {
                return;
            }
            View root = activity.getWindow().getDecorView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int rootHeight = root.getRootView().getHeight();
            int keyboardHeight = rootHeight - visible.bottom;
            // Less than a sixth of the screen is taken as the navigation bar, not a keyboard.
            boolean visibleNow = keyboardHeight > rootHeight / 6;
            int height = visibleNow ? keyboardHeight : 0;
            if (visibleNow != keyboardVisible || height != lastHeight) {
                keyboardVisible = visibleNow;
                lastHeight = height;
                if (statusListener != null) {
                    statusListener.onStatusChanged(visibleNow, height);
                }
            }
        }
    };

    public LayoutListenerHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void addLayoutListener() {
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void removeLayoutListener() {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
