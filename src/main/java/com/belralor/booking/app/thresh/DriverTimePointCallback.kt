/*
 * Turns time-point dialog events into ResultCallback maps. Each map carries a "method" tag, so a
 * single receiver can tell selection, closing and cancelling apart. Every report uses code 0 and
 * an empty message.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.dialog.DriverTimePointDialog
import callback.ResultCallback

class DriverTimePointCallback(
    private val callback: ResultCallback?
): DriverTimePointDialog.TimeSelectListener{
    override fun onTimeSelected(time: String?, timeStr: String?, timeType: Int) {
        val map = HashMap<String, Any>()
        // Null strings become empty strings because this map only holds non-null values.
        map["time"] = time?: ""
        map["timeStr"] = timeStr?: ""
        map["timeType"] = timeType
        map["method"] = "timePointDialog-onTimeSelected"
        callback?.onResult(0, "", map)
    }

    /**
     * onConfirm sends no event, so receivers only ever see selection, close and cancel events.
     */
    override fun onConfirm() {

    }

    override fun onCloseDialog() {
        val map = HashMap<String, Any>()
        map["method"] = "timePointDialog-onCloseDialog"
        callback?.onResult(0, "", map)
    }

    override fun onCancel(time: String?) {
        val map = HashMap<String, Any>()
        map["time"] = time?: ""
        map["method"] = "timePointDialog-onCancelClicked"
        callback?.onResult(0, "", map)
    }

}
