/*
 * Shows toast messages one at a time, about a second apart, on the main thread. enqueue appends to
 * a shared static list and starts a display chain when none is running. showNext takes the head of
 * the list, posts it to the main looper and schedules itself again after 1000 ms, until the list
 * is empty. replaceAndShow drops all waiting messages and shows its own message at once, and all
 * access to the list and the flag is synchronized on queue.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@Instrumented
public class ToastQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ArrayList<String> queue = new ArrayList<>();
    /**
     * True while a showNext chain is scheduled. It turns false only when a tick finds the list
     * empty, and only then does enqueue start a new chain.
     */
    private static boolean hasPending = false;

    public static final int DEFAULT_GRAVITY = Gravity.TOP;
    public static final int DEFAULT_OFFSET = 0;
    private static int pendingCount = 0;
    // 添加 Toast 到队列
    public static void enqueue(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 1591, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 1591, new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (queue) {
            queue.add(message);
            // Example: enqueue("A") and then enqueue("B") right away. A shows at once and B about
            // 1 s later; the tick after that finds the list empty and ends the chain.
            if (!hasPending) {
                showNext();
            }
        }
    }

    //清除队列，立即显示最新一个
    public static void replaceAndShow(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 1592, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 1592, new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (queue) {
            queue.clear(); // 清除未展示的 Toast
            // While a chain is running, the message is posted directly rather than queued, so the
            // chain's next tick finds an empty list and stops. Otherwise the message goes through
            // showNext so that a new chain starts.
            if (hasPending) {
                AsynchronousInstrumentation.handlerPost(createMainHandler(), () -> showToast(message));
            } else {
                queue.add(message);
                showNext();     // 立即展示新消息
            }
        }
    }

    private static void showNext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1593, new Class[0], Void.TYPE);
            return;
        }
        synchronized (queue) {
            // Recomputed on every tick; with an empty list this ends the chain and nothing more is
            // scheduled.
            hasPending = queue != null && queue.size() > 0;
            if (hasPending) {
                String m = queue.get(0);
                queue.remove(0);
                Handler mainHandler = createMainHandler();
               Runnable runnable = () -> {
                   if (PatchProxy.isSupport(new Object[]{m}, null, changeQuickRedirect, true, 1596, new Class[]{String.class}, Void.TYPE)) {
                       PatchProxy.accessDispatch(new Object[]{m}, null, changeQuickRedirect, true, 1596, new Class[]{String.class}, Void.TYPE);
                       return;
                   }
                   showToast(m);
               };
                AsynchronousInstrumentation.handlerPost(mainHandler,runnable);
                // The delayed call runs on the main thread and takes the same lock, so enqueue
                // calls from other threads cannot interleave with it.
                createMainHandler().postDelayed(ToastQueue::showNext, 1000L);
            }
        }
    }

    private static void showToast(String m) {
        if (PatchProxy.isSupport(new Object[]{m}, null, changeQuickRedirect, true, 1594, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{m}, null, changeQuickRedirect, true, 1594, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ToastUtil.showToast(m);
    }

    private static Handler createMainHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1595, new Class[0], Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1595, new Class[0], Handler.class);
        }
        // A new Handler on the main Looper each time. Any such Handler runs its posts on the main
        // thread, so no instance needs to be kept.
        return new Handler(Looper.getMainLooper());
    }
}
