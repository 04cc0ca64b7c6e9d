/*
 * Handles taps on passenger ride pushes. It reads rideId and role from extraData and, from the
 * current activity, opens either the passenger order flow or the driver order detail. Arrival adds
 * nothing beyond the base handling, and pop-ups are always allowed.
 */
package app.push.handler

import android.app.Activity
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.passenger.activity.PassengerOnRideActivity
import com.belralor.booking.util.RideNavigationHelper

/**
 * 乘客板块的推送处理类
 */
class PassengerRidePushHandler : BasePushClass() {
    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        val activity = DiDaApplicationLike.getCurrentActivity()
        // A foreground activity is needed; without one, the tap does nothing beyond the base
        // handling.
        if (activity == null) return

        val extraData = pushEntity.extraData
        val rideId = extraData.optString("rideId", "")
        // optInt gives 0 when role is absent, which leads to the else branch.
        val role = extraData.optInt("role")

        if (role == 1) {
            // The static pending state is set before navigation starts. The RideActivityFinisher
            // passed as the callback closes the current activity only if it is a
            // PassengerOnRideActivity.
            PassengerOnRideActivity.sPendingState = 4011
            RideNavigationHelper.openPassengerOrderThenRun(
                activity,
                rideId,
                false,
                "",
                RideActivityFinisher(activity)
            )
        } else {
            // For any role other than 1, an empty rideId opens nothing.
            if (!rideId.isNullOrEmpty()) {
                RideNavigationHelper.openDriverOrderDetailFromPush(
                    activity,
                    rideId,
                    false,
                    "34",
                    "",
                    "",
                    101,
                    4011
                )
            }
        }
    }

    /** 若该 Activity 是 PassengerOnRideActivity 则将其关闭 */
    class RideActivityFinisher(private val activity: Activity) : Runnable {
        override fun run() {
            if (activity is PassengerOnRideActivity) {
                activity.finish()
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
