package com.sollazo.ad.privacy

import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import java.io.File

/**
 * boot_id 采集器
 *
 * - 读取 `/proc/sys/kernel/random/boot_id`, 读取失败 → [collect] 返回 `""`。
 * - 读取成功后在内存中缓存。
 * - 受 `ATFOPrivacyPolicy` 的 CREATIVE / boot_id 开关控制。
 */
object ATFOBootIdCollector {

    private const val TAG = "ATFOBootIdCollector"

    @Volatile private var cachedBootId: String? = null

    /** 采集 boot_id; 不可读返 "" (不抛异常)。受隐私开关控制, 关闭返 ""。 */
    fun collect(): String {
        // 隐私策略: 关闭 → 返回空串
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "boot_id")) {
            LogUtils.d(TAG, "collect | CREATIVE.boot_id 开关关闭，返回空")
            return ""
        }
        cachedBootId?.let {
            LogUtils.d(TAG, "collect | boot_id cache hit=$it")
            return it
        }
        // Only a successful read is cached; a failure returns "" and the file is read again on the
        // next call.
        return try {
            val raw = File("/proc/sys/kernel/random/boot_id").readText().trim()
            cachedBootId = raw
            LogUtils.d(TAG, "collect | boot_id loaded=$raw")
            raw
        } catch (t: Throwable) {
            LogUtils.e(TAG, "collect | 读取失败: ${t.message}")
            ""
        }
    }
}
