package app.chat.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.belralor.booking.tinker.app.DiDaApplicationContext;

/**
 * Keeps the user token on disk, in a private preferences file of its own, so it outlives the
 * process; UserTokenManager caches it in memory.
 */
public class UserTokenStore {

    private static final String FILE_NAME = "user_token_store";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs() {
        return DiDaApplicationContext.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /** The saved token, or null when none was saved or it was cleared. */
    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static void clearToken() {
        prefs().edit().remove(KEY_TOKEN).apply();
    }
}
