/*
 * Turns touches on the toast view into either a dismissal or an open action. ACTION_DOWN stores
 * the finger's Y in ToastHelper. ACTION_UP compares against it: an upward drag past the threshold
 * only cancels the toast. Any other release counts as a tap, which opens the loading page with the
 * push extra and tracker text before cancelling.
 */
package app.push;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.belralor.booking.notification.PushNotificationManager;

public class ToastTouchListener implements View.OnTouchListener {

    public final Toast toast;
    public final ToastRunnable toastRunnable;

    public ToastTouchListener(final ToastRunnable toastRunnable, final Toast toast) {
        this.toastRunnable = toastRunnable;
        this.toast = toast;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ToastHelper.setTouchDownY(event.getY());
                break;

            case MotionEvent.ACTION_UP:
                // A positive distance means the finger moved up. Down at 100 and up at 70 gives
                // 30, which is over 20 and cancels. Up at 90 gives 10 and counts as a tap, as does
                // any downward drag.
                float distance = ToastHelper.getTouchDownY() - event.getY();
                // 仅处理向上滑的场景
                if (distance > ToastHelper.SWIPE_THRESHOLD) {
                    toast.cancel();
                } else {
                    // 处理点击到app的场景
                    PushNotificationManager.getInstance().openLoadingPage2(toastRunnable.context, toastRunnable.extra, 1, toastRunnable.trackerMsg);
                    toast.cancel();
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the view deliver the later ACTION_UP to this
        // listener.
        return true;
    }

}
