package app.location.text;

import android.os.MessageQueue;

import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Idle queue task: calls onShow on the submit info view's action callback.
 */
public class SubmitInfoIdleTask implements MessageQueue.IdleHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NewSubmitInfoView submitInfoView;

    public SubmitInfoIdleTask(NewSubmitInfoView submitInfoView) {
        this.submitInfoView = submitInfoView;
    }

    @Override
    public boolean queueIdle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24149, new Class[0], Boolean.TYPE);
        // A patched result is returned unchanged, and it decides whether the handler stays
        // registered.
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Without an action callback nothing is shown. Returning false unregisters this
        // IdleHandler, so it runs once whatever happens.
        if (submitInfoView.actionCallback != null) {
            submitInfoView.actionCallback.onShow();
        }
        return false;
    }
}
