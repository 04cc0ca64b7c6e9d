/*
 * Reports extra-fee analytics events through RestNetClient's reportTrack. Each function builds its
 * own parameter map and sends it under a fixed event key. The show and confirm-click events share
 * the ride list, ride count and source fields, confirm-click adds a type, and the bills click
 * sends no parameters.
 */
package app.analytics.order

import app.net.RestNetClient
import java.util.LinkedHashMap

/**
 * 溢冻款相关事件追踪器
 *
 * 负责上报溢冻款展示、确认等事件埋点。
 */
object ExtraFeeTracker {

    /**
     * 溢冻款展示
     */
    fun showExtraFee(rideIdList: String, rideIdCount: Int, source: Int) {
        // A LinkedHashMap keeps the fields in insertion order whenever the map is iterated.
        val params = LinkedHashMap<String?, Any?>()
        params["ride_id_list"] = rideIdList
        params["ride_id_count"] = rideIdCount
        params["source"] = source
        RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_extrafee_show", params)
    }

    /**
     * 溢冻款确认点击
     */
    fun clickExtraFeeConfirm(rideIdList: String, rideIdCount: Int, source: Int, type: Int) {
        val params = LinkedHashMap<String?, Any?>()
        params["ride_id_list"] = rideIdList
        params["ride_id_count"] = rideIdCount
        params["source"] = source
        params["type"] = type
        RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_extrafee_confirm_click", params)
    }

    /**
     * 溢冻款账单
     */
    fun clickWithdrawalBills() {
        RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_extrafee_withdrawal_bills_click", null)
    }
}
