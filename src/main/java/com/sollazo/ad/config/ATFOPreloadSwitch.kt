/*
 * Records, per ad slot, whether preloading is allowed. The flag comes from a Base64-encoded JSON
 * object in the response's ext field. remember decodes the flag on each response and overwrites
 * the slot's previous value. isPreloadEnabled reads the concurrent map and returns false for any
 * slot never recorded.
 */
package com.sollazo.ad.config

import android.util.Base64

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.LogUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

/**
 * 広告枠単位の「事前取得開関」(`preload_enable`) を保持する。
 *
 * レスポンスの `ext` (Base64) をデコードし、
 * `{ "preload_enable": true }` 等として解析する。
 */
object ATFOPreloadSwitch {

    private const val TAG = "ATFO_PreloadSwitch"

    private val enabledBySlotId = ConcurrentHashMap<String, Boolean>()

    /** 指定 `slotId` の広告枠に対する事前取得が許可されているかを返す。未知の `slotId` は false。 */
    @JvmStatic
    fun isPreloadEnabled(slotId: String): Boolean = enabledBySlotId[slotId] == true

    /**
     * Accepts JSON booleans, the numbers 1 and 0, and the strings "1", "0", "true" and "false",
     * trimmed and in any case. For example, " TRUE " gives true, while 2 or "yes" gives null.
     */
    private fun toFlag(elem: JsonElement?): Boolean? {
        if (elem == null || elem.isJsonNull) return null
        if (elem.isJsonPrimitive && elem.asJsonPrimitive.isBoolean) return elem.asBoolean
        if (elem.isJsonPrimitive && elem.asJsonPrimitive.isNumber) return when (elem.asInt) {
            1 -> true
            0 -> false
            else -> null
        }
        if (elem.isJsonPrimitive && elem.asJsonPrimitive.isString) {
            return when (elem.asString.trim().lowercase()) {
                "1", "true" -> true
                "0", "false" -> false
                else -> null
            }
        }
        return null
    }

    /**
     * An empty ext, invalid Base64, JSON that is not an object, or a missing or unreadable
     * preload_enable all give false rather than throwing.
     */
    private fun parseFromExt(ext: String?): Boolean {
        if (ext.isNullOrEmpty()) return false
        return try {
            val bytes = Base64.decode(ext, Base64.DEFAULT)
            val json = String(bytes, Charsets.UTF_8)
            val root = JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject
                ?: return false
            toFlag(root.get("preload_enable")) ?: false
        } catch (e: Exception) {
            LogUtils.w(TAG, "ext 解析预拉取开关失败: ${e.message}")
            false
        }
    }

    /** 事前取得フラグを記録する。`slotId` が空、`response` が null の場合は無視。 */
    @JvmStatic
    fun remember(slotId: String, response: ATFOAdResponse?) {
        if (slotId.isEmpty() || response == null) return
        val enable = parseFromExt(response.ext)
        // A false result is stored too, so a response without the flag turns off a slot that was
        // enabled earlier.
        enabledBySlotId[slotId] = enable
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "预拉取开关已记录 | slotId=$slotId, enable=$enable")
        }
    }
}
