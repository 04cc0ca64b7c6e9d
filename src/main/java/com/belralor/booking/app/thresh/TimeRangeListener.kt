/*
 * Relays choices from the driver time-slot dialog to a bridge callback for the plan at planIndex.
 * Confirming sends the picked start and end times, the bottom text and the time type. The
 * earliest-time type is the exception: it is only tracked locally and nothing is sent. Dismissing
 * sends a cancel event with the time type. Every method first lets a Robust patch take the call.
 */
package com.belralor.booking.app.thresh

import app.ride.fee.dialog.DriverPlanTimeTracker
import com.belralor.booking.dialog.DriverTimeSlotDialog
import com.belralor.booking.dialog.track.BtnSource
import com.belralor.booking.dialog.track.DialogChoseSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.manbang.frontend.thresh.channel.BridgeCallback

class TimeRangeListener(private val planIndex: Int, private val callback: BridgeCallback?) :
    DriverTimeSlotDialog.TimeSelectListener {

    override fun onSelectionConfirmed(timeType: DialogChoseSource, startTime: String?, endTime: String?, bottomStr: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(timeType, startTime, endTime, bottomStr),
                this,
                changeQuickRedirect,
                false,
                578,
                arrayOf<Class<*>?>(DialogChoseSource::class.java, String::class.java, String::class.java, String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // For EARLIEST_TIME, a tracking click is reported with planIndex and the confirm-departure
        // button source, and the callback is not invoked.
        if (timeType == DialogChoseSource.EARLIEST_TIME) {
            DriverPlanTimeTracker.trackPlanTimeClick(
                planIndex, BtnSource.CONFIRM_DEPARTURE_TIME, timeType
            )
        } else {
            val result = HashMap<String, Any>()
            // Null strings become empty ones, so the map, typed HashMap<String, Any>, never holds
            // null values.
            result["startTime"] = startTime ?: ""
            result["endTime"] = endTime ?: ""
            result["bottomStr"] = bottomStr ?: ""
            result["timeType"] = timeType.value
            result["method"] = "timeRangeDialog-onTimeSelected"

            callback?.onResult(0, "", result)
        }
    }

    override fun onDismissedWithoutConfirm(timeType: DialogChoseSource) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(timeType),
                this,
                changeQuickRedirect,
                false,
                579,
                arrayOf<Class<*>?>(DialogChoseSource::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // The cancel map has no time fields; it carries only the method name and timeType.value.
        val result = HashMap<String, Any>()
        result["method"] = "timeRangeDialog-onTimeCancel"
        result["timeType"] = timeType.value

        callback?.onResult(0, "", result)
    }

    override fun onLastSelectionChanged(timeType: DialogChoseSource) {
        // Apart from the patch check this method does nothing, so selection changes are not
        // reported to the bridge.
        if (PatchProxy.proxy(
                arrayOf<Any?>(timeType),
                this,
                changeQuickRedirect,
                false,
                580,
                arrayOf<Class<*>?>(DialogChoseSource::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
