/*
 * Keeps the user token in a volatile static field backed by UserTokenStore. Saving writes to both.
 * Reading serves the field and loads from the store only while the field is empty. Deleting clears
 * both.
 */
package app.config3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.chat.db.UserTokenStore;
import app.util.TextHelper;
import app.xlog.AppLogger;

public class UserTokenManager {

    /**
     * 保存用户 token
     */
    public static void saveToken(String token) {

        if (PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 20995, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // An empty token is only logged, so the token held before stays both in memory and in the
        // store.
        if (!TextHelper.isEmpty(token)) {
            UserTokenManager.token = token;
            UserTokenStore.saveToken(token);
        } else {
            AppLogger.Companion.infoTagged("token", "UserTokenManager save token is empty");
        }

    }

    public static String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20996, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextHelper.isEmpty(token)) {
            return token;
        }
        // A store miss leaves the field empty, so the next getToken call reads the store again
        // instead of caching the miss.
        token = UserTokenStore.getToken();
        if (!TextHelper.isEmpty(token)) {
            AppLogger.Companion.infoTagged("token", "UserTokenManager get token is not empty");
        } else {
            AppLogger.Companion.infoTagged("token", "UserTokenManager get token is empty");
        }
        return token;
    }

    public static void deleteToken() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogger.Companion.infoTagged("token", "UserTokenManager delete token");
        token = null;
        UserTokenStore.clearToken();
    }

    /**
     * The field is volatile, so a token written on one thread is seen by other threads without
     * locking.
     */
    public static volatile String token;
    public static ChangeQuickRedirect changeQuickRedirect;
}
