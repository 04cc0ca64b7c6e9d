/*
 * Caches one CachedPushInfo in the private SharedPreferences file "push-lib": save writes its
 * value together with the current time, and load rebuilds the object from those two keys. The
 * value and time are written and read as a pair, so load returns null when nothing has been saved.
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.sdk.push.core.model.CachedPushInfo;

public class PushCacheStore {

    public static CachedPushInfo load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push-lib", 0);
        // An empty default means a missing key and a saved empty value look the same, and both
        // make load return null.
        String plain = preferences.getString("value", "");
        if (!TextUtils.isEmpty(plain)) {
            CachedPushInfo info = new CachedPushInfo(plain);
            // A value that somehow has no stored time gets time 0.
            long time = preferences.getLong("time", 0);
            info.setTime(time);
            return info;
        }
        return null;
    }

    public static CachedPushInfo save(CachedPushInfo info, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push-lib", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("value", info.getValue());
        // The stored time is the moment of saving, not any time already held by info.
        editor.putLong("time", System.currentTimeMillis());
        editor.apply();
        return info;
    }
}
