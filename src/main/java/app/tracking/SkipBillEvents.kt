/*
 * Sends skip-bill analytics events for the view, the click, and the popup's view and click. Each
 * sends the order id and role under its own fixed event name. The Context comes from
 * DiDaApplicationLike, so callers pass none. Unlike the other trackers, the map takes only
 * non-null values, so every parameter must be present.
 */
package app.tracking

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.AdTrackUtil

import java.util.LinkedHashMap

object SkipBillEvents {
    
    /**
     * 跳过账单点击
     */
    fun sendSkipBillClick(orderId: String, role: Int) {
        // Keys stay in insertion order, order_id then role.
        val param: MutableMap<String, Any> = LinkedHashMap()
        param["order_id"] = orderId
        param["role"] = role
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_click", param)
    }
    
    /**
     * 跳过账单弹窗点击
     */
    fun sendSkipBillPopClick(orderId: String, role: Int) {
        val param: MutableMap<String, Any> = LinkedHashMap()
        param["order_id"] = orderId
        param["role"] = role
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_pop_click", param)
    }
    
    /**
     * 跳过账单弹窗展示
     */
    fun sendSkipBillPopView(orderId: String, role: Int) {
        val param: MutableMap<String, Any> = LinkedHashMap()
        param["order_id"] = orderId
        param["role"] = role
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_pop_view", param)
    }
    
    /**
     * 跳过账单展示
     */
    fun sendSkipBillView(orderId: String, role: Int) {
        val param: MutableMap<String, Any> = LinkedHashMap()
        param["order_id"] = orderId
        param["role"] = role
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_view", param)
    }
}
