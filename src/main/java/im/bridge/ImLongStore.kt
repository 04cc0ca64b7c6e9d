/*
 * Backs the IM library's long-value cache with UserPrefs.
 */
package im.bridge

import com.evterix.imlib.CacheCallback
import storage2.UserPrefs

class ImLongStore : CacheCallback.Stub() {
    override fun putLong(key: String?, value: Long) {
        // Null or empty keys are dropped here, and getLong returns defaultValue for them, so such
        // keys never reach UserPrefs.
        if (!key.isNullOrEmpty()) {
            UserPrefs.getInstance().cacheLong(key, value)
        }
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        return if (!key.isNullOrEmpty()) {
            UserPrefs.getInstance().getLong2(key, defaultValue)
        } else {
            defaultValue
        }
    }
}
