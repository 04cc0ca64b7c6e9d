/*
 * Backs the IM library's long-value cache callback with AppPreferences. A null or empty key is
 * never written, and reading one always returns the caller's default.
 */
package app.im.service.adapter

import com.evterix.imlib.CacheCallback
import app.prefs.AppPreferences

/**
 * CacheCallback.Stub 的最小子类，仅提供 getLong/putLong。
 */
class LongCacheCallback : CacheCallback.Stub() {

    override fun putLong(key: String?, value: Long) {
        if (!key.isNullOrEmpty()) {
            AppPreferences.getInstance().commitLong(key, value)
        }
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return if (!key.isNullOrEmpty()) {
            AppPreferences.getInstance().readRawLong(key, defValue)
        } else {
            defValue
        }
    }
}
