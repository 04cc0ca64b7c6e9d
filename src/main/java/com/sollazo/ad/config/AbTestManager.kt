package com.sollazo.ad.config

import com.sollazo.ad.config.expModel.ExpSwitchKey
import com.sollazo.ad.utils.LogUtils
import com.google.gson.Gson

import java.util.concurrent.ConcurrentHashMap

/**
 * // AB实验
 * 以 exp_switch 字段为主，原始配置 + 每个 Model 通过 [ExpSwitchKey] 键一一对应。
 * - `contains(key)` / `containsBidCallbackYes()`：检查是否包含 exp_switch 中，该 key，用于 Boolean 类ab实验。
 * - `<T> get(key)` / `getByKey(key)`：通过强类型 `ExpSwitchKey<T>` 获取对应 Model 解析并缓存；`getByKey` 以 key 字符串兜底查找。
 *
 */
object AbTestManager {
    private const val TAG = "AbTestManager"
    private val gson = Gson()

    /**
     * 运行快照：对象级原子替换，避免局部修改
     * @param raw 从 exp_switch 读取
     * [models] 懒加载，key -> Model
     */
    class Snapshot(
        val raw: Map<String, String>?
    ) {
        val models: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    }

    /**
     * refresh replaces the whole Snapshot, which drops all cached models along with the old raw
     * map.
     */
    @Volatile
    private var snapshot: Snapshot = Snapshot(null)

    /**
     * 检查是否包含 exp_switch 中，该 key，用于 Boolean 类ab实验。
     */
    fun contains(key: ExpSwitchKey<*>): Boolean =
        snapshot.raw?.containsKey(key.key) == true

    /**
     * 检查是否包含 exp_switch 中，该 key，用于 Boolean 类ab实验。
     */
    fun containsBidCallbackYes(): Boolean =
        contains(ExpSwitchKey.ExpGroupBidCallback.BidCallbackYes)

    /**
     * 通过 ExpSwitchKey 获取模型
     * @param key 强类型 key
     * @return 对应的 Model，不包含或解析失败返回 null
     */
    fun <T : Any> get(key: ExpSwitchKey<T>): T? {
        // raw and models must come from the same snapshot. A concurrent refresh then cannot pair
        // new raw values with stale models.
        val snap = snapshot  // volatile 读取精确一次
        val value = snap.raw?.get(key.key) ?: return null
        // 懒加载缓存
        @Suppress("UNCHECKED_CAST")
        return snap.models[key.key] as? T ?: run {
            // A failed or null parse caches nothing, so the next call parses again.
            val parsed = runCatching { gson.fromJson(value, key.modelType) as T }.getOrNull() ?: return null
            snap.models[key.key] = parsed
            parsed
        }
    }

    /**
     * 通过key字符串获取模型数据
     * @param key ExpSwitchKey 中定义的 key 字符串
     * @return 对应的 Model；不包含返回 null；找不到 Model 类型或解析失败返回原始字符串
     */
    fun getByKey(key: String): Any? {
        val snap = snapshot
        val value = snap.raw?.get(key) ?: return null
        // The models cache is shared with get(), so either method may return a model the other
        // cached. An unmatched key or a failed parse returns the raw string, which is never
        // cached.
        return snap.models[key] ?: run {
            // 通过 ExpSwitchKey 找到 Model 类型，Gson 反序列化后缓存
            // 这里兜底：找不到 Model 就直接返回字符串
            val model = ExpSwitchKey.entries.firstOrNull { it.key == key }?.let { matched ->
                runCatching { gson.fromJson<Any>(value, matched.modelType) }.getOrNull()
            } ?: return value
            snap.models[key] = model
            model
        }
    }

    /**
     * 从配置快照刷新 exp_switch
     */
    fun refresh(expSwitch: Map<String, String>?) {
        // 直接替换快照对象，原子化
        snapshot = Snapshot(raw = expSwitch)
        LogUtils.d(TAG, "exp_switch 已刷新: $expSwitch")
    }
}
