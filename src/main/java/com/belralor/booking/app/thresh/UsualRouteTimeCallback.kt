/*
 * Passes a usual-route time pick to an optional ResultCallback, and then records the pick through
 * the adapter.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog
import callback.ResultCallback

internal class UsualRouteTimeCallback(
    private val callback: ResultCallback?,
    private val adapter: OpenRouterAdapter,
    private val activity: FragmentActivity,
) : UsualRouteAddTimeInterDialog.OnTimeSelectedListener {

    /**
     * The strings are non-null, so they go into the map unchanged, and a pick carries isSelectBack
     * 0.
     */
    override fun onTimeSelected(startTime: String, endTime: String, bottomStr: String, isRightNowSelected: Boolean) {
        callback?.onResult(0, "", linkedMapOf(
            "startTime" to startTime,
            "endTime" to endTime,
            "bottomStr" to bottomStr,
            "isRightNowSelected" to isRightNowSelected,
            "isSelectBack" to 0
        ))
        // Tracking runs after the callback, even when the callback is null. A close only reports
        // isSelectBack 1 and tracks nothing.
        adapter.trackStartTimeClick(activity, startTime, endTime, 999)
    }

    override fun onCloseDialog() {
        callback?.onResult(0, "", linkedMapOf("isSelectBack" to 1))
    }
}
