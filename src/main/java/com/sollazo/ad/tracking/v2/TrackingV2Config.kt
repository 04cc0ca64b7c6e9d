/*
 * Holds the v2 tracking settings with built-in defaults. applyOptions can replace several of them
 * from a JSON string stored under one option key. It accepts each value only inside its allowed
 * range and keeps the current value otherwise. pollIntervalMs is then derived from the batch size,
 * concurrency and timeout.
 */
package com.sollazo.ad.tracking.v2

import com.sollazo.ad.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

class TrackingV2Config {
    private val gson = Gson()
    /**
     * Six hours, which is 21,600,000 ms.
     */
    var ttlMs: Long = 6 * 60 * 60 * 1000L
    var maxAttempts: Int = 8
    var backoffMs: List<Long> = listOf(
        10000,
        30000,
        60000,
        2 * 60 * 1000,
        5 * 60 * 1000,
        10 * 60 * 1000,
        15 * 60 * 1000,
        30 * 60 * 1000
    )
    var queueCapacity: Int = 500
    /**
     * This is a val, so no option can change it.
     */
    val drainBatch: Int = 50
    var concurrency: Int = 4
    var timeoutMs: Int = 5000
    var userAgent: String = "ATFO-AD-SDK/1.0"
    var retryEnabled: Boolean = true

    // 依赖上面的 drainBatch / concurrency / timeoutMs，需在其后初始化
    var pollIntervalMs: Long = computePollIntervalMs()

    fun computePollIntervalMs(): Long {
        // Ceiling division: 50 items at concurrency 4 give (50 + 3) / 4 = 13 batches. At 2 × 5000
        // ms per batch, that makes 130,000 ms.
        val batches = (drainBatch + concurrency - 1) / concurrency
        val interval = (batches.toLong() * 2L * timeoutMs)
        LogUtils.d("TrackingV2", "pollIntervalMs: $interval (drainBatch=$drainBatch, concurrency=$concurrency, timeoutMs=$timeoutMs)")
        return interval
    }

    fun applyOptions(options: Map<String, String>?, retryEnabled: Boolean) {
        // This is set before any early return, so it applies even when no options are given.
        this.retryEnabled = retryEnabled
        LogUtils.d("TrackingV2", "retryEnabled: $retryEnabled")
        options ?: return
        val raw = options["aos_atfo_track_options"] ?: return
        // Unparsable JSON becomes null, and the method then returns with every other value
        // unchanged.
        val trackOptions = try { gson.fromJson(raw, JsonObject::class.java) } catch (e: Throwable) { null }
        trackOptions ?: return

        trackOptions.get("ttl_ms")?.let { if (it.isJsonPrimitive) {
            // An out-of-range TTL is logged and the current value is kept.
            val v = it.asLong; if (v in 60_000..86_400_000) ttlMs = v else LogUtils.w("TrackingV2","ttl_ms=$v 越界(60000..86400000)，回落默认 $ttlMs")
        } }
        trackOptions.get("max_attempts")?.let { if (it.isJsonPrimitive) { val v = it.asInt; if (v in 1..20) maxAttempts = v } }
        trackOptions.get("backoff_ms")?.let { arr ->
            if (arr.isJsonArray) {
                val list = mutableListOf<Long>()
                // Non-numeric and non-positive entries are dropped, so [5000, -1, "x"] becomes
                // [5000]. If no entry survives, the old list stays.
                for (e in arr.asJsonArray) { val v = try { e.asLong } catch (_: Throwable) { null }; if (v != null && v > 0) list.add(v) }
                if (list.isNotEmpty()) backoffMs = list
            }
        }
        trackOptions.get("queue_cap")?.let { if (it.isJsonPrimitive) { val v = it.asInt; if (v in 10..2000) queueCapacity = v } }
        trackOptions.get("concurrency")?.let { if (it.isJsonPrimitive) { val v = it.asInt; if (v in 1..16) concurrency = v } }
        trackOptions.get("timeout_ms")?.let { if (it.isJsonPrimitive) { val v = it.asInt; if (v in 1000..30_000) timeoutMs = v } }
        // Example: concurrency 8 with timeout 2000 gives (50 + 7) / 8 = 7 batches, and 7 × 2 ×
        // 2000 = 28,000 ms.
        pollIntervalMs = computePollIntervalMs()
    }
}
