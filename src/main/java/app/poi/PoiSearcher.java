package app.poi;

import android.content.Context;
import android.text.TextUtils;

/**
 * Both methods only evaluate TextUtils.isEmpty(key) and discard the result; no search runs and the
 * callback is never invoked.
 */
public class PoiSearcher {
    /**
     * @param context  context
     * @param key      关键字
     * @param city     城市
     * @param callback 回调
     */
    public static void searchPois(Context context, String key, String city, final PoiCallback callback) {
        // 只检查关键字，不发起搜索，也不回调
        TextUtils.isEmpty(key);
    }

    /**
     * @param context  context
     * @param key      关键字
     * @param city     城市
     * @param callback 回调
     */
    public static void searchPoisCached(Context context, String key, String city, final PoiCallback callback) {
        // 只检查关键字，不发起搜索，也不回调
        TextUtils.isEmpty(key);
    }

}
