/*
 * Turns touches on a custom toast into either a plain dismissal or an open-page action. A
 * touch-down stores its Y in ToastHelper's shared touchY. On touch-up, an upward move greater than
 * SWIPE_THRESHOLD only cancels the toast; any other gesture first opens a page from the task's
 * context, extras and request id and then cancels the toast.
 */
package app.notify;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.notification.PushNotificationManager;

public class ToastTouchListener implements View.OnTouchListener {

    public final Toast toast;
    public final ToastTask task;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ToastTouchListener(ToastTask task, Toast toast) {
        this.task = task;
        this.toast = toast;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 29892, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 29892, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ToastHelper.setTouchY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                // Example: down at 100 and up at 70 gives 30, above 20, so it is a swipe; up at 90
                // gives 10 and counts as a tap, as does any downward move, which gives a negative
                // value.
                if ((ToastHelper.getTouchY() - y) > ToastHelper.SWIPE_THRESHOLD) { // 向上滑
                    toast.cancel();
                } else { // 其他
                    // 打开相关页面
                    PushNotificationManager.getInstance().openLoadingPage2(task.context, task.json, 1, task.pushReqId);
                    toast.cancel();
                }
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what lets this view receive the rest of the gesture,
        // including the ACTION_UP handled above.
        return true;
    }
}
