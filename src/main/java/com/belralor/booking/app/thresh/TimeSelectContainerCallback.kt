/*
 * Forwards the outcome of a single-time dialog to the container under request code 1026, and then
 * to an optional ResultCallback. It marks outcomes with isSelectBack instead of a status key.
 */
package com.belralor.booking.app.thresh

import android.app.Activity
import com.belralor.booking.dialog.TimeInnerV950Dialog
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback

internal class TimeSelectContainerCallback(
    private val container: DidaThreshContainer,
    private val callback: ResultCallback?,
) : TimeInnerV950Dialog.OnTimeSelectedListener {

    override fun onTimeSelected(time: String?, timeStr: String?, timeType: Int, isRightNowSelected: Boolean, isNotMoveTime: Boolean) {
        // Null time strings stay null in the Intent but become "" in the map; a pick carries
        // isSelectBack 0.
        val data = android.content.Intent().apply {
            putExtra("time", time)
            putExtra("timeStr", timeStr)
            putExtra("timeType", timeType)
            putExtra("isRightNowSelected", isRightNowSelected)
            putExtra("isSelectBack", 0)
        }
        container.onDialogResult(1026, Activity.RESULT_OK, data)
        // isNotMoveTime goes only into this map, so the container's Intent never carries it.
        callback?.onResult(0, "", linkedMapOf(
            "time" to (time ?: ""),
            "timeStr" to (timeStr ?: ""),
            "timeType" to timeType,
            "isRightNowSelected" to isRightNowSelected,
            "isNotMoveTime" to isNotMoveTime,
            "isSelectBack" to 0
        ))
    }

    override fun onCloseDialog() {
        // Closing sends RESULT_CANCELED with isSelectBack 1 as the only value.
        val data = android.content.Intent().apply {
            putExtra("isSelectBack", 1)
        }
        container.onDialogResult(1026, Activity.RESULT_CANCELED, data)
        callback?.onResult(0, "", linkedMapOf("isSelectBack" to 1))
    }
}
