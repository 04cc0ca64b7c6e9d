/*
 * Relays time choices from two dialog listener types to the result callback, either a start and
 * end range or a single time with its type and flags. Closing the dialog sends isSelectBack 1,
 * while a single-time pick sends 0.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.belralor.booking.dialog.TimeInnerV950Dialog
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog.OnTimeSelectedListener

/**
 * 时间选择回调
 */
internal class TimeSelectCallback(
    private val callback: ResultCallback?,
    private val adapter: OpenRouterAdapter?,
    private val activity: FragmentActivity?,
) : OnTimeSelectedListener, TimeInnerV950Dialog.OnTimeSelectedListener {

    /**
     * With this constructor the adapter and activity are null, so no start-time click is tracked.
     */
    constructor(callback: ResultCallback?) : this(callback, null, null)

    override fun onTimeSelected(startTime: String?, endTime: String?, bottomStr: String?, isRightNowSelected: Boolean) {
        // The bottom text and right-now flag are not passed on here.
        callback?.onResult(0, "", mutableMapOf(
            "startTime" to startTime,
            "endTime" to endTime
        ))
    }

    override fun onTimeSelected(time: String, timeStr: String, timeType: Int, isRightNowSelected: Boolean, isNotMoveTime: Boolean) {
        callback?.onResult(0, "", linkedMapOf(
            "time" to time,
            "timeStr" to timeStr,
            "timeType" to timeType,
            "isRightNowSelected" to isRightNowSelected,
            "isSelectBack" to 0
        ))
        activity?.let { adapter?.trackStartTimeClick(it, time, "", timeType) }
    }

    override fun onCloseDialog() {
        callback?.onResult(0, "", linkedMapOf("isSelectBack" to 1))
    }
}
