/*
 * Reports when the soft keyboard covers a given view by listening to global layouts of the
 * activity's content view. On each layout the listener measures how far the view's bottom edge
 * reaches past the bottom of the visible window frame and stores that in keyboardHeight. When the
 * value has moved far enough from the previous one, it tells the listener whether the keyboard is
 * shown. Call setListener and addLayoutListener after construction, and removeLayoutListener when
 * done; the constructor only builds the layout listener.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoftKeyboardLocationWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Height of the watched view as of the latest layout.
     */
    public int contentHeight;
    /**
     * Overlap from the previous layout, starting at 0. It is updated on every layout even when no
     * callback fires, so each threshold check compares against the layout just before.
     */
    public int keyboardHeight;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public OnLocationKeyboardChangeListener listener;

    public void removeLayoutListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
    }

    public void setListener(OnLocationKeyboardChangeListener onLocationKeyboardChangeListener) {
        this.listener = onLocationKeyboardChangeListener;
    }

    /**
     * If activity or view is null it returns before assigning anything, leaving activity and
     * layoutListener null, so add and remove would then throw.
     */
    public SoftKeyboardLocationWatcher(final Activity activity, final View view) {
        if (activity == null || view == null) {
            return;
        }
        // Reused by every layout callback to receive the view's position in the window.
        final int[] location = new int[2];
        this.activity = activity;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34269, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                view.getLocationInWindow(location);
                SoftKeyboardLocationWatcher.this.contentHeight = view.getHeight();
                // View bottom in window coordinates minus the visible frame bottom. A view at y
                // 300 that is 1500 px tall ends at 1800: a frame bottom of 1000 gives 800 and
                // reports shown, while 1920 gives -120 and reports hidden.
                int i = (SoftKeyboardLocationWatcher.this.contentHeight + location[1]) - rect.bottom;
                // changes of 60 px or less are ignored
                if (i != SoftKeyboardLocationWatcher.this.keyboardHeight && Math.abs(i - SoftKeyboardLocationWatcher.this.keyboardHeight) > 60) {
                    if (i <= 200) {
                        if (SoftKeyboardLocationWatcher.this.listener != null) {
                            SoftKeyboardLocationWatcher.this.listener.onKeyboardChanged(false, i);
                        }
                    } else if (SoftKeyboardLocationWatcher.this.listener != null) {
                        SoftKeyboardLocationWatcher.this.listener.onKeyboardChanged(true, i);
                    }
                }
                SoftKeyboardLocationWatcher.this.keyboardHeight = i;
            }
        };
    }

    public void addLayoutListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public interface OnLocationKeyboardChangeListener {
        void onKeyboardChanged(boolean shown, int height);
    }
}
