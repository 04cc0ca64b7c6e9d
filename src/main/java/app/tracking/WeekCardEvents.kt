/*
 * Sends the week-card cashier page view event with nullable goods, ad position and payment list
 * values.
 */
package app.tracking

import android.content.Context

import com.belralor.booking.util.AdTrackUtil

import java.util.LinkedHashMap

object WeekCardEvents {

    fun trackCashierView(context: Context, goods_id: String?, ad_position: String?, payment_list: String?) {
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["goods_id"] = goods_id
        param["ad_position"] = ad_position
        param["payment_list"] = payment_list
        AdTrackUtil.onEvent(context, "ckd_driver_weekcard_casherpage_view", param)
    }
}
