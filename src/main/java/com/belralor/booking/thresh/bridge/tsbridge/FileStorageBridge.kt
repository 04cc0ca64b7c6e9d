/*
 * Lets bridge callers get, set and delete preferences in three scopes: per-user and global through
 * UserPrefs, and invite flags through TimedPrefsUtils. invoke dispatches on the operationType,
 * type and key params. For the user and global scopes, the runtime type of "value" picks which
 * typed UserPrefs call runs. handle feeds a JSON string through the same path.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.content.Context
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.TimedPrefsUtils
import callback.ResultCallback
import storage2.UserPrefs
import org.json.JSONObject

class FileStorageBridge : INativeBridge {

    /**
     * value is both the default and the type selector: 5L calls getLong2(key, 5L) and "a" calls
     * getString2; a type outside Long, String, Int and Boolean reads nothing and yields null.
     */
    private fun getGlobalDefaultValue(key: String, value: Any): Any? {
        return when (value) {
            is Long -> UserPrefs.getInstance().getLong2(key, value)
            is String -> UserPrefs.getInstance().getString2(key, value)
            is Int -> UserPrefs.getInstance().getInt2(key, value)
            is Boolean -> UserPrefs.getInstance().getBoolean2(key, value)
            else -> null
        }
    }

    /**
     * Per-user twin of getGlobalDefaultValue, with the same type dispatch.
     */
    private fun getUserDefaultValue(key: String, value: Any): Any? {
        return when (value) {
            is Long -> UserPrefs.getInstance().getLongForUser(key, value)
            is String -> UserPrefs.getInstance().getStringForUser(key, value)
            is Int -> UserPrefs.getInstance().getIntForUser(key, value)
            is Boolean -> UserPrefs.getInstance().getBooleanForUser(key, value)
            else -> null
        }
    }

    /**
     * Writes by runtime type; a value of any other type, such as a Double, is not stored.
     */
    private fun setGlobalValue(key: String, value: Any) {
        when (value) {
            is Long -> UserPrefs.getInstance().cacheLong(key, value)
            is String -> UserPrefs.getInstance().cacheString(key, value)
            is Int -> UserPrefs.getInstance().cacheInt(key, value)
            is Boolean -> UserPrefs.getInstance().cacheBoolean(key, value)
        }
    }

    /**
     * Per-user twin of setGlobalValue.
     */
    private fun setUserValue(key: String, value: Any) {
        when (value) {
            is Long -> UserPrefs.getInstance().cacheLongForUser(key, value)
            is String -> UserPrefs.getInstance().cacheStringForUser(key, value)
            is Int -> UserPrefs.getInstance().cacheIntForUser(key, value)
            is Boolean -> UserPrefs.getInstance().cacheBooleanForUser(key, value)
        }
    }

    /**
     * Only GET returns a value; SET, DELETE, unknown operations and a GET with an unknown scope
     * all end at null. The casts need operationType, type and key to be present as strings.
     */
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val operationType = params[OPERATION_TYPE] as String
        val type = params[TYPE] as String
        val key = params[KEY] as String

        when (operationType) {
            OPERATION_GET -> {
                // GET needs value even for the invite scope, whose lookup ignores it and always
                // uses false as the default.
                val value = params[VALUE]!!
                if (type == TYPE_USER) {
                    return getUserDefaultValue(key, value)
                } else if (type == TYPE_GLOBAL) {
                    return getGlobalDefaultValue(key, value)
                } else if (type == TYPE_INVITE) {   // invite flags live in their own preference file
                    return TimedPrefsUtils.getBooleanWithExpiry(
                        DiDaApplicationLike.context,
                        "SP_INVITE",
                        "",
                        key,
                        false
                    )
                }
            }
            OPERATION_SET -> {
                // An invite SET needs a Boolean value; the other scopes take any supported type.
                val value = params[VALUE]!!
                if (type == TYPE_USER) {
                    setUserValue(key, value)
                } else if (type == TYPE_GLOBAL) {
                    setGlobalValue(key, value)
                } else if (type == TYPE_INVITE) { // invite flags live in their own preference file
                    TimedPrefsUtils.putBooleanWithExpiry(
                        DiDaApplicationLike.context,
                        "SP_INVITE",
                        "LIST_INVITE",
                        key,
                        value as Boolean,
                        0L
                    )
                }
            }
            // DELETE reads no value and has no invite branch, so deleting an ORDERINVITE key does
            // nothing.
            OPERATION_DELETE -> {
                if (type == TYPE_USER) {
                    UserPrefs.getInstance().removeForUser(key)
                } else if (type == TYPE_GLOBAL) {
                    UserPrefs.getInstance().remove2(key)
                }
            }
        }
        return null
    }

    companion object {
        val OPERATION_TYPE = "operationType"
        val TYPE = "type"
        val KEY = "key"
        val VALUE = "value"
        val TYPE_USER = "USER"
        val TYPE_GLOBAL = "GLOBAL"
        val TYPE_INVITE = "ORDERINVITE"
        val OPERATION_GET = "GET"
        val OPERATION_SET = "SET"
        val OPERATION_DELETE = "DELETE"

        /**
         * The web page's fileStorage call: the same operations with the parameters as a JSON
         * object; a GET answers its value under "value".
         */
        @JvmStatic
        fun handle(context: Context?, arg: String): Map<String, Any?> {
            // org.json keeps JSON types, so 3 arrives as an Int, true as a Boolean and 2.5 as a
            // Double, which the typed user and global calls skip.
            val json = JSONObject(arg)
            val params = HashMap<String, Any?>()
            json.keys().forEach { params[it] = json.get(it) }
            val result = HashMap<String, Any?>()
            // The bridge holds no state, so a fresh instance serves; SET and DELETE answer null
            // under "value".
            result[VALUE] = FileStorageBridge().invoke("", "", params, null)
            return result
        }
    }

}
