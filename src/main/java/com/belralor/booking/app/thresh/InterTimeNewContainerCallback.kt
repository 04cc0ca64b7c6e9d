/*
 * Sends the outcome of a time-range dialog to the container under request code 1027, and then to
 * an optional ResultCallback. Null strings stay null in the Intent but become "" in the map.
 */
package com.belralor.booking.app.thresh

import android.app.Activity
import com.belralor.booking.dialog.TimeInterNewDialog
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback

internal class InterTimeNewContainerCallback(
    private val container: DidaThreshContainer,
    private val callback: ResultCallback?,
) : TimeInterNewDialog.OnTimeSelectListener {

    override fun onTimeSelected(startTime: String?, endTime: String?, bottomStr: String?) {
        val data = android.content.Intent().apply {
            putExtra("startTime", startTime)
            putExtra("endTime", endTime)
            putExtra("bottomStr", bottomStr)
            // status is put as the String "1" here, and as "0" on close, not as an Int like the
            // other time callbacks, so readers must fetch it as a String.
            putExtra("status", "1")
            putExtra("isSelectBack", 0)
        }
        container.onDialogResult(1027, Activity.RESULT_OK, data)
        callback?.onResult(0, "", linkedMapOf(
            "startTime" to (startTime ?: ""),
            "endTime" to (endTime ?: ""),
            "bottomStr" to (bottomStr ?: ""),
            "status" to "1",
            "isSelectBack" to 0
        ))
    }

    override fun onCloseDialog() {
        val data = android.content.Intent().apply {
            putExtra("status", "0")
            putExtra("isSelectBack", 1)
        }
        // Close reports RESULT_CANCELED, with isSelectBack 1 in both the Intent and the map.
        container.onDialogResult(1027, Activity.RESULT_CANCELED, data)
        callback?.onResult(0, "", linkedMapOf("status" to "0", "isSelectBack" to 1))
    }
}
