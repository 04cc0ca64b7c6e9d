/*
 * Reports soft keyboard changes by comparing a view's height with the height of the window's
 * visible frame on each global layout of the activity's content view. The difference goes to the
 * listener whenever it changes, together with a shown flag, and keyboardHeight keeps the last
 * value. Register with addLayoutListener after construction, and unregister with
 * removeLayoutListener on the same instance so the same listener object is removed.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoftKeyboardWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public int contentHeight;
    public int keyboardHeight;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public OnKeyboardChangeListener listener;

    public void removeLayoutListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
    }

    public void setListener(OnKeyboardChangeListener onKeyboardChangeListener) {
        this.listener = onKeyboardChangeListener;
    }

    /**
     * A null activity or view leaves activity and layoutListener unset, so later add and remove
     * calls would throw.
     */
    public SoftKeyboardWatcher(final Activity activity, final View view) {
        if (activity == null || view == null) {
            return;
        }
        this.activity = activity;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34266, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                SoftKeyboardWatcher.this.contentHeight = view.getHeight();
                // Height the visible frame lacks compared with the view. A 1920 px view with a
                // frame from 63 to 1043 gives 1920 - 980 = 940 and reports shown; a frame as tall
                // as the view gives 0 and reports hidden.
                int i = SoftKeyboardWatcher.this.contentHeight - (rect.bottom - rect.top);
                // Unlike SoftKeyboardLocationWatcher there is no minimum step, so a one-pixel
                // change already reaches the listener.
                if (i != SoftKeyboardWatcher.this.keyboardHeight) {
                    // a covered height above 200 px counts as the keyboard being shown
                    if (i <= 200) {
                        if (SoftKeyboardWatcher.this.listener != null) {
                            SoftKeyboardWatcher.this.listener.onKeyboardChanged(false, i);
                        }
                    } else if (SoftKeyboardWatcher.this.listener != null) {
                        SoftKeyboardWatcher.this.listener.onKeyboardChanged(true, i);
                    }
                }
                // Stored after every layout, starting from 0, so the next comparison is against
                // the previous layout.
                SoftKeyboardWatcher.this.keyboardHeight = i;
            }
        };
    }

    public void addLayoutListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean shown, int height);
    }
}
