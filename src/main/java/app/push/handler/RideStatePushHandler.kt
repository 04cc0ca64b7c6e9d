/*
 * Handles taps on ride-state pushes by first selecting the driver tab and then branching on push
 * type. Types 301 and 324 need both insertRideId and pushId. They call
 * RideStateUtil.checkMultiRides with the route ids, ecoRideType and the start and end points
 * parsed from extraData, and pass a callback that opens the driver order detail for that ride.
 * Type 303 reads rideId, rideId3 and repliedRideId from extraData and builds a comma-joined key.
 * It calls recommendPackRide at once when repliedRideId is set, and otherwise only after
 * queryRideStatus reports the key valid. canShowPopUi always returns true.
 */
package app.push.handler

import android.text.TextUtils
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.driver.widget.RideStateUtil
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.util.RideNavigationHelper
import home.MainShareHelper

class RideStatePushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER)
        when (pushEntity.pushType) {
            301, 324 -> {
                val insertRideId = pushEntity.insertRideId
                val repliedRideId: String? = pushEntity.repliedRideId
                // rideId holds the same value as insertRideId; the emptiness check below uses
                // insertRideId, and the calls use rideId.
                val rideId = insertRideId
                val pushId = pushEntity.pushId
                val ecoRideType = pushEntity.ecoRideType
                val extraData = pushEntity.extraData

                val repliedRideId2 = pushEntity.repliedRideIdTwoId

                StringBuilder().append("======pushType：")
                    .append(pushEntity.pushType)
                    .append("，i:")
                    .append(insertRideId).append(",repliedRideId:")
                    .append(repliedRideId).append(",repliedRideId2:")
                    .append(repliedRideId2)
                // If either id is empty, the tap ends with only the tab switch done.
                if (StringUtils.isEmpty(insertRideId) || StringUtils.isEmpty(
                        pushId
                    )
                ) {
                    return
                }
                // Start and end points come from parsing extraData, and the last three arguments
                // are always two empty strings and 0. The trailing lambda is the follow-up handed
                // to RideStateUtil.
                RideStateUtil.checkMultiRides(
                    currentActivity,
                    pushId,
                    rideId,
                    repliedRideId2,
                    "9",
                    pushEntity.tempRouteId,
                    pushEntity.usualRouteId,
                    ecoRideType,
                    parseStartPoint(extraData),
                    parseEndPoint(extraData),
                    pushEntity.bidType,
                    "",
                    "",
                    0
                ) {
                    // The detail page is opened with context rather than currentActivity. Its
                    // routeRideStationKey comes from extraData and defaults to an empty string.
                    RideNavigationHelper.openDriverOrderDetailWithFollow(
                        context,
                        pushId.toString(),
                        rideId,
                        "9",
                        false,
                        null,
                        null,
                        1,
                        null,
                        null,
                        0,
                        0,
                        0,
                        "",
                        ecoRideType,
                        pushEntity.bidType,
                        101,
                        0,
                        extraData.optString("routeRideStationKey", ""),
                        0,
                        0
                    )
                }
            }
            303 -> {
                val activity = currentActivity
                val extraData = pushEntity.extraData
                val pushId = pushEntity.pushId
                val tempRouteId = pushEntity.tempRouteId
                val usualRouteId = pushEntity.usualRouteId
                val ecoRideType = pushEntity.ecoRideType
                // Unlike 301 and 324, the ride ids here come from extraData with empty-string
                // defaults, not from PushEntity fields.
                val rideId = extraData.optString("rideId", "")
                val rideId3 = extraData.optString("rideId3", "")
                val repliedRideId = extraData.optString("repliedRideId", "")

                StringBuilder().append("======pushType：")
                    .append(pushEntity.pushType).append("，pushId:")
                    .append(pushId).append(",otherRideId:")
                    .append(rideId).append(",rideId3:")
                    .append(rideId3).append("，repliedRideId：")
                    .append(repliedRideId).append("，usualRouteId：")
                    .append(usualRouteId).append("，tempRouteId：")
                    .append(
                        tempRouteId
                    )
                // If pushId or rideId is missing, the tap ends after the tab switch.
                if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(rideId)) {
                    return
                }
                // The key joins the ids with commas. For example, pushId 5 with rideId "a" and an
                // empty rideId3 gives "5,a", and with rideId3 "b" it gives "5,a,b".
                val key = if (TextUtils.isEmpty(rideId3)) {
                    pushId.toString() + "," + rideId
                } else {
                    pushId.toString() + "," + rideId + "," + rideId3
                }
                // With no repliedRideId, the ride status is checked first. recommendPackRide runs
                // only when the callback reports isValid, and the other two callback values are
                // not used.
                if (StringUtils.isEmpty(repliedRideId)) {
                    RideStateUtil.queryRideStatus(
                        false,
                        false,
                        key,
                        tempRouteId,
                        usualRouteId,
                        0
                    ) { isValid, isOppoIsCancel, opposite ->
                        StringBuilder().append("========isValid:")
                            .append(isValid)
                        if (isValid) {
                            RideStateUtil.recommendPackRide(
                                pushEntity.pushType,
                                pushId,
                                rideId,
                                rideId3,
                                repliedRideId,
                                tempRouteId,
                                usualRouteId,
                                ecoRideType,
                                false
                            )
                        }
                    }
                } else {
                    // When repliedRideId is present, the status check is skipped and the same
                    // recommendation runs at once.
                    RideStateUtil.recommendPackRide(
                        pushEntity.pushType,
                        pushId,
                        rideId,
                        rideId3,
                        repliedRideId,
                        tempRouteId,
                        usualRouteId,
                        ecoRideType,
                        false
                    )
                }
            }
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        pushEntity.pushId
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        MainShareHelper.isHomeView(currentActivity)
        return true
    }
}
