package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import com.belralor.booking.dialog.TimeInnerV950Dialog
import callback.ResultCallback

internal class TimeSelectCallback(
    private val callback: ResultCallback?,
    private val adapter: OpenRouterAdapter,
    private val activity: FragmentActivity,
) : TimeInnerV950Dialog.OnTimeSelectedListener {

    override fun onTimeSelected(time: String, timeStr: String, timeType: Int, isRightNowSelected: Boolean, isNotMoveTime: Boolean) {
        callback?.onResult(0, "", linkedMapOf(
            "time" to time,
            "timeStr" to timeStr,
            "timeType" to timeType,
            "isRightNowSelected" to isRightNowSelected,
            "isSelectBack" to 0
        ))
        adapter.updateSearchParamsFromNativeStatic(activity, time, "", timeType)
    }

    override fun onCloseDialog() {
        callback?.onResult(0, "", linkedMapOf("isSelectBack" to 1))
    }
}
