/*
 * Serves storage requests from web pages. handleRequest parses a JSON string with operationType,
 * type, key and value, then sends GET, SET or DELETE to helpers that read, write or remove a
 * value. USER and GLOBAL go to per-user or shared UserPrefs entries, and ORDERINVITE goes to
 * expiring booleans in TimedPrefsUtils. The result is a map with code 0 on success, or code -1 and
 * a message for bad input, an unknown operation or any exception.
 */
package com.belralor.booking.jsbridge

import android.content.Context
import android.text.TextUtils
import com.belralor.booking.util.TimedPrefsUtils
import org.json.JSONObject
import storage2.UserPrefs

/**
 * H5桥接方法
 */
object JsStorageBridge {

    // 用户主键
    const val TYPE_USER = "USER"

    // 全局主键
    const val TYPE_GLOBAL = "GLOBAL"

    const val TYPE_ORDER_INVITE = "ORDERINVITE"

    const val OP_GET = "GET"

    const val OP_SET = "SET"

    const val OP_DELETE = "DELETE"

    @JvmStatic
    fun handleRequest(context: Context, data: String): Map<String, Any> {
        try {
            val jsonObject = JSONObject(data)
            val operationType = jsonObject.optString("operationType")
            val type = jsonObject.optString("type")
            val key = jsonObject.optString("key")
            // The request's value is both the GET fallback and the choice of typed getter; when it
            // is absent the fallback is an empty string, so a string lookup is made.
            val defaultValue = if (jsonObject.has("value")) jsonObject.opt("value") else ""
            if (TextUtils.isEmpty(operationType) || TextUtils.isEmpty(type) || TextUtils.isEmpty(
                    key
                )
            ) {
                return mapOf("code" to -1, "message" to "数据错误")
            }
            if (operationType == OP_GET) {
                val value = getValue(context, type, key, defaultValue)
                return mapOf("code" to 0, "value" to (value ?: defaultValue))
            } else if (operationType == OP_SET) {
                val value = jsonObject.opt("value")
                // A missing value becomes an empty string, so a SET without a value stores an
                // empty string for USER and GLOBAL and false for ORDERINVITE.
                setValue(context, type, key, value ?: "")
                return mapOf("code" to 0, "message" to "设置成功")
            } else if (operationType == OP_DELETE) {
                removeValue(type, key)
                return mapOf("code" to 0, "message" to "删除成功")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mapOf("code" to -1, "message" to "数据错误")
    }

    /**
     * Removes only USER and GLOBAL entries; other types and empty keys change nothing, and
     * handleRequest returns code 0 for them either way.
     */
    fun removeValue(type: String, key: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        if (type == TYPE_USER) {
            UserPrefs.getInstance().removeForUser(key)
        } else if (type == TYPE_GLOBAL) {
            UserPrefs.getInstance().remove2(key)
        }
    }

    /**
     * The fallback's runtime type chooses the getter, and an unknown type returns the fallback
     * unchanged.
     */
    fun getValue(context: Context, type: String, key: String, defaultValue: Any): Any {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        var value = defaultValue
        when (type) {
            TYPE_USER -> {
                value = getUserValue(key, value)
            }

            // The fallback is not used in this branch: the result is always a Boolean, with false
            // passed as the default.
            TYPE_ORDER_INVITE -> {
                value =
                    TimedPrefsUtils.getBooleanWithExpiry(
                        context,
                        "SP_INVITE",
                        "",
                        key,
                        false
                    )
            }

            TYPE_GLOBAL -> value = getGlobalValue(key, value)
        }
        return value
    }

    /**
     * Reads storage only for Long, String, Int and Boolean fallbacks; any other type, such as a
     * Double or a JSON object from the request, is returned as is.
     */
    fun getGlobalValue(key: String, value: Any): Any {
        var value1 = value
        if (value1 is Long) {
            value1 = UserPrefs.getInstance().getLong2(key, value1 as Long)
        } else if (value1 is String) {
            value1 = UserPrefs.getInstance().getString2(key, value1 as String)
        } else if (value1 is Int) {
            value1 = UserPrefs.getInstance().getInt2(key, value1 as Int)
        } else if (value1 is Boolean) {
            value1 = UserPrefs.getInstance().getBoolean2(key, value1 as Boolean)
        }
        return value1
    }

    /**
     * Works like getGlobalValue but reads through the ForUser getters.
     */
    fun getUserValue(key: String, value: Any): Any {
        var value1 = value
        if (value1 is Long) {
            value1 = UserPrefs.getInstance().getLongForUser(key, value1 as Long)
        } else if (value1 is String) {
            value1 = UserPrefs.getInstance().getStringForUser(key, value1 as String)
        } else if (value1 is Int) {
            value1 = UserPrefs.getInstance().getIntForUser(key, value1 as Int)
        } else if (value1 is Boolean) {
            value1 = UserPrefs.getInstance().getBooleanForUser(key, value1 as Boolean)
        }
        return value1
    }

    /**
     * Values of any other type, including null, are not written.
     */
    fun setGlobalValue(key: String, value: Any?) {
        if (value is Long) {
            UserPrefs.getInstance().cacheLong(key, value)
        } else if (value is String) {
            UserPrefs.getInstance().cacheString(key, value)
        } else if (value is Int) {
            UserPrefs.getInstance().cacheInt(key, value)
        } else if (value is Boolean) {
            UserPrefs.getInstance().cacheBoolean(key, value)
        }
    }

    fun setValue(context: Context, type: String, key: String, value: Any?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        when (type) {
            TYPE_USER -> {
                setUserValue(key, value)
            }

            TYPE_GLOBAL -> setGlobalValue(key, value)
            // Non-Boolean values are stored as false, and the last argument is always 0.
            TYPE_ORDER_INVITE -> TimedPrefsUtils.putBooleanWithExpiry(
                context, "SP_INVITE", "LIST_INVITE",
                key, if (value is Boolean) value else false, 0
            )
        }
    }

    fun setUserValue(key: String, value: Any?) {
        if (value is Long) {
            UserPrefs.getInstance().cacheLongForUser(key, value)
        } else if (value is String) {
            UserPrefs.getInstance().cacheStringForUser(key, value)
        } else if (value is Int) {
            UserPrefs.getInstance().cacheIntForUser(key, value)
        } else if (value is Boolean) {
            UserPrefs.getInstance().cacheBooleanForUser(key, value)
        }
    }
}
