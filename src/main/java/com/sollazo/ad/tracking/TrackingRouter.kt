package com.sollazo.ad.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.tracking.v2.TrackingV2Manager
import com.sollazo.ad.utils.LogUtils

/**
 * Tracking unified routing entry point.
 *
 * All ad event tracking calls go through this Router, which dynamically decides whether to use v2 based on config.
 *
 * V1/V2 delegate class roles:
 *   V1 (ATFOAdTrackingManager) - used while no V2 engine is active
 *   V2 (TrackingV2Manager)     - used when aos_atfo_track_v2 is not "0"
 */
object TrackingRouter {

    /**
     * Holds the active V2 engine. Null means every call routes to V1. It is written only inside
     * refreshEngine's lock and read without it.
     */
    @SuppressLint("StaticFieldLeak")
    @Volatile
    internal var v2Engine: TrackingV2Manager? = null

    /**
     * refreshEngine does nothing until this is true.
     */
    @Volatile
    var initialized = false

    @SuppressLint("StaticFieldLeak")
    var appContext: Context? = null
    var debug = false

    @Suppress("ObjectPropertyName")
    private val v1Manager by lazy { ATFOAdTrackingManager.getInstance() }

    /**
     * Logging shortcut for event tracking, no extra info needed.
     *
     * @param event event description
     * @param data AD data from which the adId will be retrieved
     */
    internal fun logEvent(event: String, data: ATFOAdResponse.AdData) {
        LogUtils.d("TrackingRouter", "$event adId=${data.adId} engine=${if (v2Engine != null) "V2" else "V1"}")
    }

    // ============ Refresh ============

    /**
     * Get the ATFOAdTrackingManager instance (V1 engine), created lazily.
     */
    fun getTrackingManager(): ATFOAdTrackingManager = v1Manager

    /**
     * Read aos_atfo_track_v2 config value from cached config.
     *
     * - "0": force V1
     * - not "0": use V2 engine
     */
    private fun getV2Flag(): String? = runCatching {
        ATFOAdConfigManager.getInstance().getCachedConfig()?.sdkOptions?.get("aos_atfo_track_v2")
    }.getOrNull()

    /**
     * Refresh v2 engine status.
     *
     * Skipped while the router is not initialized (on cold start the cached config may arrive before init).
     */
    fun refreshEngine() {
        if (!initialized) {
            LogUtils.d("TrackingRouter", "refreshEngine: TrackingRouter 未初始化（冷启动 cacheConfig 早于 init），跳过")
            return
        }
        // A missing config, a missing key or a failed read gives null, which is not "0", so V2 is
        // wanted by default.
        val wantV2 = getV2Flag() != "0"
        val flaggingValue = getV2Flag()

        if (wantV2 == (v2Engine != null)) {
            LogUtils.d("TrackingRouter", "refreshEngine: 选型未变化 engine=${if (v2Engine != null) "V2" else "V1"} flag=$flaggingValue，跳过切换")
            return
        }
        LogUtils.d("TrackingRouter", "refreshEngine: 检测到选型变化 current=${if (v2Engine != null) "V2" else "V1"} want=${if (wantV2) "V2" else "V1"} flag=$flaggingValue，开始切换")

        // Phase 1: Create new engine outside lock
        var newEngine: TrackingV2Manager? = null
        // Built before taking the lock, so engine init does not block other threads. It may still
        // come back null.
        if (wantV2) {
            newEngine = createV2Engine()
        }

        // Phase 2: Swap in lock and reset the old engine
        synchronized(this) {
            // Re-check to avoid thread race (another thread already completed switch)
            if (wantV2 == (v2Engine != null)) {
                LogUtils.d("TrackingRouter", "refreshEngine: 其他线程已完成切换，跳过")
                // Discard the engine created above
                newEngine?.reset()
                return
            }
            if (wantV2) {
                // If creation failed this stays null and routing remains V1, so a later refresh
                // tries again.
                v2Engine = newEngine
            } else {
                // Detach first, then reset, so no new call picks up the engine being reset.
                val oldEngine = v2Engine
                v2Engine = null
                oldEngine?.reset()
            }
        }
        LogUtils.d("TrackingRouter", "refreshEngine: 切换完成 engine=${if (v2Engine != null) "V2" else "V1"} flag=$flaggingValue")
    }

    /**
     * Returns null when the flag has turned "0" since the caller read it, when appContext is
     * unset, or when init reports failure.
     */
    private fun createV2Engine(): TrackingV2Manager? {
        if (getV2Flag() == "0") return null
        val ctx = appContext ?: return null
        val engine = TrackingV2Manager()
        return if (engine.init(ctx, debug)) {
            engine
        } else {
            if (debug) LogUtils.e("TrackingRouter", "V2 初始化失败，回退 V1")
            null
        }
    }

