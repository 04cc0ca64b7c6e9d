/*
 * Uploads one event at once and falls back to the tracker's database path when that fails. First
 * it stamps a copy of the event with the current time. Then, under the tracker's trackLock, it
 * merges the event's session-level fields into the shared localEvent snapshot. The upload strategy
 * depends on ATFOUploadPolicy.isPipelineEnabled(): if the pipeline is enabled, it makes a single
 * attempt. If not, it goes through tracker.retryWithBackoff. A null response, or an exception
 * anywhere in the sequence, ends in persistImmediateFallback with the same timestamped copy.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.net.ATFOApiClient
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.EventResponse
import com.sollazo.ad.utils.LogUtils

internal class ImmediateReportCoroutine(
    private val reportEvent: ATFOEvent,
    private val tracker: ATFOEventTracker,
    private val priority: Int,
) {
    suspend fun invoke() {
        // The same instant is used for the uploaded copy and for the merged snapshot, so the two
        // agree.
        val now = System.currentTimeMillis()
        // A data-class copy leaves the caller's event untouched while carrying the send time.
        val immediateEvent = reportEvent.copy(timestamp = now)
        try {
            val priorityLabel = tracker.priorityLabel(priority)
            // localEvent is shared with the tracker, so only this merge is guarded. The network
            // call runs after the lock is released.
            synchronized(tracker.trackLock) {
                // Fields not passed by name keep their values, except the explicit nulls, which are cleared
                tracker.localEvent =
                    tracker.localEvent?.let { local ->
                        local.copy(
                            local.component1(),
                            timestamp = now,
                            sdkVersion = reportEvent.sdkVersion ?: tracker.localEvent?.sdkVersion,
                            local.component4(),
                            local.component5(),
                            launchType = reportEvent.launchType ?: tracker.localEvent?.launchType,
                            isFirstReq = reportEvent.isFirstReq ?: tracker.localEvent?.isFirstReq,
                            local.component8(),
                            app = reportEvent.app ?: tracker.localEvent?.app,
                            local.component10(),
                            local.component11(),
                            local.component12(),
                            local.component13(),
                            paramsApp = reportEvent.paramsApp ?: tracker.localEvent?.paramsApp,
                            null,
                        )
                    } ?: immediateEvent.copy(
                        null,
                        timestamp = immediateEvent.timestamp,
                        sdkVersion = immediateEvent.sdkVersion,
                        immediateEvent.component4(),
                        immediateEvent.component5(),
                        launchType = immediateEvent.launchType,
                        isFirstReq = immediateEvent.isFirstReq,
                        immediateEvent.component8(),
                        app = immediateEvent.app,
                        null,
                        immediateEvent.component11(),
                        null,
                        immediateEvent.component13(),
                        paramsApp = immediateEvent.paramsApp,
                        null,
                    )
            }

            // A null response means "not delivered", whichever path produced it, and it triggers
            // the database fallback below.
            val response: EventResponse? =
                if (ATFOUploadPolicy.isPipelineEnabled()) {
                    try {
                        val uploadResponse =
                            ATFOApiClient.uploadEvents(
                                tracker.withDeviceForUpload(listOf(immediateEvent)),
                            )
                        // A non-success status is logged and turned into null instead of being
                        // thrown, so it takes the same fallback as an exception does.
                        if (uploadResponse.isSuccess) {
                            LogUtils.d("ATFOEventTracker", priorityLabel + "事件即时上报成功: " + reportEvent.event)
                            uploadResponse
                        } else {
                            LogUtils.w(
                                "ATFOEventTracker",
                                priorityLabel + "事件即时上报失败: " + uploadResponse.statusCode + "，回退 buffer 等待重试",
                            )
                            null
                        }
                    } catch (e: Exception) {
                        LogUtils.w(
                            "ATFOEventTracker",
                            priorityLabel + "事件即时上报异常: " + e.message + "，回退 buffer 等待重试",
                        )
                        null
                    }
                } else {
                    // When the pipeline is disabled, the retry helper handles repeated attempts.
                    // The success callback is empty, and the error callback logs each failed
                    // attempt with its attempt number.
                    tracker.retryWithBackoff(
                        3,
                        200L,
                        {
                            ATFOApiClient.uploadEvents(
                                tracker.withDeviceForUpload(listOf(immediateEvent)),
                            )
                        },
                        { },
                        { attempt, error ->
                            LogUtils.w(
                                "ATFOEventTracker",
                                priorityLabel + "retry " + attempt + " failed for " + reportEvent.event + ": " + error,
                            )
                        },
                    )
                }

            // The fallback stores immediateEvent rather than reportEvent, so the persisted record
            // carries the send timestamp.
            if (response == null) {
                tracker.persistImmediateFallback(
                    reportEvent = immediateEvent,
                    priority = priority,
                    priorityLabel = priorityLabel,
                    reason = "事件即时上报失败，已降级写入数据库，优先级: " + priority,
                )
            }
        } catch (e: Exception) {
            // The outer catch also covers failures in priorityLabel, in the locked merge and in
            // the retry helper. The label is recomputed because the local value may not exist yet
            // at that point.
            LogUtils.e("ATFOEventTracker", "即时上报异常: " + e.message)
            tracker.persistImmediateFallback(
                reportEvent = immediateEvent,
                priority = priority,
                priorityLabel = tracker.priorityLabel(priority),
                reason = "异常情况下事件已降级写入数据库，优先级: $priority",
            )
        }
    }
}
