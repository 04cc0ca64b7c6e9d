/*
 * Sends analytics events for the driver order screens. Each method puts the order id, a nullable
 * order id list and any source or tab codes into an insertion-ordered map. It then passes that map
 * with a fixed event name and the caller's Context to AdTrackUtil.onEvent.
 */
package app.tracking

import android.content.Context

import com.belralor.booking.util.AdTrackUtil

import java.util.LinkedHashMap

object DriverOrderEvents {

    fun trackOrderList(context: Context, order_id: String, order_list: List<Long>?) {
        // LinkedHashMap keeps keys in the order they are set, so the parameter order sent follows
        // these assignments.
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["order_id"] = order_id
        param["order_list"] = order_list
        AdTrackUtil.onEvent(context, "", param)
    }

    /**
     * click_tab records which tab was tapped; a null list is still sent as a null value.
     */
    fun trackHavingOrder60MinClick(context: Context, order_id: String, order_list: List<Long>?, click_tab: Int) {
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["order_id"] = order_id
        param["order_list"] = order_list
        param["click_tab"] = click_tab
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_having_order_60minutes_click", param)
    }

    /**
     * Here source is set first, ahead of the order fields.
     */
    fun trackViolationView(context: Context, order_id: String, order_list: List<Long>?, source: Int) {
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["source"] = source
        param["order_id"] = order_id
        param["order_list"] = order_list
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_having_order_60minutes_violation", param)
    }

    fun trackViolationClick(context: Context, order_id: String, order_list: List<Long>?, source: Int, click_tab: Int) {
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["source"] = source
        param["click_tab"] = click_tab
        param["order_id"] = order_id
        param["order_list"] = order_list
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_having_order_60minutes_violation_click", param)
    }
}
