package com.sollazo.ad.tracking

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.LogUtils

/**
 * 视频播放追踪控制器
 *
 * 统一管理视频播放事件的追踪逻辑：
 * - video_start: 播放开始
 * - video_progress: 按配置的进度点上报
 * - video_finish: 播放完成（含循环重播时的 finish+start 串行）
 *
 * 循环重播 finish → start 串行化说明：
 * 进度轮询器检测到循环回绕时回调本控制器，依次补齐未触发的进度点、
 * 发送 [sendVideoFinish]、发送 [sendVideoStart]，然后恢复轮询。
 *
 * @param adData 当前广告数据
 * @param positionProvider 返回当前播放位置（毫秒）的回调
 * @param durationProvider 返回视频总时长（毫秒）的回调
 * @param isPlayingProvider 返回是否正在播放的回调
 */
class VideoTrackingController(
    private val adData: ATFOAdResponse.AdData,
    positionProvider: () -> Long,
    durationProvider: () -> Long,
    isPlayingProvider: () -> Boolean
) {

    /**
     * 进度轮询器
     *
     * 每 200ms 检查一次视频播放进度，在配置的进度点触发对应的视频进度追踪事件。
     * 检测到进度大幅下降（jump back，如循环播放/重播）时，回调触发 finish → 串行化 start。
     */
    private val progressPoller: VideoProgressPoller = VideoProgressPoller(
        adData = adData,
        positionProvider = positionProvider,
        durationProvider = durationProvider,
        isPlayingProvider = isPlayingProvider,
        onProgressReached = { progress ->
            sendVideoAction("progress", progress)
        },
        onLoopWrapped = {
            // 循环回绕：
            // 步骤 1：把本轮未触发的进度点补齐上报
            // 步骤 2：清空已触发集（由 progressPoller.onLoopCompleted 内部完成）
            // 步骤 3：串行化 finish → start
            progressPoller.onLoopCompleted()
            sendVideoFinish()
            sendVideoStart()
            // 循环重播后，恢复进度轮询
            progressPoller.start()
        }
    )

    /**
     * Keeps video_load to once per controller instance.
     */
    var started = false

    /** The progress poller, for hosts that pause or stop it with playback. */
    val poller: VideoProgressPoller get() = progressPoller

    /**
     * 开始追踪：
     * 1. 首次展示时发送 video_load 事件
     * 2. 发送 video_start，并启动进度轮询
     */
    fun startTracking() {
        // The first call sends load before start; later calls (e.g. resume) send start only.
        if (!started) {
            started = true
            sendVideoAction("load", null)
            sendVideoStart()
        } else {
            sendVideoStart()
        }
        // start() does nothing if the poller is already running.
        progressPoller.start()
    }

    /**
     * 发送视频播放完成事件
     * 循环重播时由 VideoProgressPoller 的 onLoopWrapped 串行调用
     */
    fun sendVideoFinish() {
        TrackingRouter.logEvent("video_finish", adData)
        val v2 = TrackingRouter.v2Engine
        // With the v2 engine, finish goes out as event code 8 through its dedup path; otherwise
        // the legacy manager sends it.
        if (v2 != null) {
            v2.sendWithDedup(adData, "video_finish", 8,
                v2.trackingUrls(adData, 8))
        } else {
            TrackingRouter.getTrackingManager().sendVideoPlayFinishTracking(adData)
        }
    }

    /**
     * 发送视频播放开始事件
     * 循环重播时由 VideoProgressPoller 的 onLoopWrapped 串行调用
     */
    fun sendVideoStart() {
        TrackingRouter.logEvent("video_start", adData)
        val v2 = TrackingRouter.v2Engine
        if (v2 != null) {
            // Same routing as finish, with event code 7 for start.
            v2.sendWithDedup(adData, "video_start", 7,
                v2.trackingUrls(adData, 7))
        } else {
            TrackingRouter.getTrackingManager().sendVideoPlayStartTracking(adData)
        }
    }

    /**
     * 发送视频动作事件
     */
    fun sendVideoAction(action: String, progress: Int?) {
        TrackingRouter.trackVideoAction(adData, action, progress)
        // The extra log line is written only in debug builds.
        if (LogUtils.isDebug) {
            LogUtils.d("VideoTrackingController", "sendVideoAction: action=$action, progress=${progress ?: "-"}")
        }
    }
}
