package com.sollazo.ad.tracking

import android.view.View
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * V1 第三方监测上报：取广告 trackingList 中对应事件码的 URL，替换宏后直接 GET，失败按间隔重试。
 * 事件码：1 曝光、2 点击、7 视频开始、8 视频完成、9 唤起成功、10 视频动作、20 竞价胜出、21 竞价失败。
 */
class ATFOAdTrackingManager private constructor() {

    companion object {
        private const val TAG = "ATFOAdTracking"
        private const val MAX_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 2000L

        @Volatile
        private var instance: ATFOAdTrackingManager? = null

        fun getInstance(): ATFOAdTrackingManager = instance ?: synchronized(this) {
            instance ?: ATFOAdTrackingManager().also { instance = it }
        }
    }

    data class TrackingRequest(val adId: String?, val url: String, val event: Int)

    val isDebug: Boolean
        get() = LogUtils.isDebug()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendImpressionTracking(view: View, adData: ATFOAdResponse.AdData) {
        val w = view.measuredWidth.toString()
        val h = view.measuredHeight.toString()
        send(adData, 1) { clickMacros(it, 6, "23", "102", w, h) }
    }

    fun sendClickTracking(view: View, adData: ATFOAdResponse.AdData, x: Float, y: Float, noticeId: Int) {
        val w = view.measuredWidth.toString()
        val h = view.measuredHeight.toString()
        send(adData, 2) { clickMacros(it, noticeId, x.toInt().toString(), y.toInt().toString(), w, h) }
    }

    fun sendDpSueecss(adData: ATFOAdResponse.AdData) {
        send(adData, 9) { timeMacros(it) }
    }

    fun sendVideoPlayStartTracking(adData: ATFOAdResponse.AdData) {
        send(adData, 7) { timeMacros(it) }
    }

    fun sendVideoPlayFinishTracking(adData: ATFOAdResponse.AdData) {
        send(adData, 8) { timeMacros(it) }
    }

    fun sendVideoActionTracking(adData: ATFOAdResponse.AdData, videoAction: String, videoProgress: Int?, isMuted: Boolean) {
        val urls = adData.creative?.trackingList
            ?.filter { it.event == 10 && it.videoAction == videoAction && (videoProgress == null || it.videoProgress == videoProgress) }
            ?.flatMap { it.urls }
            ?.map { timeMacros(it) }
            ?: return
        launch(adData.adId, 10, urls)
    }

    fun sendBiddingResultTracking(adData: ATFOAdResponse.AdData, isWin: Boolean, lossPrice: Int, failReason: Int) {
        send(adData, if (isWin) 20 else 21) {
            timeMacros(it).replace("{LOSS_PRICE}", lossPrice.toString()).replace("{FAIL_RESULT}", failReason.toString())
        }
    }

    private fun send(adData: ATFOAdResponse.AdData, event: Int, macros: (String) -> String) {
        val urls = adData.creative?.trackingList?.filter { it.event == event }?.flatMap { it.urls }?.map(macros) ?: return
        launch(adData.adId, event, urls)
    }

    private fun launch(adId: String?, event: Int, urls: List<String>) {
        for (url in urls) {
            val request = TrackingRequest(adId, url, event)
            scope.launch {
                for (attempt in 1..MAX_ATTEMPTS) {
                    val done = try {
                        SendTrackingRequestLambda(request, this@ATFOAdTrackingManager).invoke()
                    } catch (e: Exception) {
                        if (isDebug) LogUtils.w(TAG, "追踪请求异常 - 广告ID: $adId, URL: $url, ${e.message}")
                        false
                    }
                    if (done) break
                    if (attempt < MAX_ATTEMPTS) delay(RETRY_DELAY_MS)
                }
            }
        }
    }

    private fun timeMacros(url: String, ts: Long = System.currentTimeMillis()): String =
        url.replace("__TIME__", ts.toString()).replace("__T_TS__", (ts / 1000).toString())

    private fun clickMacros(url: String, type: Int, x: String, y: String, w: String, h: String): String =
        timeMacros(url)
            .replace("__DOWN_X__", x).replace("__DOWN_Y__", y)
            .replace("__UP_X__", x).replace("__UP_Y__", y)
            .replace("__WIDTH__", w).replace("__HEIGHT__", h)
            .replace("__SLD__", type.toString())
}
