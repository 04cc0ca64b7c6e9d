/*
 * Builds the parameter map for reward-video callers by copying the SDK map, applying the caller's
 * patch, then stamping the ad source name.
 */
package com.sollazo.ad.reward

import com.sollazo.ad.source.AdSource

/**
 * 激励视频向业务方提供的统一契约。
 */
object ATFORewardContract {
    /**
     * 写入 adSource 字段（使用广告源枚举名），会覆盖已有值。
     */
    fun attachAdSource(adSource: AdSource, map: MutableMap<String, Any>) {
        map["adSource"] = adSource.name
    }

    /**
     * 合并 SDK 通用激励参数与渠道 patch，并确保 adSource 存在。
     */
    fun mergeSdkRewardParams(
        adSource: AdSource,
        map: Map<*, *>?,
        patch: (MutableMap<String, Any>) -> Unit = {}
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        if (map != null) {
            for ((k, v) in map) {
                // Entries with a null key or value are dropped and keys are stringified, so {1:
                // "a", "x": null} becomes {"1": "a"}.
                if (k != null && v != null) {
                    result[k.toString()] = v
                }
            }
        }
        // The patch runs before attachAdSource, so any adSource it writes is overwritten.
        patch(result)
        attachAdSource(adSource, result)
        return result
    }
}
