/*
 * Reports real-name registration events for the passenger radar flow through AdReporter. Each
 * function does nothing when the Context is null. The trigger event sends no parameters, the show
 * event sends the ride id as order_id, and the confirm click adds click_type.
 */
package app.analytics.order

import android.content.Context
import app.util2.AdReporter
import java.util.HashMap

/**
 * 乘客端 - 实名登记逻辑相关埋点
 */
object RealnameRadarTracker {

    /**
     * 实名登记-触发拦截
     */
    fun trackRealnameRegistrationTrigger(context: Context?) {
        // A null context skips the event without any error or fallback context.
        if (context != null) {
            AdReporter.onEvent(
                context,
                "qckd_passenger_radar_inter_realname_registration_trigger",
                null
            )
        }
    }

    /**
     * 实名登记-展示
     */
    fun showRealnameRegistration(context: Context?, rideId: String) {
        if (context != null) {
            val params = HashMap<String, Any>()
            // The ride id is sent under the key order_id, the same key the confirm-click event
            // uses.
            params["order_id"] = rideId
            AdReporter.onEvent(
                context,
                "qckd_passenger_radar_inter_realname_registration_show",
                params
            )
        }
    }

    /**
     * 实名登记-点击
     *
     * @param context   上下文
     * @param rideId    叫车id
     * @param clickType 点击类型
     */
    fun clickRealnameRegistrationConfirm(context: Context?, rideId: String, clickType: Int) {
        if (context != null) {
            val params = HashMap<String, Any>()
            params["order_id"] = rideId
            // clickType is passed through unchanged, with no check on its value.
            params["click_type"] = clickType
            AdReporter.onEvent(
                context,
                "qckd_passenger_radar_inter_realname_registration_confirm_click",
                params
            )
        }
    }
}
