/*
 * Fetches the current user's info off the UI thread and delivers it to a callback on the UI
 * thread. The loader holds the callback only weakly, so a caller that has been collected before
 * the result arrives gets nothing. Each loadUserInfo call starts a new worker thread, so repeated
 * calls run independent loads and each delivers its own result.
 */
package app.download;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;

import java.lang.ref.WeakReference;

@Instrumented
public class UserInfoLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so that a pending load does not keep the callback reachable; it is read again
     * only when the result is posted.
     */
    public WeakReference<UserInfoCallback> callbackRef;

    public interface UserInfoCallback {
        void onUserInfo(V3UserInfoEntity userInfoEntity);
    }

    public UserInfoLoader(UserInfoCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Static accessor that the inner UI runnable uses to reach the weak reference; it returns a
     * raw type, so the caller casts the referent.
     */
    public static WeakReference getCallbackRef(UserInfoLoader loader) {
        return loader.callbackRef;
    }

    // Reads the user info on a worker thread and hands it to the callback on the UI thread.
    public void loadUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AsynchronousInstrumentation.threadStart(new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14129, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on the worker thread; whatever the read returns, null included, is captured
                // and passed to the callback unchanged.
                final V3UserInfoEntity userInfo = UserManager.getUserInfo();
                UiHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14130, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The callback may have been collected between the worker read and this
                        // post, in which case the result is dropped.
                        UserInfoCallback callback = (UserInfoCallback) UserInfoLoader.getCallbackRef(UserInfoLoader.this).get();
                        if (callback != null) {
                            callback.onUserInfo(userInfo);
                        }
                    }
                });
            }
        }));
    }
}
