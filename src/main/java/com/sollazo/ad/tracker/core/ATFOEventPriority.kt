/*
 * Decides whether an event name is real-time (priority HIGH) or ordinary (NORMAL) by looking it up
 * in a set. The set is the four base names plus any names added through sdkOptions. It is built on
 * the first lookup from the config manager's cached config and kept in a volatile field, and
 * refreshFromSdkOptions replaces it with a freshly parsed set.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.config.ATFOAdConfigManager
import org.json.JSONArray

/**
 * 事件优先级与实时事件解析。
 *
 * 优先级：
 * - [HIGH]=3：实时事件
 * - [NORMAL]=1：普通事件
 *
 * `realEvents`（实时事件名）：
 * - 基础默认：`ad_view`、`ad_click`、`ad_pre_req`、`ad_load_finish`
 * - 配置可在 `sdkOptions["realEvents"]` 通过 JSON 数组或逗号串补充事件名（去重），缺省则仅用基础集
 */
internal object ATFOEventPriority {
    const val NORMAL: Int = 1
    const val HIGH: Int = 3
    const val IMMEDIATE_THRESHOLD: Int = 3

    /** 配置中 `realEvents` 键：实时事件补充名单，JSON 数组或逗号分隔 */
    const val SDK_OPTION_REAL_EVENTS = "realEvents"

    /** 基础实时事件：始终包含 */
    private val BASE_REAL_EVENTS = setOf(
        "ad_view", "ad_click", "ad_pre_req", "ad_load_finish"
    )

    /** 使用中的实时事件集合（包括基础数据和配置补充事件） */
    @Volatile
    private var cachedRealEvents: Set<String>? = null

    /**
     * 检查事件是否为实时事件
     *
     * @param eventName 事件名称
     * @return 如果事件是实时事件则返回true，否则返回false
     */
    private fun isRealTimeEvent(eventName: String?): Boolean {
        // Names are trimmed before the lookup, so " ad_view " matches. Null, empty or
        // whitespace-only names are never real-time.
        val key = eventName?.trim()?.takeIf { it.isNotEmpty() } ?: return false
        return key in realEventsSet()
    }

    /**
     * 根据事件名解析优先级：实时事件为 [HIGH]，否则为 [NORMAL]
     */
    fun resolve(eventName: String?): Int = if (isRealTimeEvent(eventName)) HIGH else NORMAL

    /**
     * 检查优先级是否为立即触发级别
     */
    fun isImmediate(priority: Int): Boolean = priority >= HIGH

    /**
     * 从 sdkOptions 配置中解析realEvents事件列表
     *
     * @param sdkOptions sdkOptions 配置Map，可能为null
     * @return 实时事件集合
     */
    fun parseRealEvents(sdkOptions: Map<String, String>?): Set<String> {
        val raw = sdkOptions?.get(SDK_OPTION_REAL_EVENTS)?.trim().orEmpty()
        // A blank or absent option returns the base set itself. Otherwise the union drops
        // duplicates, so "ad_click,foo" adds only foo.
        if (raw.isEmpty()) return BASE_REAL_EVENTS
        return BASE_REAL_EVENTS + parseSupplement(raw)
    }

    /**
     * 解析补充的事件名列表
     *
     * 支持两种格式：
     * 1. JSON数组格式：["event1", "event2"]
     * 2. 逗号分隔格式：event1,event2
     *
     * @param raw 原始字符串
     * @return 解析后的事件名集合
     */
    internal fun parseSupplement(raw: String): Set<String> {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return emptySet()
        // A leading "[" selects JSON parsing, and anything else is split on commas, so "a, ,b"
        // yields {a, b}.
        return if (trimmed.startsWith("[")) {
            parseJsonArraySupplement(trimmed)
        } else {
            trimmed.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        }
    }

    /**
     * 解析JSON数组格式的事件名列表
     *
     * @param jsonArray JSON数组字符串
     * @return 解析后的事件名集合，解析失败返回空集合
     */
    private fun parseJsonArraySupplement(jsonArray: String): Set<String> {
        return try {
            val arr = JSONArray(jsonArray)
            val out = LinkedHashSet<String>(arr.length())
            for (i in 0 until arr.length()) {
                // Blank items are skipped after trimming, and the LinkedHashSet keeps first-seen
                // order without duplicates.
                val item = arr.optString(i).trim()
                if (item.isNotEmpty()) out.add(item)
            }
            out
        } catch (_: Exception) {
            emptySet()
        }
    }

    /**
     * 获取当前使用的实时事件集合
     */
    private fun realEventsSet(): Set<String> {
        // Once cached, later config changes are ignored until refreshFromSdkOptions is called.
        cachedRealEvents?.let { return it }
        return loadFromCachedConfig()
    }

    /**
     * 从缓存的配置中加载并解析实时事件配置
     */
    private fun loadFromCachedConfig(): Set<String> {
        val config = ATFOAdConfigManager.getInstance().getCachedConfig()
        // A null cached config falls through to the base set.
        val parsed = parseRealEvents(config?.sdkOptions)
        cachedRealEvents = parsed
        return parsed
    }

    /** 根据新的 sdkOptions 刷新缓存 */
    fun refreshFromSdkOptions(sdkOptions: Map<String, String>?) {
        cachedRealEvents = parseRealEvents(sdkOptions)
    }
}
