/*
 * Debug-logs a successful immediate report with the priority label and the name of the event
 * passed in at construction.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.EventResponse
import com.sollazo.ad.utils.LogUtils

internal class ReportSuccessLogger(
    private val priorityDesc: String,
    private val reportEvent: ATFOEvent
) : (EventResponse) -> Unit {
    override fun invoke(response: EventResponse) {
        LogUtils.d("ATFOEventTracker", "${priorityDesc}事件即时上报成功: ${reportEvent.event}")
    }
}
