/*
 * Polls playback every 200 ms on the main thread, turns position over duration into a whole
 * percentage, and fires onProgressReached once per configured point that percentage has reached.
 * The points come from the ad's tracking list, and triggeredPoints records those already fired in
 * the current round. When the position falls back by more than 1000 ms, the poll only records it
 * and calls onLoopWrapped. onLoopCompleted then fires the points still missing and clears the set,
 * so the next round reports every point again.
 */
package com.sollazo.ad.tracking

import android.os.Handler
import android.os.Looper

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.LogUtils

/**
 * 视频播放进度轮询器
 *
 * 负责根据当前播放进度触发 trackingList 中 event=10 & videoAction=progress 的上报点。
 *
 * 设计说明：
 * - 只比较当前进度百分比 `>= 配置点`，进度越过的所有未触发点都会被触发。
 * - **即时打点**：命中一个点就当场调用 onProgressReached，不缓冲、不延迟。
 * - 通过 onLoopWrapped 回调通知宿主：进度跳回（循环/重播）时由宿主调用 [onLoopCompleted]，
 *   把本轮未触发的剩余各点一次性补上，然后清空已触发集、等待下轮。
 *
 * @param adData          当前广告数据（从中提取进度点配置）
 * @param positionProvider 返回当前播放位置（毫秒）的回调
 * @param durationProvider 返回视频总时长（毫秒）的回调
 * @param isPlayingProvider 返回是否正在播放的回调
 * @param onProgressReached 到达某个进度点时的回调
 * @param onLoopWrapped     检测到进度跳回（循环回绕）时的回调，宿主据此触发
 *                          [onLoopCompleted]（finish → start 串行化）
 */
class VideoProgressPoller(
    private val adData: ATFOAdResponse.AdData,
    private val positionProvider: () -> Long,
    private val durationProvider: () -> Long,
    private val isPlayingProvider: () -> Boolean,
    private val onProgressReached: (progress: Int) -> Unit,
    private val onLoopWrapped: () -> Unit
) {
    /** 进度点列表（从 trackingList 提取，已去重排序） */
    private val progressPoints: List<Int> = extractProgressPoints()

    /** 当前轮已触发的进度点 */
    private val triggeredPoints = mutableSetOf<Int>()

    /**
     * All polls and the callbacks they make run on the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    /**
     * -1 means no position has been seen yet, so the first poll can never count as a wrap.
     */
    private var lastPosition: Long = -1L

    /** 轮询 Runnable，每 200ms 检查一次进度 */
    private val pollRunnable = object : Runnable {
        override fun run() {
            poll()
            // The next poll is posted only after this one, so a callback that calls stop ends the
            // chain here.
            if (running) handler.postDelayed(this, 200)
        }
    }

    /**
     * 每次轮询检查：条件就绪 → 循环回绕检测 → 比较各进度点并即时触发。
     */
    private fun poll() {
        val d = durationProvider()
        // A paused or unknown-duration tick leaves lastPosition untouched, so a seek during a
        // pause is measured against the last playing position.
        if (!isPlayingProvider() || d <= 0) return

        val pos = positionProvider()
        val last = lastPosition

        // 循环回绕检测：位置回退超过 1s 视为回绕
        if (last >= 0 && pos + 1000 < last) {
            // Example: last 29800 and pos 200 gives 1200 < 29800, so this is a wrap, while a 500
            // ms step back is not. Returning skips the point checks, which run on the next poll.
            LogUtils.d(TAG, "检测到循环回绕: $last -> $pos")
            lastPosition = pos
            // 通知宿主：本轮结束，宿主据此串行触发 finish → start
            onLoopWrapped()
            return
        }
        lastPosition = pos

        // Integer division floors the result. For example, pos 7499 with d 30000 gives 749900 /
        // 30000 = 24, so a 25% point waits for a later poll. coerceIn clamps out-of-range
        // positions to 0..100.
        val progress = ((pos * 100) / d).toInt().coerceIn(0, 100)

        // 即时打点：命中 progress >= point 的新点立即上报
        for (point in progressPoints) {
            // Every unfired point at or below progress fires, so a seek from 10% to 80% reports
            // 25, 50 and 75 in ascending order on one poll.
            if (!triggeredPoints.contains(point) && progress >= point) {
                triggeredPoints.add(point)
                LogUtils.d(TAG, "触发进度点: $point% (当前进度: $progress%)")
                onProgressReached(point)
            }
        }
    }

    /** 销毁轮询器 */
    fun destroy() {
        LogUtils.d(TAG, "destroy | 销毁，已触发点: $triggeredPoints")
        stop()
        // lastPosition is kept, and a later start fires every point again.
        triggeredPoints.clear()
    }

    /**
     * 从广告数据中提取视频播放进度点。
     * 筛选 event=10 且 videoAction=progress 的追踪项，提取 videoProgress 字段的值。
     */
    private fun extractProgressPoints(): List<Int> {
        // A missing creative or trackingList yields an empty list, so the poller runs but never
        // reports.
        val points = adData.creative?.trackingList
            ?.filter { it.event == 10 && it.videoAction == "progress" && it.videoProgress != null }
            ?.mapNotNull { it.videoProgress }
            ?.distinct()
            ?.sorted()
            ?: emptyList()
        LogUtils.d(TAG, "extractProgressPoints | 提取进度点: $points")
        return points
    }

    /**
     * 循环完成时调用：把本轮未触发的剩余各点一次性补上上报，
     * 然后清空 triggeredPoints，等待下轮重新累积。
     *
     * 由宿主在进度跳回 / 视频播完回绕时调用。
     */
    fun onLoopCompleted() {
        if (progressPoints.isEmpty()) {
            LogUtils.d(TAG, "onLoopCompleted | 跳过: 未配置进度点")
            return
        }
        // Points are taken in the sorted order, so catch-up reports go out ascending.
        val remaining = progressPoints.filter { !triggeredPoints.contains(it) }
        LogUtils.d(TAG, "onLoopCompleted | 本轮已触发: $triggeredPoints, 补齐未触发: $remaining")
        for (point in remaining) {
            triggeredPoints.add(point)
            onProgressReached(point)
        }
        triggeredPoints.clear()
        LogUtils.d(TAG, "onLoopCompleted | 已完成，已触发集已清空")
    }

    /** 启动轮询 */
    fun start() {
        if (running) {
            LogUtils.d(TAG, "start | 跳过: 已在运行中")
            return
        }
        running = true
        // Removing first leaves at most one pending poll, even if a stale post remains.
        handler.removeCallbacks(pollRunnable)
        handler.post(pollRunnable)
        LogUtils.d(TAG, "start | 进度监测轮询启动，配置点: $progressPoints")
    }

    /** 停止轮询 */
    fun stop() {
        if (!running) {
            LogUtils.d(TAG, "stop | 跳过: 未在运行中")
            return
        }
        // Stopping keeps triggeredPoints and lastPosition, so a restart continues the same round.
        running = false
        handler.removeCallbacks(pollRunnable)
        LogUtils.d(TAG, "stop | 进度监测轮询已停止")
    }

    companion object {
        private const val TAG = "VideoProgressPoller"
    }
}
