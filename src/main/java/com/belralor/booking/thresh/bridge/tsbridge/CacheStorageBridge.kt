/*
 * Reads or writes a key-value entry through TimedPrefsUtils for script code. operationType selects
 * GET or SET, and the runtime type of "value" picks the typed helper: on GET it is the default, on
 * SET the value to store. Long and Int reads come back as strings.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.TimedPrefsUtils
import callback.ResultCallback

/**
 * KVCache数据存储调用
 */
class CacheStorageBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // All five params are cast as non-null Strings before the operation is checked, so a
        // missing listname or linetime throws even where it is unused.
        val operationType = params[OPERATION_TYPE] as String
        val key = params[KEY] as String
        val spname = params[SPNAME] as String
        val listname = params[LISTNAME] as String
        val linetime = params[LINETIME] as String
        if (operationType == OPERATION_GET) {
            // Only Boolean reads use listname; Long, Int and String reads use plain getters keyed
            // by spname and key.
            val value = params[VALUE]!!
            return if (value is Boolean) {
                TimedPrefsUtils.getBooleanWithExpiry(
                    DiDaApplicationLike.context,
                    spname,
                    listname,
                    key,
                    value
                )
            } else if (value is Long) {
                TimedPrefsUtils.getLongValue(
                    DiDaApplicationLike.context,
                    spname,
                    key,
                    value
                ).toString()
            } else if (value is Int) {
                // An Int default is widened, so default 5 becomes 5L and a stored 42 returns "42".
                TimedPrefsUtils.getLongValue(
                    DiDaApplicationLike.context,
                    spname,
                    key,
                    value.toLong()
                ).toString()
            } else if (value is String) {
                TimedPrefsUtils.getStringValue(
                    DiDaApplicationLike.context,
                    spname,
                    key,
                    value
                )
            } else {
                // Other value types, such as Double, give null without touching storage.
                null
            }
        } else if (operationType == OPERATION_SET) {
            val value = params[VALUE]!!
            return if (value is Boolean) {
                // Only the Boolean write uses linetime, parsed with toLong; a non-numeric linetime
                // throws NumberFormatException.
                TimedPrefsUtils.putBooleanWithExpiry(
                    DiDaApplicationLike.context,
                    spname,
                    listname,
                    key,
                    value,
                    linetime.toLong()
                )
            } else if (value is Long) {
                TimedPrefsUtils.putLongWithExpiry(
                    DiDaApplicationLike.context,
                    spname,
                    listname,
                    key,
                    value
                )
            } else if (value is Int) {
                TimedPrefsUtils.putLongWithExpiry(
                    DiDaApplicationLike.context,
                    spname,
                    listname,
                    key,
                    value.toLong()
                )
            } else if (value is String) {
                TimedPrefsUtils.putStringWithExpiry(
                    DiDaApplicationLike.context,
                    spname,
                    listname,
                    key,
                    value
                )
            } else {
                null
            }
        }
        // An operationType other than GET or SET falls through to null.
        return null
    }


    companion object {
        val OPERATION_TYPE = "operationType"
        val KEY = "key"
        val VALUE = "value"
        val SPNAME = "spname"
        val LISTNAME = "listname"
        val LINETIME = "linetime"
        val OPERATION_GET = "GET"
        val OPERATION_SET = "SET"
    }
}
