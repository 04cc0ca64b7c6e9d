/*
 * Base dialog for a successful real-time order grab that adds only analytics. onResume logs a view
 * event every time the dialog resumes. trackClick logs a click event with the click type, the
 * order count and the payment flag. Callers set ride and payFlag before calling trackClick.
 * getLayoutId here returns -1.
 */
package com.belralor.booking.driver.widget

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.util.AdTrackUtil
import java.util.HashMap

/**
 * 实时抢单成功弹窗Dialog
 */
open class BaseBidSuccessDialog : BaseDialogFragment() {

    var ride: RideEntity?=null // 抢单订单
    var payFlag: Boolean = false // 是否已支付
    override fun getLayoutId(): Int {
        return -1
    }

    /**
     * 弹窗展示埋点
     */
    override fun onResume() {
        super.onResume()
        AdTrackUtil.onEvent(context, "ckd_pds_sfc_driver_view")
    }

    /**
     * 弹窗点击埋点
     */
    fun trackClick(type:Int) {
        val map = HashMap<String, Any>()
        map["type"] = type
        // When ride is null, no "nub" entry is sent at all.
        ride?.let {
            // A single ride counts as 1; with multi_ride, only positive ids count, e.g. ids 5, 7,
            // 0 give 2.
            var nub = 1
            if (it.multi_ride != null){
                nub = 0
                if (it.multi_ride.ride_id1 > 0){
                    nub ++
                }
                if(it.multi_ride.ride_id2 > 0){
                    nub++
                }
                if(it.multi_ride.ride_id3 > 0){
                    nub++
                }
            }
            map["nub"] = nub //多笔订单数量
        }
        map["pay"] = if (payFlag) 0 else 1 //0:已支付   1:未支付
        AdTrackUtil.onEvent(context, "ckd_pds_sfc_driver_click", map)

    }

    companion object {
        const val RIDE_INFO = "ride_info"
    }

}
