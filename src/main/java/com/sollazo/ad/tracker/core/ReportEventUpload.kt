/*
 * Uploads one event after the tracker attaches device data, returning the response on success and
 * throwing otherwise.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.net.ATFOApiClient
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.EventResponse

internal class ReportEventUpload(
    private val tracker: ATFOEventTracker,
    private val eventPayload: ATFOEvent
) {
    suspend operator fun invoke(): EventResponse {
        val reportList = tracker.withDeviceForUpload(listOf(eventPayload))
        val response = ATFOApiClient.uploadEvents(reportList)
        if (!response.isSuccess) {
            // Turning a non-success response into an exception lets callers treat it as a failed
            // attempt; the message carries the status code.
            throw Exception("上报失败: ${response.statusCode}")
        } else {
            return response
        }
    }
}
