package com.belralor.booking.app.thresh

import callback.ResultCallback
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog.OnTimeSelectedListener

/**
 * 时间选择回调
 */
class TimeSelectCallback(private val callback: ResultCallback?) : OnTimeSelectedListener {
    override fun onTimeSelected(startTime: String?, endTime: String?, bottomStr: String?, isRightNowSelected: Boolean) {
        // Only the two times are passed on, possibly null; bottomStr and isRightNowSelected are
        // dropped.
        callback?.onResult(0, "", mutableMapOf(
            "startTime" to startTime,
            "endTime" to endTime
        ))
    }

    override fun onCloseDialog() {}
}
