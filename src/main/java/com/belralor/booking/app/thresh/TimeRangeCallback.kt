/*
 * Bridges the time-slot dialog to a ResultCallback, tagging each event with a "method" key and the
 * DialogChoseSource value. Dismissal without confirming and confirmation are both reported. A
 * confirmation from the earliest-time source goes to PlanTimeTracker with planType instead and
 * sends nothing to the callback.
 */
package com.belralor.booking.app.thresh

import app.track.PlanTimeTracker
import com.belralor.booking.dialog.DriverTimeSlotDialog
import com.belralor.booking.dialog.track.BtnSource
import com.belralor.booking.dialog.track.DialogChoseSource
import callback.ResultCallback

class TimeRangeCallback(
    private val planType: Int,
    private val callback: ResultCallback?
) : DriverTimeSlotDialog.TimeSelectListener {

    /**
     * Intermediate selection changes are not reported to anyone.
     */
    override fun onLastSelectionChanged(timeType: DialogChoseSource) {

    }

    override fun onDismissedWithoutConfirm(timeType: DialogChoseSource) {
        val map = HashMap<String, Any>()
        map["method"] = "timeRangeDialog-onTimeCancel"
        map["timeType"] = timeType.value
        callback?.onResult(0, "", map)
    }

    override fun onSelectionConfirmed(
        timeType: DialogChoseSource,
        startTime: String?,
        endTime: String?,
        bottomStr: String?,
    ) {
        if (timeType == DialogChoseSource.EARLIEST_TIME) {
            PlanTimeTracker.reportPlanTimeClick(
                planType,
                BtnSource.CONFIRM_DEPARTURE_TIME,
                timeType  // 直接传递用户选择的时间点类型
            )
        } else {
            val map = HashMap<String, Any>()
            // Null strings become empty strings, so the receiver always gets all three time keys.
            map["startTime"] = startTime ?: ""
            map["endTime"] = endTime ?: ""
            map["bottomStr"] = bottomStr ?: ""
            map["timeType"] = timeType.value
            map["method"] = "timeRangeDialog-onTimeSelected"
            callback?.onResult(0, "", map)
        }

    }

}
