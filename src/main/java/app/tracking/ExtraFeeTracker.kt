/*
 * Reports driver extra-fee popup events through AdTrackUtil. It takes the context from
 * DiDaApplicationLike, so callers never pass one. The show and confirm events carry the ride id
 * list, its count and the source. The withdrawal-bills click sends no parameters at all.
 */
package app.tracking

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.AdTrackUtil

//司机 额外费用埋点单例
object ExtraFeeTracker {

    /**
     * 额外费用弹窗确认埋点
     */
    fun trackConfirmClick(ride_id_list: String, ride_id_count: Int, source: Int, type: Int) {
        val context = DiDaApplicationLike.context
        // The confirm click adds "type" on top of the three keys the show event sends. Every value
        // must be non-null because the map is typed Any.
        val pairs = mutableMapOf<String, Any>(
            "ride_id_list" to ride_id_list,
            "ride_id_count" to ride_id_count,
            "source" to source,
            "type" to type
        )
        AdTrackUtil.onEvent(context, "T_qckd_sfc_driver_extrafee_confirm_click", pairs)
    }

    /**
     * 额外费用弹窗"查看提现账单"埋点
     */
    fun trackWithdrawalBillsClick() {
        val context = DiDaApplicationLike.context
        AdTrackUtil.onEvent(context, "T_qckd_sfc_driver_extrafee_withdrawal_bills_click")
    }

    /**
     * 额外费用弹窗展示埋点
     */
    fun trackShow(ride_id_list: String, ride_id_count: Int, source: Int) {
        val context = DiDaApplicationLike.context
        val pairs = mutableMapOf<String, Any>(
            "ride_id_list" to ride_id_list,
            "ride_id_count" to ride_id_count,
            "source" to source
        )
        AdTrackUtil.onEvent(context, "T_qckd_sfc_driver_extrafee_show", pairs)
    }
}
