/*
 * Collects a creative's tracking URLs for an event, fills in URL macros, and hands each URL to a
 * store-then-signal pipeline that a background loop sends from. init builds the config, the store
 * and the retry loop, and every send path is a silent no-op until it succeeds. sendWithDedup
 * guards launchSends with per-ad key sets that are held under this instance's lock. The coroutine
 * scope lives in the companion object, so all instances share it.
 */
package com.sollazo.ad.tracking.v2

import android.content.Context
import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.dao.ATFOEventDataBase
import com.sollazo.ad.utils.LogUtils
import com.google.gson.JsonObject
import java.lang.ref.ReferenceQueue
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * V2 上报管理器（先存后发）。
 *
 * - 每条上报 URL 先经 TrackingEventStore 写库，再通知 TrackingRetryLoop 发送。
 * - 同一广告、同一 key 只放行一次（见 [sendWithDedup]）。
 */
internal class TrackingV2Manager {

    companion object {
        private const val TAG = "TrackingV2"
        private const val ERROR_CODE = "TRACK_V2_INIT_FAIL"

        /**
         * SupervisorJob keeps one failed insert from cancelling the other launches, and the
         * handler only logs such failures.
         */
        private val scope: CoroutineScope = CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
                LogUtils.e(TAG, "tracking 协程未捕获异常", e)
            }
        )
    }

    private var verbose = false
    private var config = TrackingV2Config()
    private var trackingStore: TrackingEventStore? = null
    private var worker: TrackingRetryLoop? = null

    /** 同广告内去重：adData → 已放行的 key 集合（弱引用，不泄漏广告对象）。 */
    private val refQueue = ReferenceQueue<ATFOAdResponse.AdData>()
    /**
     * Entries whose reference the queue has enqueued are dropped on the next sendWithDedup call,
     * and reset empties the whole map.
     */
    private val dedupSets = HashMap<WeakAdDataRef, MutableSet<String>>()

    /** 取出广告中指定事件的全部上报 URL，并替换时间宏。 */
    fun trackingUrls(adData: ATFOAdResponse.AdData, event: Int): List<String> {
        // A null creative or trackingList yields an empty list, and matching entries' URLs are
        // concatenated in list order.
        return adData.creative?.trackingList
            ?.filter { it.event == event }
            ?.flatMap { it.urls }
            ?.map { it.withTimeMacros() }
            ?: emptyList()
    }

    internal fun launchSends(
        urls: List<String>,
        adId: String?,
        type: Int,
    ) {
        // If init has not succeeded or reset has run, the URLs are dropped without being stored.
        val store = trackingStore ?: return
        val loop = worker ?: return

        for (url in urls) {
            // Each URL gets its own coroutine with a fresh UUID, and the loop is signalled only
            // after that row's insert returns; the trySend result is not checked.
            scope.launch {
                store.insert(url, adId, type, UUID.randomUUID().toString(), System.currentTimeMillis())
                loop.signals.trySend(Unit)
            }
        }
    }

    fun reset() {
        worker?.let { loop ->
            loop.job?.cancel()
            loop.job = null
        }
        worker = null
        trackingStore = null
        // This is the same lock sendWithDedup uses, so clearing cannot interleave with a key
        // check.
        synchronized(this) {
            dedupSets.clear()
        }
    }

    fun init(context: Context, verbose: Boolean): Boolean {
        this.verbose = verbose
        try {
            val configMap = runCatching {
                ATFOAdConfigManager.getInstance().getCachedConfig()?.sdkOptions
            }.getOrNull()
            // 仅当配置项明确为 "0" 时关闭重试
            val retryEnabled = configMap?.get("aos_atfo_v2_track_retry")?.trim() != "0"
            // configMap null or the option missing leaves retryEnabled true, while " 0 " trims to
            // "0" and turns it off.
            config = TrackingV2Config().apply {
                applyOptions(configMap, retryEnabled)
                userAgent = ATFOADSDKManager.getInstance().getSDKConfig()
                    ?.customUserAgent?.takeIf { it.isNotBlank() } ?: "ATFO-AD-SDK/1.0"
            }

            val database = ATFOEventDataBase.getInstance(context)
            // The lambda reads the config field on each call, so the store and loop see any later
            // reassignment.
            val store = TrackingEventStore(database.trackingDao()) { config }
            // Any previous loop is cancelled before its reference is replaced, so repeated init
            // calls do not leave it running.
            worker?.job?.cancel()
            val loop = TrackingRetryLoop(scope, store) { config }
            trackingStore = store
            worker = loop
            // The new loop's job starts null, so the drain loop is normally launched here.
            if (loop.job?.isActive != true) {
                loop.job = loop.scope.launch { RetryDrainLoop(loop).run(this) }
            }
            if (verbose) LogUtils.d(TAG, "V2 初始化完成（先存后发）")
            return true
        } catch (e: Exception) {
            // Config may already hold the new values, but clearing store and worker disables
            // sending until a later successful init.
            trackingStore = null
            worker = null
            ATFOCounterReporter.reportSdkError(ERROR_CODE,
                "tracking_v2 init: " + (e.message ?: "unknown"))
            if (verbose) LogUtils.e(TAG, "V2 初始化失败", e)
            return false
        }
    }

    /** 替换点击坐标、尺寸、时间、类型与扩展宏；替换出错时返回原 URL。 */
    fun String.withClickMacros(
        type: Int,
        x: String,
        y: String,
        width: String,
        height: String,
        timestamp: Long = System.currentTimeMillis(),
    ): String {
        // DOWN and UP macros get the same x and y, and __T_TS__ is whole seconds, e.g. 12345 ms
        // becomes "12".
        return try {
            val replaced = this
                .replace("__DOWN_X__", x)
                .replace("__DOWN_Y__", y)
                .replace("__UP_X__", x)
                .replace("__UP_Y__", y)
                .replace("__TIME__", timestamp.toString())
                .replace("__T_TS__", (timestamp / 1000).toString())
                .replace("__WIDTH__", width)
                .replace("__HEIGHT__", height)
                .replace("__SLD__", type.toString())
            val gson = ATFOAdNetworkClient.getInstance().gsonOjb
            val jsonStr = gson.toJson(JsonObject().apply {
                addProperty("type", type)
            })
            // For type 3 the JSON {"type":3} has its quotes escaped to {\"type\":3} and is then
            // URL-encoded as UTF-8.
            val ext = URLEncoder.encode(jsonStr.replace("\"", "\\\""), "UTF-8")
            replaced.replace("__EXT__", ext)
        } catch (e: Exception) {
            // Returns the untouched receiver, so no partial replacement leaks out.
            this
        }
    }

    /** 替换时间宏；替换出错时返回原 URL。 */
    fun String.withTimeMacros(timestamp: Long = System.currentTimeMillis()): String {
        // Both macros come from one timestamp, so they stay consistent within a URL.
        return try {
            this.replace("__TIME__", timestamp.toString())
                .replace("__T_TS__", (timestamp / 1000).toString())
        } catch (e: Exception) {
            this
        }
    }

    /** 同一广告同一 key 只放行一次，放行后将 URL 入库并发送。 */
    fun sendWithDedup(
        adData: ATFOAdResponse.AdData,
        actionKey: String,
        reportType: Int,
        urls: List<String>,
    ) {
        LogUtils.d(TAG, "sendWithDedup(urls: ${urls.size})")
        // These early returns happen before the key is recorded, so a later call with the same key
        // can still pass.
        if (urls.isEmpty()) return
        if (trackingStore == null || worker == null) return
        val deliverable = synchronized(this) {
            while (true) {
                val ref = refQueue.poll() ?: break
                dedupSets.remove(ref)
            }
            // add returns false when the set found for this ad already holds actionKey, which
            // makes that call a duplicate.
            dedupSets.getOrPut(WeakAdDataRef(adData, refQueue)) { HashSet() }.add(actionKey)
        }
        if (!deliverable) {
            if (verbose) {
                LogUtils.e(TAG,
                    "sendWithDedup 去重跳过 - adId=${adData.adId}, key=$actionKey, urls=${urls.size}")
            }
            return
        }
        if (verbose) {
            LogUtils.d(TAG,
                "sendWithDedup 放行入队 - adId=${adData.adId}, key=$actionKey, urls=${urls.size}")
        }
        launchSends(urls, adData.adId, reportType)
    }

    /** 把上报动作归一成去重 key。 */
    object ActionKeyBuilder {
        /**
         * ("progress", 50) gives "progress:50", a null progress gives "progress:null", and
         * ("click", x) gives "action:click".
         */
        fun build(action: String, progress: Int?): String {
            return if (action == "progress") "progress:$progress" else "action:$action"
        }
    }
}
