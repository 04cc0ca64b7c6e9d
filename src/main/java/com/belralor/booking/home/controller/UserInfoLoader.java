/*
 * Loads the current user off the main thread and hands it to a callback on the UI thread. The
 * callback is held only through a weak reference, so the loader keeps no listener alive; if the
 * listener is collected before the result is posted, the result is dropped without notice.
 */
package com.belralor.booking.home.controller;

import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;

import java.lang.ref.WeakReference;

public class UserInfoLoader {
    public WeakReference<UserInfoCallback> callbackRef;

    public interface UserInfoCallback {
        void onUserInfoLoaded(V3UserInfoEntity userInfo);
    }

    public UserInfoLoader(UserInfoCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void loadUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each loadUserInfo call starts a new thread for this lookup, and a null user is
                // passed through to the callback unchanged.
                final V3UserInfoEntity userInfo = UserManager.getCurrentUser();
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onUserInfoLoaded(userInfo);
                        }
                    }
                });
            }
        }).start();
    }
}
