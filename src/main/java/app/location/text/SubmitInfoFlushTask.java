package app.location.text;

import android.os.MessageQueue;

import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Idle queue task: Submit info flush task.
 */
public class SubmitInfoFlushTask implements MessageQueue.IdleHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NewSubmitInfoView submitInfoView;

    public SubmitInfoFlushTask(NewSubmitInfoView submitInfoView) {
        this.submitInfoView = submitInfoView;
    }

    @Override
    public boolean queueIdle() {
        // A patched result is returned unchanged, and it decides whether the handler stays
        // registered.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24157, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // If no action callback is set, onShow is skipped. The false return below removes the
        // handler after this single run.
        if (submitInfoView.actionCallback != null) {
            submitInfoView.actionCallback.onShow();
        }
        return false;
    }
}
