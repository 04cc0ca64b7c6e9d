/*
 * Wraps MMKV key-value storage as one shared object that stores and reads Int, Long, Float,
 * Boolean, String, byte array and string set values, removes single keys and lists keys. Every
 * data method picks its store the same way: a non-null mmapID selects a per-ID instance held in a
 * concurrent map, and null selects the default instance, fetched once and kept. init should run
 * first because it calls MMKV.initialize. Each synchronous method catches any Exception, logs it
 * through LogUtils, and returns false, the caller's default value or null instead of throwing. The
 * two suspend methods run the synchronous string calls on the IO dispatcher and pass the result to
 * an optional callback.
 */
package com.sollazo.ad.utils

import android.content.Context
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MMKV工具类
 *
 * 提供键值对存储的增删改查功能，支持多值存储和默认参数
 *
 * 注意：必须先调用 init() 初始化MMKV后才能使用其他方法
 */
object MMKVUtils {

    private const val TAG = "ATFO_MMKVUtils"
    /**
     * Null until init succeeds or getDefaultMMKV first runs; after that every default-store call
     * reuses this instance.
     */
    private var defaultMMKV: MMKV? = null

    /**
     * 是否打印日志
     */
    @JvmField
    var logEnabled: Boolean = false

    // ==================== 内部工具方法 ====================

    /**
     * 使用自定义IDMMKV（支持跨进程）
     * @param mmapID MMKV的唯一ID
     * @param mode MMKV模式，默认单进程
     * @return 获取到的自定义MMKV实例
     */
    private val customMMKVCache = ConcurrentHashMap<String, MMKV>()

    /**
     * The KDoc above customMMKVCache describes this method. Only the first call for an ID decides
     * its mode, and later calls get the cached instance whatever mode they pass; every caller in
     * this object passes no mode, so all custom stores use SINGLE_PROCESS_MODE. Kotlin's getOrPut
     * on a ConcurrentMap never replaces an existing entry, but the creation block may still run
     * more than once when threads race on a new ID.
     */
    private fun getCustomMMKV(mmapID: String, mode: Int = MMKV.SINGLE_PROCESS_MODE): MMKV {
        // Any ID not seen before is opened and cached here, so reads, removes and allKeys on an
        // unknown ID also add an entry that stays for the life of the process.
        return customMMKVCache.getOrPut(mmapID) {
            MMKV.mmkvWithID(mmapID, mode)
        }
    }

    /**
     * 获取默认MMKV实例，首次调用时获取并缓存
     */
    private fun getDefaultMMKV(): MMKV {
        // If init never ran or failed, the library call here may throw. Every caller catches
        // Exception and falls back to its failure value.
        return defaultMMKV ?: MMKV.defaultMMKV().also { defaultMMKV = it }
    }

    /**
     * 日志打印
     */
    private fun logD(message: String) {
        // Debug output needs both logEnabled and LogUtils.isDebug(), so it stays silent by default
        // even in debug builds.
        if (logEnabled && LogUtils.isDebug()) {
            LogUtils.d(TAG, message)
        }
    }

    private fun logE(message: String) {
        // Errors depend only on LogUtils.isDebug(), so they still print when logEnabled is false.
        if (LogUtils.isDebug()) {
            LogUtils.e(TAG, message)
        }
    }

    // ==================== 初始化相关 ====================

    /**
     * 初始化MMKV
     * @param context 应用上下文
     */
    fun init(context: Context) {
        // A failure is only logged. If init fails, defaultMMKV keeps its previous value (null on a
        // first call) and later calls fall through to getDefaultMMKV. A second call runs
        // MMKV.initialize again and replaces the cached default instance.
        try {
            MMKV.initialize(context)
            defaultMMKV = MMKV.defaultMMKV()
            logD("MMKV初始化成功")
        } catch (e: Exception) {
            logE("MMKV初始化失败: ${e.message}")
        }
    }

    // ==================== 存储相关方法 ====================

