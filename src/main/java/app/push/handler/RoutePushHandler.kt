/*
 * Turns route pushes into bus events, decides whether each one shows a popup, and opens the
 * station order detail screen when one is tapped. All three overrides switch on the push type and
 * read the route id from "routeId" in the extra data, except type 4006, which reads
 * "station_route_id". Types other than 3003 and 4003 to 4006 post nothing, show no popup and open
 * nothing.
 */
package app.push.handler

import app.push.BusDispatcher
import app.driverstation.passenger.PassengerCallback
import app.util2.PassengerOrderNavigator
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driverstation.entity.DPassengerAddInfo
import com.belralor.booking.driverstation.entity.DRouterCancelInfo
import com.belralor.booking.driverstation.entity.DStatusUpdateInfo

/**
 * 站点路线推送处理器
 * 处理站点路线相关的推送消息
 */
class RoutePushHandler : BasePushClass() {

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        val extraData = pushEntity.extraData
        val busRouteId: String = extraData.optString("routeId")
        val pushType: Int = pushEntity.pushType

        // Type 3003 posts the push id with the route, and 4005 adds the push id and the plan start
        // time.
        when (pushType) {
            3003 -> {
                val pushId = pushEntity.pushId
                BusDispatcher.postToBus(DStatusUpdateInfo(busRouteId, pushId))
            }

            4003 -> {
                // 4003 posts a cancel with flag 0, while 4004 and 4006 post flag 1.
                BusDispatcher.postToBus(DRouterCancelInfo(busRouteId, 0))
            }

            4004 -> {
                BusDispatcher.postToBus(DRouterCancelInfo(busRouteId, 1))
            }

            4005 -> {
                val planStartTime: String = extraData.optString("planStartTime")
                val pushId = pushEntity.pushId
                BusDispatcher.postToBus(DPassengerAddInfo(busRouteId, pushId, planStartTime))
            }

            4006 -> {
                val stationRouteId: String = extraData.optString("station_route_id")
                BusDispatcher.postToBus(DRouterCancelInfo(stationRouteId, 1))
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        // 4004 always shows a popup; 4003, 4005 and 4006 show one only when the current activity
        // is not a PassengerCallback; 3003 never does.
        return when (pushEntity.pushType) {
            4004 -> true
            4003,
            4005,
            4006 -> {
                currentActivity !is PassengerCallback
            }
            else -> false
        }
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickId: Int) {
        val extraData = pushEntity.extraData
        val busRouteId: String = extraData.optString("routeId")

        when (pushEntity.pushType) {
            4003,
            4004 -> {
                // These types pass null in place of passenger-add info, unlike 4005, which
                // rebuilds the same DPassengerAddInfo that its receive branch posts.
                PassengerOrderNavigator.startStationOrderDetail(currentActivity, busRouteId, null)
            }

            4005 -> {
                val planStartTime: String = extraData.optString("planStartTime")
                PassengerOrderNavigator.startStationOrderDetail(
                    currentActivity,
                    busRouteId,
                    DPassengerAddInfo(busRouteId, pushEntity.pushId, planStartTime)
                )
            }

            4006 -> {
                // Unlike the other branches, this one takes the activity from DiDaApplicationLike
                // and the route id from "station_route_id".
                PassengerOrderNavigator.startStationOrderDetail(
                    DiDaApplicationLike.getCurrentActivity(),
                    extraData.optString("station_route_id"),
                    null
                )
            }
        }
    }
}
