package app.tracking

import android.content.Context
import com.belralor.booking.util.AdTrackUtil

/**
 * 实名登记相关埋点工具类
 */
object RealNameRegistrationTracker {

    /**
     * 实名登记弹窗确认点击埋点
     * @param context 上下文
     * @param rideId 订单ID
     * @param type 点击类型
     */
    fun trackConfirmClick(context: Context?, rideId: String, type: Int) {
        // A null context sends nothing. rideId is reported under the key order_id.
        context?.let {
            AdTrackUtil.onEvent(it, "qckd_passenger_radar_inter_realname_registration_confirm_click", hashMapOf<String, Any>(
                "order_id" to rideId,
                "click_type" to type
            ))
        }
    }
    
    /**
     * 实名登记弹窗显示埋点
     * @param context 上下文
     * @param rideId 订单ID
     */
    fun trackShow(context: Context?, rideId: String) {
        // A null context sends nothing.
        context?.let {
            AdTrackUtil.onEvent(it, "qckd_passenger_radar_inter_realname_registration_show", hashMapOf<String, Any>(
                "order_id" to rideId
            ))
        }
    }

    /**
     * 实名登记提醒弹窗触发埋点
     * @param context 上下文
     */
    fun trackTrigger(context: Context?) {
        // A null context sends nothing, and the trigger event has no parameters.
        context?.let {
            AdTrackUtil.onEvent(it, "qckd_passenger_radar_inter_realname_registration_trigger", null)
        }
    }
}