    /**
     * 存储Int值
     */
    fun putInt(key: String, value: Int, mmapID: String? = null): Boolean {
        return try {
            // Only null selects the default store, so an empty string counts as its own custom ID.
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            // The Boolean that encode reports is passed straight back to the caller; false also
            // covers a thrown exception.
            val result = mmkv.encode(key, value)
            logD("存储Int: $key = $value")
            result
        } catch (e: Exception) {
            logE("存储Int失败: ${e.message}")
            false
        }
    }

    /**
     * 存储Long值
     */
    fun putLong(key: String, value: Long, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.encode(key, value)
            logD("存储Long: $key = $value")
            result
        } catch (e: Exception) {
            logE("存储Long失败: ${e.message}")
            false
        }
    }

    /**
     * 存储Float值
     */
    fun putFloat(key: String, value: Float, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.encode(key, value)
            logD("存储Float: $key = $value")
            result
        } catch (e: Exception) {
            logE("存储Float失败: ${e.message}")
            false
        }
    }

    /**
     * 存储Boolean值
     */
    fun putBoolean(key: String, value: Boolean, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.encode(key, value)
            logD("存储Boolean: $key = $value")
            result
        } catch (e: Exception) {
            logE("存储Boolean失败: ${e.message}")
            false
        }
    }

    /**
     * 存储String值
     */
    fun putString(key: String, value: String?, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.encode(key, value)
            // The full string value goes into the debug log when logging is on, unlike the byte
            // array and set methods, which log only a size.
            logD("存储String: $key = $value")
            result
        } catch (e: Exception) {
            logE("存储String失败: ${e.message}")
            false
        }
    }

    /**
     * 异步存储String值
     * @param key 键名
     * @param value 存储的值
     * @param mmapID 自定义MMKV的ID，null表示使用默认MMKV
     * @param callback 结果回调（成功：true，失败：false）
     */
    suspend fun putStringAsync(
        key: String,
        value: String?,
        mmapID: String? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The caller suspends until the write and the callback have both finished, and the
        // callback runs on an IO thread rather than the caller's thread. Because putString catches
        // its own exceptions, a failed write reaches the callback as false.
        withContext(Dispatchers.IO) {
            val result = putString(key, value, mmapID)
            callback?.invoke(result)
        }
    }

    /**
     * 存储ByteArray值
     */
    fun putBytes(key: String, value: ByteArray?, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.encode(key, value)
            // A null value is logged as size 0.
            logD("存储ByteArray: $key, 大小: ${value?.size ?: 0}")
            result
        } catch (e: Exception) {
            logE("存储ByteArray失败: ${e.message}")
            false
        }
    }

    /**
     * 存储StringSet值
     */
    fun putStringSet(key: String, value: Set<String>?, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.encode(key, value)
            logD("存储StringSet: $key, 大小: ${value?.size ?: 0}")
            result
        } catch (e: Exception) {
            logE("存储StringSet失败: ${e.message}")
            false
        }
    }

    // ==================== 读取相关方法 ====================

    /**
     * 读取Int值
     */
    fun getInt(key: String, defaultValue: Int = 0, mmapID: String? = null): Int {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            // decodeInt returns defaultValue when the key is absent. For example, getInt("count")
            // on a missing key gives 0, and getInt("count", 5) gives 5. A thrown exception also
            // yields defaultValue, so the caller cannot tell a failure from an absent key.
            val result = mmkv.decodeInt(key, defaultValue)
            logD("读取Int: $key = $result")
            result
        } catch (e: Exception) {
            logE("读取Int失败: ${e.message}")
            defaultValue
        }
    }

    /**
     * 读取Long值
     */
    fun getLong(key: String, defaultValue: Long = 0L, mmapID: String? = null): Long {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.decodeLong(key, defaultValue)
            logD("读取Long: $key = $result")
            result
        } catch (e: Exception) {
            logE("读取Long失败: ${e.message}")
            defaultValue
        }
    }

    /**
     * 读取Float值
     */
    fun getFloat(key: String, defaultValue: Float = 0f, mmapID: String? = null): Float {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.decodeFloat(key, defaultValue)
            logD("读取Float: $key = $result")
            result
        } catch (e: Exception) {
            logE("读取Float失败: ${e.message}")
            defaultValue
        }
    }

    /**
     * 读取Boolean值
     */
    fun getBoolean(key: String, defaultValue: Boolean = false, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.decodeBool(key, defaultValue)
            logD("读取Boolean: $key = $result")
            result
        } catch (e: Exception) {
            logE("读取Boolean失败: ${e.message}")
            defaultValue
        }
    }

    /**
     * 读取String值
     */
    fun getString(key: String, defaultValue: String? = null, mmapID: String? = null): String? {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            // A missing key gives back defaultValue, which is null unless the caller supplies one,
            // so callers must handle a null result.
            val result = mmkv.decodeString(key, defaultValue)
            logD("读取String: $key = $result")
            result
        } catch (e: Exception) {
            logE("读取String失败: ${e.message}")
            defaultValue
        }
    }

    /**
     * 异步读取String值
     * @param key 键名
     * @param defaultValue 默认值
     * @param mmapID 自定义MMKV的ID，null表示使用默认MMKV
     * @param callback 结果回调
     */
    suspend fun getStringAsync(
        key: String,
        defaultValue: String? = null,
        mmapID: String? = null,
        callback: ((String?) -> Unit)? = null
    ) {
        // The result reaches the caller only through the callback. Without a callback the read
        // still runs but its value is discarded.
        withContext(Dispatchers.IO) {
            val result = getString(key, defaultValue, mmapID)
            callback?.invoke(result)
        }
    }

    /**
     * 读取ByteArray值
     */
    fun getBytes(key: String, defaultValue: ByteArray? = null, mmapID: String? = null): ByteArray? {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            val result = mmkv.decodeBytes(key, defaultValue)
            // The logged size comes from the returned array, so a missing key with a null default
            // logs 0.
            logD("读取ByteArray: $key, 大小: ${result?.size ?: 0}")
            result
        } catch (e: Exception) {
            logE("读取ByteArray失败: ${e.message}")
            defaultValue
        }
    }

    /**
     * 读取StringSet值
     */
    fun getStringSet(key: String, defaultValue: Set<String>? = null, mmapID: String? = null): Set<String>? {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            // The returned set comes from MMKV or is the caller's defaultValue object itself.
            val result = mmkv.decodeStringSet(key, defaultValue)
            logD("读取StringSet: $key, 大小: ${result?.size ?: 0}")
            result
        } catch (e: Exception) {
            logE("读取StringSet失败: ${e.message}")
            defaultValue
        }
    }

    // ==================== 删除相关方法 ====================

    /**
     * 删除指定key
     * @param key 要删除的key
     * @param mmapID 自定义MMKV的ID，null表示使用默认MMKV
     * @return 是否删除成功
     */
    fun remove(key: String, mmapID: String? = null): Boolean {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            // The result of removeValueForKey is not checked, so the method reports true whenever
            // nothing throws, including when the key was absent.
            mmkv.removeValueForKey(key)
            logD("删除key: $key")
            true
        } catch (e: Exception) {
            logE("删除key失败: ${e.message}")
            false
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 获取全部key
     * @param mmapID 自定义MMKV的ID，null表示使用默认MMKV
     * @return 所有key的数组
     */
    fun allKeys(mmapID: String? = null): Array<String>? {
        return try {
            val mmkv = if (mmapID != null) getCustomMMKV(mmapID) else getDefaultMMKV()
            // Failures are logged and reported as null, so callers must treat a null result as
            // "keys unavailable" rather than as an empty store.
            mmkv.allKeys()
        } catch (e: Exception) {
            logE("获取全部key失败: ${e.message}")
            null
        }
    }
}
