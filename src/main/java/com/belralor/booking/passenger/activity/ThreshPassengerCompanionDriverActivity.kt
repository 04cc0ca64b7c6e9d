/*
 * Starts the passenger companion-driver page, passing the user cid and the ride, serialized to
 * JSON, in the parameter map.
 */
package com.belralor.booking.passenger.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.tortelix.imservice.util.GsonUtil

/**
 * @description 乘客同行车主界面
 */
class ThreshPassengerCompanionDriverActivity : DidaThreshActivity() {
    companion object {
        const val pageName = "PassengerCompanionDriverPage"

        @JvmStatic
        fun startCompanionDriver(context: Context, rideEntity: RideEntity?) {
            val intent = Intent(context, ThreshPassengerCompanionDriverActivity::class.java)
            val params = HashMap<String, String>()
            params["userCid"] = UserManager.getCid()
            params["rideEntity"] = GsonUtil.objectToJson(rideEntity)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application or service context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The page name, the parameter map and the destroy_engine_with_activity flag are set
            // the same way as in the other launchers.
            intent.putExtra("page", pageName).putExtra("parameter", params)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }
}
