/*
 * Forwards a time picked in the time picker as a "timestamp" string. Closing the picker sends
 * nothing.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.dialog.TimePickerDialog
import callback.ResultCallback

class TimeSelectListener(
    private val callback: ResultCallback?
) : TimePickerDialog.OnTimeSelectedListener {

    override fun onTimeSelected(time: String?, timeStr: String?, timeType: Int) {
        val result: MutableMap<String, Any> = HashMap()
        // The depart-immediately label maps to an empty timestamp, whatever value time holds.
        if (timeStr == "立即出发") {
            result["timestamp"] = ""
        } else {
            result["timestamp"] = time ?: ""
        }
        callback?.onResult(0, "", result)
    }

    override fun onCloseDialog() {
    }
}
