/*
 * Gives bridge callers a keyed flag store backed by RideTempCache: GET asks whether a key is
 * present, SAVE marks it, CLEAR removes it and CLEAR_ALL calls clearExpired. Only GET with a
 * non-empty key returns a value, a Boolean; every other path returns null, and the callback is
 * never used.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.text.TextUtils
import com.belralor.booking.util.RideTempCache
import callback.ResultCallback

class RideCacheBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Both params are cast to non-null String, so a missing or non-string operationType or key
        // throws, even for CLEAR_ALL, which never reads key.
        val operationType = params[OPERATION_TYPE] as String
        val key = params[KEY] as String
        // An empty key makes GET, SAVE and CLEAR do nothing and return null.
        if (OPERATION_GET == operationType) {
            if (!TextUtils.isEmpty(key)) {
                "============RideCacheBridge - key:$key,RideCacheHelper.isRideCache(key):${RideTempCache.containsKey(key)}"
                return RideTempCache.containsKey(key)
            }
        }else if (OPERATION_SAVE == operationType) {
            if (!TextUtils.isEmpty(key)) {
                RideTempCache.markKey(key)
            }
        }else if (OPERATION_CLEAR == operationType) {
            if (!TextUtils.isEmpty(key)) {
                RideTempCache.removeKey(key)
            }
        }else if (OPERATION_CLEAR_All == operationType) {
                RideTempCache.clearExpired()
            }
        return null
    }

    companion object {
        val OPERATION_TYPE="operationType"
        val KEY="key"

        val OPERATION_GET="GET"
        val OPERATION_SAVE="SAVE"
        val OPERATION_CLEAR="CLEAR"
        val OPERATION_CLEAR_All="CLEAR_ALL"
    }
}
