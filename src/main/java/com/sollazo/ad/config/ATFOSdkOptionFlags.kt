/*
 * Reads three boolean switches from an sdkOptions string map and keeps them together as one
 * immutable Snapshot that is always replaced whole. The first read of any switch parses the
 * options from the cached ad config under a lock. refreshFromSdkOptions replaces the snapshot and
 * marks it resolved, so it may be called before or after that first read.
 */
package com.sollazo.ad.config

import android.os.SystemClock

import com.sollazo.ad.utils.LogUtils

/**
 * 从 sdkOptions 解析的布尔开关。
 * - key 不存在：默认 true（走生效分支）。
 * - value 为 "1"（去首尾空格）：true；其它值：false。
 *
 * 首次读取时解析并缓存；收到新的 sdkOptions 时可通过 [refreshFromSdkOptions] 覆盖。
 */
object ATFOSdkOptionFlags {

    private const val TAG = "ATFO_SdkOptionFlags"

    private const val KEY_LANGUAGE_CONFIG = "aos_language"
    private const val KEY_PHONE_NAME_CONFIG = "aos_phone_name"
    private const val KEY_DISK_SIZE_CONFIG = "aos_disk_size"

    /**
     * 开关快照。`@Volatile` 保证可见性，整体替换。
     */
    class Snapshot(
        val language: Boolean,
        val phoneName: Boolean,
        val diskSize: Boolean
    )

    @Volatile
    private var snapshot: Snapshot = Snapshot(true, true, true)

    @Volatile
    private var resolved: Boolean = false

    /**
     * A null map or missing key gives true. A present key is true only when its trimmed value is
     * "1": " 1 " is true, while "0", "true" or a null value are false.
     */
    private fun getConfig(key: String, options: Map<String, String>?): Boolean {
        if (options == null || !options.containsKey(key)) {
            LogUtils.d(TAG, "不包含字段 $key, 默认返回 true")
            return true
        }
        LogUtils.d(TAG, "$key -- ${options[key]}")
        return options[key]?.trim() == "1"
    }

    private fun logLine(s: Snapshot): String =
        "aos_language=${s.language}, aos_phone_name=${s.phoneName}, aos_disk_size=${s.diskSize}"

    private fun parse(options: Map<String, String>?): Snapshot = Snapshot(
        language = getConfig(KEY_LANGUAGE_CONFIG, options),
        phoneName = getConfig(KEY_PHONE_NAME_CONFIG, options),
        diskSize = getConfig(KEY_DISK_SIZE_CONFIG, options)
    )

    /**
     * 首次访问时从 [ATFOAdConfigManager] 的缓存配置读 sdkOptions 解析并缓存；后续访问直接返回。
     * 双检锁避免并发重复解析。
     */
    private fun snapshotOf(): Snapshot {
        // This fast path reads the volatile flag without locking. resolved is written after
        // snapshot, so a reader that sees true also sees the parsed snapshot.
        if (resolved) return snapshot
        synchronized(this) {
            if (!resolved) {
                val t0 = SystemClock.elapsedRealtime()
                // A failure while reading the config cache is logged and treated as null options,
                // which makes every switch true.
                val options: Map<String, String>? = try {
                    ATFOAdConfigManager.getInstance().getCachedConfig()?.sdkOptions
                } catch (e: Throwable) {
                    LogUtils.e(TAG, "兜底读取配置缓存失败: ${e.message}")
                    null
                }
                snapshot = parse(options)
                resolved = true
                LogUtils.d(
                    TAG,
                    "开关首个读取现解析：${logLine(snapshot)}，耗时 ${SystemClock.elapsedRealtime() - t0}ms，线程 ${Thread.currentThread().name}"
                )
            }
        }
        return snapshot
    }

    /** 手机语言是否生效（key 缺省视为 true）*/
    val languageConfig: Boolean get() = snapshotOf().language

    /** 手机名称是否生效（key 缺省视为 true）*/
    val phoneNameConfig: Boolean get() = snapshotOf().phoneName

    /** 磁盘大小是否生效（key 缺省视为 true）*/
    val diskSizeConfig: Boolean get() = snapshotOf().diskSize

    /**
     * 热刷新：按新到达的 sdkOptions 覆盖当前快照，不论之前是否已被首读解析。
     */
    fun refreshFromSdkOptions(options: Map<String, String>?) {
        val fresh = parse(options)
        // Only the two writes are locked. A first read already inside the lock finishes before
        // them, and a later one sees resolved and skips parsing, so stale cached options cannot
        // overwrite these.
        synchronized(this) {
            snapshot = fresh
            resolved = true
        }
        LogUtils.d(TAG, "开关按最新 sdkOptions 重算：${logLine(fresh)}")
    }
}