    // ============ Tracking Method Router ============

    fun trackBiddingResult(adData: ATFOAdResponse.AdData, isWin: Boolean, lossPrice: Int, failReason: Int) {
        logEvent(if (isWin) "bidding_win" else "bidding_loss", adData)
        // Each call reads v2Engine once, so a concurrent switch cannot change the engine partway
        // through the call.
        val engine = v2Engine
        if (engine == null) {
            getTrackingManager().sendBiddingResultTracking(adData, isWin, lossPrice, failReason)
            return
        }
        // Event 20 entries carry win URLs and 21 loss URLs.
        val event = if (isWin) 20 else 21
        val tracks = adData.creative?.trackingList
            ?.filter { it.event == event }
            ?.flatMap { it.urls }
            ?.map { url ->
                var r = with(engine) { url.withTimeMacros() }
                // Time macros are filled first, then {LOSS_PRICE} and {FAIL_RESULT}. For example,
                // lossPrice 150 becomes "150".
                try { r = r.replace("{LOSS_PRICE}", lossPrice.toString()).replace("{FAIL_RESULT}", failReason.toString()) }
                catch (e: Exception) {}
                r
            }
            ?: return
        engine.launchSends(tracks, adData.adId, event)
    }

    fun trackClick(view: View, adData: ATFOAdResponse.AdData, x: Float, y: Float, noticeId: Int) {
        logEvent("click", adData)
        val engine = v2Engine
        if (engine == null) { getTrackingManager().sendClickTracking(view, adData, x, y, noticeId); return }
        // 1. Replace URL macros
        val w = view.measuredWidth; val h = view.measuredHeight
        // Coordinates are truncated toward zero, so 12.9 becomes "12". Width and height are 0 if
        // the view has not been measured yet.
        val tracks = adData.creative?.trackingList?.filter { it.event == 2 }?.flatMap { it.urls }
            ?.map { url -> with(engine) { url.withClickMacros(noticeId, x.toInt().toString(), y.toInt().toString(), "$w", "$h") } }
        // 2. Send via the V2 engine
        engine.sendWithDedup(adData, "click", 2, tracks ?: emptyList())
    }

    fun trackDpSuccess(adData: ATFOAdResponse.AdData) {
        logEvent("dp_success", adData)
        val engine = v2Engine
        if (engine == null) { getTrackingManager().sendDpSueecss(adData); return }
        // 1. Replace URL macros
        val tracks = adData.creative?.trackingList?.filter { it.event == 9 }?.flatMap { it.urls }
            ?.map { with(engine) { it.withTimeMacros() } }
        // 2. Send via the V2 engine
        engine.sendWithDedup(adData, "dp_success", 9, tracks ?: emptyList())
    }

    fun trackImpression(view: View, adData: ATFOAdResponse.AdData) {
        logEvent("impression", adData)
        val engine = v2Engine
        if (engine == null) { getTrackingManager().sendImpressionTracking(view, adData); return }
        // 1. Replace URL macros
        val w = view.measuredWidth; val h = view.measuredHeight
        val tracks = adData.creative?.trackingList?.filter { it.event == 1 }?.flatMap { it.urls }
            ?.map { url -> with(engine) { url.withClickMacros(6, "23", "102", "$w", "$h") } }
        // 2. Send via the V2 engine
        engine.sendWithDedup(adData, "impression", 1, tracks ?: emptyList())
    }

    /**
     * A null videoProgress matches every entry with this action, whatever its progress.
     */
    fun trackVideoAction(
        adData: ATFOAdResponse.AdData,
        videoAction: String,
        videoProgress: Int? = null,
        isMuted: Boolean = false
    ) {
        logEvent("video_action:$videoAction", adData)
        val engine = v2Engine
        if (engine == null) { getTrackingManager().sendVideoActionTracking(adData, videoAction, videoProgress, isMuted); return }
        // 1. Gather and replace URL macros
        val tracks = adData.creative?.trackingList
            ?.filter { it.event == 10 && it.videoAction == videoAction
                    && (videoProgress == null || it.videoProgress == videoProgress) }
            ?.flatMap { it.urls }
            ?.map { with(engine) { it.withTimeMacros() } }
        // 2. Send via the V2 engine when there are URLs, labelled by videoAction and progress
        if ((tracks ?: emptyList()).isNotEmpty()) {
            // Unlike click, impression and dp_success, nothing is sent when no URL matches.
            engine.sendWithDedup(adData, TrackingV2Manager.ActionKeyBuilder.build(videoAction, videoProgress), 10, tracks ?: emptyList())
        }
    }
}
