/*
 * Tells script whether a ride, sent as JSON, should get a voice reminder in a given scene by
 * asking OnRideVoiceReminder.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.text.TextUtils
import callback.ResultCallback
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.driver.controller.OnRideVoiceReminder
import com.tortelix.imservice.util.GsonUtil
import org.jetbrains.annotations.Nullable

/**
 * 判断当前行程在指定场景下是否可以语音提醒
 */
class IsVoiceRemindEnableBridge : INativeBridge {
    @Nullable
    override fun invoke(module: String, method: String, params: Map<String, Any>, @Nullable callBack: ResultCallback?): Any? {
        // Both casts are unchecked, so a missing or wrongly typed rideEntity or scene throws
        // instead of returning false.
        val rideEntityStr = params["rideEntity"] as String
        val intValue = params["scene"] as Int
        var isVoice = false
        // An empty ride string returns false without parsing or asking the reminder.
        if (!TextUtils.isEmpty(rideEntityStr)) {
            val rideEntity = GsonUtil.fromJson(rideEntityStr, RideEntity::class.java)
            isVoice = OnRideVoiceReminder.getInstance().shouldRemind(rideEntity, intValue)
        }
        return isVoice
    }
}
