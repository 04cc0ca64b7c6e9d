/*
 * Handles aggregated-order pushes of types 7001 and 7002. On receipt, 7001 posts a
 * UniOrderStatusChangedEvent built from extraData and the push's mappingId, and 7002 posts a
 * UniOrderChannelHandsUpEvent. Both then send a tracking event through logJuheResearch. On tap,
 * only 7001 acts: when a current activity, a ride id and a channel are all present, a taxi channel
 * opens the taxi order screen and any other channel opens the order detail page through
 * ThreshPageRouter. canShowPopUi allows a pop-up only for 7001 with a ride id, and only when that
 * detail page is not already in front.
 */
package app.push.handler

import android.content.Intent
import android.text.TextUtils
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.UniOrderChannelHandsUpEvent
import com.belralor.booking.notification.event.UniOrderStatusChangedEvent
import com.belralor.booking.taxi.activity.TaxiOrderActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil

/**
 * 聚合订单推送处理类
 */
class UniOrderPushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        val pushType = pushEntity.pushType
        val pushData = pushEntity.extraData

        // Only 7001 reacts to a tap, and 7002 gets just the base handling.
        if (pushType == 7001) {
            val currentActivity = DiDaApplicationLike.getCurrentActivity()
            val rideId = pushData.optString("rideId")
            val channel = pushData.optString("channel")
            // If any of these three is missing, nothing opens.
            if (currentActivity == null ||
                TextUtils.isEmpty(rideId) ||
                TextUtils.isEmpty(channel)
            ) return

            ActivityJumpUtil.startActivityWithAnimation(currentActivity, Intent())
            // rideId.toLong() throws on a non-numeric id. The catch then prints the stack trace,
            // and the taxi screen does not open.
            if (channel == "taxi") {
                try {
                    TaxiOrderActivity.launchOrderBackToHome(
                        currentActivity,
                        rideId.toLong(),
                        false,
                        false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Other channels pass rideId as a string, so it need not be numeric.
                val params = java.util.HashMap<String, Any>().apply {
                    this["rideId"] = rideId
                }
                ThreshPageRouter.openPage(
                    currentActivity, "uni://JuhePassengerOrderDetailPage",
                    0, params, 0
                )
            }
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val pushType = pushEntity.pushType
        val pushData = pushEntity.extraData

        StringBuilder().append("json:").append(pushData)

        when (pushType) {
            7001 -> {

                val rideId = pushData.optString("rideId")
                // optInt returns 0 when status is absent or not a number, so the event carries 0
                // in that case.
                val status = pushData.optInt("status")
                val channel = pushData.optString("channel")
                val isCancelAfterCarpoolReplied =
                    pushData.optString("isCancelAfterCarpoolReplied")
                val carpoolRideId = pushData.optString("carpoolRideId")
                val mappingId = pushEntity.mappingId

                EventBusHelper.post(
                    UniOrderStatusChangedEvent(
                        rideId,
                        status,
                        channel,
                        isCancelAfterCarpoolReplied,
                        carpoolRideId,
                        mappingId
                    )
                )

                logJuheResearch(pushType, rideId, status, channel)
            }

            7002 -> {

                val rideId = pushData.optString("rideId")

                EventBusHelper.post(UniOrderChannelHandsUpEvent(rideId, pushEntity.mappingId))

                // With the defaults, this 7002 log carries status 0 and no channel.
                logJuheResearch(pushType, rideId)
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val pushData = pushEntity.extraData
        val pushType = pushEntity.pushType

        if (pushType == 7001) {
            if (TextUtils.isEmpty(pushData.optString("rideId"))) {
                return false
            }

            val currentActivity = currentActivity
            // The pop-up is suppressed when the current activity is already showing the order
            // detail page.
            if (currentActivity is DidaThreshActivity && currentActivity.pageName == "JuhePassengerOrderDetailPage") {
                return false
            }
            return true
        }
        // 7002 and every other type never show a pop-up.
        return false
    }

    /**
     * Builds the params map from only the non-null arguments and sends it as the
     * ddcx_dc_juhe_research_log tracking event. For example, logJuheResearch(7002, "r1") sends
     * pushType 7002, rideId "r1" and status 0, with no channel.
     */
    fun logJuheResearch(
        pushType: Int,
        rideId: String?,
        status: Int? = 0,
        channel: String? = null
    ) {
        val context = DiDaApplicationContext.context
        val params = java.util.HashMap<String, Any>().apply {
            put("pushType", pushType)
            rideId?.let { put("rideId", it) }
            status?.let { put("status", it) }
            channel?.let { put("channel", it) }
        }
        AdTrackUtil.onEvent(
            context, "ddcx_dc_juhe_research_log",
            params
        )
    }
}
