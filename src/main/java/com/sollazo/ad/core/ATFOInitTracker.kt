/*
 * Reports the steps of one SDK init as tracker events that all carry the same requestId. beginInit
 * opens a session by drawing a fresh UUID, stamping the start time and clearing the start flag and
 * config source. The on* methods then each send one event through the private track helper, which
 * drops the event when no session is open. onTrackerReady sends atf_init_start and arms
 * finishInit, which sends atf_init_finish with the config source and the elapsed time. The state
 * lives in volatile fields of this singleton, so each call sees the latest values written by other
 * threads.
 */
package com.sollazo.ad.core

import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.LogUtils
import java.util.UUID

/**
 * SDK 初始化链路上报器。
 *
 * 每次 init 开一个新会话（独立 requestId），所有网络事件共用同一个 requestId，
 * 汇总时按 requestId 分组即可得到一次 init 的完整链路。
 *
 * 用法：beginInit() → onConfigRequest() → onTrackerReady() → onSdkInitStart/Result → finishInit()
 */
internal object ATFOInitTracker {

    private const val TAG = "ATFO_InitTracker"

    // 配置来源：true=缓存(c_s_type=1)，false=实时(c_s_type=0)
    @Volatile
    private var configFromCache = false // 兜底实时

    // 当前 init 会话
    @Volatile
    private var sessionRequestId: String? = null

    // 标准化 debug 日志
    private inline fun debugLog(message: () -> String) {
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, message())
        }
    }

    /**
     * Wall-clock start of the session, which finishInit subtracts from the current time: a session
     * begun at 1000 ms and finished at 1350 ms reports cost_ms 350.
     */
    @Volatile
    private var startTs: Long = 0L
    /**
     * Set only by onTrackerReady, after atf_init_start is sent; while it is false finishInit sends
     * nothing, so a finish event never goes out without its start event.
     */
    @Volatile
    private var startReported = false

    /**
     * 开始一次新的 init 会话，重置状态并生成新的 requestId。
     */
    fun beginInit() {
        sessionRequestId = UUID.randomUUID().toString()
        startTs = System.currentTimeMillis()
        startReported = false // 重置
        configFromCache = false // 新会话重置为兜底实时，避免上一次 cache 命中状态残留
        debugLog { "init 会话开启: requestId=$sessionRequestId" }
    }

    /**
     * 结束本次 init 会话，上报 atf_init_finish（携带配置来源与 init 耗时）。
     */
    fun finishInit() {
        // 未上报startlog不上报finishlog
        if (!startReported) return
        debugLog { "init 会话结束" }
        val id = sessionRequestId ?: return
        val cost = if (startTs > 0) System.currentTimeMillis() - startTs else 0L
        debugLog { "event: atf_init_finish，c_s_type:${if (configFromCache) "1" else "0"}, cost_ms:$cost" }
        val extra = mapOf(
            "c_s_type" to if (configFromCache) "1" else "0",
            "cost_ms" to cost.toString()
        )
        // The finish event is built from the tracker's shared reportEvent template with the event
        // name, session id and extras replaced, and errorMsg and ad cleared.
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                event = "atf_init_finish", requestId = id, errorMsg = null, ad = null, paramsAd = extra
            )
        )
    }

    /**
     * 上报配置请求时机（成功=ad_req_config / 失败=ad_req_config_fail）。
     */
    fun onConfigRequest(success: Boolean) {
        // The id is read once, so the log line and the event use the same value; if no session is
        // open, track drops the event.
        val requestId = sessionRequestId
        debugLog { "📌 上报 ${if (success) "ad_req_config" else "ad_req_config_fail"}, requestId=$requestId" }
        track(if (success) "ad_req_config" else "ad_req_config_fail", requestId)
    }


    /**
     * 初始化结果
     */
    fun onSdkInitResult(success: Boolean, dspId: String, dspTagId: String?) {
        debugLog {
            "📌 上报 ${if (success) "sdk_init" else "sdk_init_fail"}, " +
                    "dsp=$dspId, dspTagId=$dspTagId, requestId=$sessionRequestId"
        }
        track(
            if (success) "sdk_init" else "sdk_init_fail",
            sessionRequestId,
            AdInfo(dspId = dspId, dspTagId = dspTagId)
        )
    }

    /**
     * 上报【开始初始化联盟】；
     * @param dspId dspId
     * @param dspTagId 代码位id
     */
    fun onSdkInitStart(dspId: String, dspTagId: String?) {
        debugLog { "📌 上报 sdk_init_start, dsp=$dspId, dspTagId=$dspTagId, requestId=$sessionRequestId" }
        track("sdk_init_start", sessionRequestId, AdInfo(dspId = dspId, dspTagId = dspTagId))
    }

    fun onSdkInitTimeout(dspId: String, dspTagId: String?) {
        debugLog { "📌 上报 sdk_init_timeout, dsp=$dspId, dspTagId=$dspTagId, requestId=$sessionRequestId" }
        // Timeout events carry errorCode -2; the other on* events leave errorCode null.
        track(
            "sdk_init_timeout", sessionRequestId,
            AdInfo(dspId = dspId, dspTagId = dspTagId), -2
        )
    }

    /**
     * 上报【开始初始化tracker】，看是否能完成其他联盟的初始化；
     */
    fun onTrackerReady() {
        // With no open session nothing is sent and startReported stays false, which also keeps
        // finishInit silent.
        val id = sessionRequestId ?: return
        debugLog { "📌 上报 atf_init_start, requestId=$id" }
        track("atf_init_start", id)
        startReported = true
        // 注意：startTs 在 beginInit() 时记录，这里不需要再次设置
        // 这样 atf_init_finish 的 cost_ms 就是从 beginInit 到汇总的真正耗时
    }

    /**
     * 设置配置来源（缓存命中/实时拉取）
     */
    fun setConfigFromCache(fromCache: Boolean) {
        // finishInit reports whatever value was set last; beginInit resets it to false (live).
        configFromCache = fromCache
        debugLog { "📦 setting 配置来源: ${if (fromCache) "缓存(1)" else "实时(0)"}" }
    }

    /**
     * 统一的事件上报逻辑。
     * @param event 事件名
     * @param requestId 会话追踪ID
     * @param ad 广告信息
     * @param errorCode 错误码
     */
    private fun track(
        event: String, requestId: String?, ad: AdInfo? = null, errorCode: Int? = null
    ) {
        // Every on* event passes through here; a null id means beginInit has not run, so the event
        // is dropped.
        val id = requestId ?: return

        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "event: $event")
        }

        // The timestamp is taken at send time, and errorMsg is always cleared.
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                event = event,
                requestId = id,
                timestamp = System.currentTimeMillis(),
                errorMsg = null,
                ad = ad,
                errorCode = errorCode
            )
        )
    }
}
