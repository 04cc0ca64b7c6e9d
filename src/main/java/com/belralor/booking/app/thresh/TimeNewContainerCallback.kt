/*
 * Forwards the outcome of a single-time dialog to the container under request code 1026, and then
 * to an optional ResultCallback.
 */
package com.belralor.booking.app.thresh

import android.app.Activity
import com.belralor.booking.dialog.TimeInnerNewDialog
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback

internal class TimeNewContainerCallback(
    private val container: DidaThreshContainer,
    private val callback: ResultCallback?,
) : TimeInnerNewDialog.TimeSelectListener {

    override fun onTimeSelected(time: String?, timeStr: String?, timeType: Int) {
        // The Intent keeps null time strings as null, while the map turns them into "". timeType
        // passes through unchanged, and status 1 marks a pick.
        val data = android.content.Intent().apply {
            putExtra("time", time)
            putExtra("timeStr", timeStr)
            putExtra("timeType", timeType)
            putExtra("status", 1)
        }
        container.onDialogResult(1026, Activity.RESULT_OK, data)
        callback?.onResult(0, "", linkedMapOf(
            "time" to (time ?: ""),
            "timeStr" to (timeStr ?: ""),
            "timeType" to timeType,
            "status" to 1
        ))
    }

    override fun onCloseDialog() {
        // Closing sends RESULT_CANCELED with only status 2 and no isSelectBack key, in both the
        // Intent and the map.
        val data = android.content.Intent().apply {
            putExtra("status", 2)
        }
        container.onDialogResult(1026, Activity.RESULT_CANCELED, data)
        callback?.onResult(0, "", linkedMapOf("status" to 2))
    }
}
