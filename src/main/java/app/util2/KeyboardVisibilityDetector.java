/*
 * Detects whether the soft keyboard is shown by comparing a given view's height with the bottom of
 * the window's visible display frame on every global layout pass. The constructor only builds the
 * layout listener. addListener attaches it to the activity's content view and removeListener
 * detaches it, so calls should be paired. setListener supplies the callback, which is read on each
 * pass and may therefore be set before or after attaching.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityDetector {

    private Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardChangeListener listener;
    private int rootViewHeight;
    /**
     * Starts at 0, so a first pass that measures a height of 0 triggers no callback.
     */
    private int lastKeyboardHeight;

    public KeyboardVisibilityDetector(final Activity activity, final View view) {
        this.activity = activity;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前页面窗口的显示范围
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Height is read from the view passed in, while the listener is attached to the
                // content view's observer.
                rootViewHeight = view.getHeight();

                // 获取键盘高度
                int keyboardHeight = rootViewHeight - r.bottom;
                // The callback fires only on a change in measured height; for example 0 then 0
                // reports nothing, and 0 then 800 reports once.
                if (keyboardHeight != lastKeyboardHeight) {
                    // A gap of 200 pixels or less counts as hidden; for example 120 reports
                    // (false, 120) and 800 reports (true, 800).
                    if (keyboardHeight <= 200) {
                        if (listener != null) {
                            listener.onKeyboardChanged(false, keyboardHeight);
                        }
                    } else {
                        if (listener != null) {
                            listener.onKeyboardChanged(true, keyboardHeight);
                        }
                    }
                }
                // Updated even when no callback is set, so a change seen before setListener is not
                // replayed later.
                lastKeyboardHeight = keyboardHeight;
            }
        };
    }

    public void setListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void addListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public interface KeyboardChangeListener {
        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }
}
