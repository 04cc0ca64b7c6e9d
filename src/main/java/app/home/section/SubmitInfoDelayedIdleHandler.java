package app.home.section;

import android.os.MessageQueue;

import com.belralor.booking.home.widget.SubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @desc 消息队列空闲时通知 SubmitInfoView 的回调
 */
public class SubmitInfoDelayedIdleHandler implements MessageQueue.IdleHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SubmitInfoView view;

    public SubmitInfoDelayedIdleHandler(SubmitInfoView view) {
        this.view = view;
    }

    /**
     * Returning false makes the message queue drop this handler after one run, so onShow fires at
     * most once per registration.
     */
    @Override
    public boolean queueIdle() {
        // 返回true表示执行完不会自动移除
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16866, new Class[0],
                boolean.class);
        // When a patch supplies a result, it is returned and the body below is skipped.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no callback set, the idle pass does nothing and the handler is still removed.
        if (view.actionCallback != null) {
            view.actionCallback.onShow();
        }
        return false;
    }
}
