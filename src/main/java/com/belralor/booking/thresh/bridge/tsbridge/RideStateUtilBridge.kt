/*
 * Handles native bridge calls that open ride screens, choosing the action from the methodType
 * entry of the params map. Each branch unpacks a nested detailParam map and converts string IDs to
 * longs, with 0 as the default. It then does one of several things: opens a driver or passenger
 * order detail page, starts the radar screen, asks RideStateUtil to check multi-rides or recommend
 * a pack ride, or first fetches invite details over the network. The host activity is read through
 * a weakly held container each time it is needed, so it can be null once that container is gone.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.text.TextUtils
import app.push.NumberParser
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.driver.activity.ThreshDRadarActivity
import com.belralor.booking.driver.widget.RideStateUtil
import com.belralor.booking.entity.jsonentity.QueryInviteDetail
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshContainer
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideNavigationHelper
import callback.ResultCallback
import java.lang.ref.WeakReference

/**
 * Implements INativeBridge while holding only a weak reference to the container, so the bridge
 * does not keep the container alive and each branch re-reads it.
 */
class RideStateUtilBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) : INativeBridge {
    companion object {
        /**
         * Key in the top-level params whose value selects the branch in invoke; the next four
         * constants are the accepted values, and the rest are keys looked up inside the nested
         * detailParam map.
         */
        const val METHOD_TYPE = "methodType"
        const val NOTICE_JUMP_TO_DETAIL_PAGE = "noticeJumpToDetailPage"
        const val REQUEST_DATA_AND_JUMP_TO_PACK_RIDE_PAGE = "requestDataAndJumpToPackRidePage"
        const val PASSENGER_INVITATE_DRIVER_JUMP = "passenger_invitate_driver_jump"
        const val DRIVER_INVITATE_PASSENGER_JUMP = "driver_invitate_passenger_jump"
        const val PUSH_INFO_TYPE = "pushInfoType"
        const val TYPE = "type"
        const val RIDE_ID = "rideId"
        const val OTHER_RIDE_ID = "otherRideId"
        const val THIRD_RIDE_ID = "thirdRideId"
        /**
         * Read only by the pack-ride branch; the detail-page branch reads its replied ride ID from
         * the separate key repliedRideIdTwo.
         */
        const val REPLIED_RIDE_ID = "repliedRideId"
        const val ECO_RIDE_TYPE = "ecoRideType"
        const val IS_POP_DIALOG = "isPopDialog"
        const val TEMP_ROUTE_ID = "tempRouteId"
        const val USUAL_ROUTE_ID = "usualRouteId"
    }

    /**
     * The methodType cast is non-null, so a call without a String under that key throws instead of
     * returning. An unrecognised methodType matches no branch and falls through to the final null.
     */
    override fun invoke(module: String, method: String, params: Map<String, Any>, callback: ResultCallback?): Any? {
        val methodType = params[METHOD_TYPE] as String
        when (methodType) {
            NOTICE_JUMP_TO_DETAIL_PAGE -> {
                // Every branch first checks that detailParam exists and returns null without
                // navigating when it does not.
                if (params["detailParam"] == null) {
                    return null
                }

                val detailParam: Map<String, Any?> = params["detailParam"] as Map<String, Any?>
                // Nullable: a missing pushInfoType falls to the else arm of the from-type
                // selection below.
                val pushInfoType: Int? = (detailParam[PUSH_INFO_TYPE]) as Int?
                val rideId: String? = (detailParam[RIDE_ID]) as String?
                val otherRideId: String? = (detailParam[OTHER_RIDE_ID]) as String?
                val repliedRideId: String? = (detailParam["repliedRideIdTwo"]) as String?
                val rideStartLatitude = (detailParam["rideStartLatitude"]) as String?
                val rideStartLongitude = (detailParam["rideStartLongitude"]) as String?
                val rideStartAddress = (detailParam["rideStartAddress"]) as String?
                val rideEndLatitude = (detailParam["rideEndLatitude"]) as String?
                val rideEndLongitude = (detailParam["rideEndLongitude"]) as String?
                val rideEndAddress = (detailParam["rideEndAddress"]) as String?
                val tempRouteIdStr = (detailParam[TEMP_ROUTE_ID]) as String?
                val tempRouteId = if (!TextUtils.isEmpty(tempRouteIdStr)) (detailParam[TEMP_ROUTE_ID] as String).toLong() else 0L
                val usualRouteIdStr = (detailParam[USUAL_ROUTE_ID]) as String?
                val usualRouteId = if (!TextUtils.isEmpty(usualRouteIdStr)) (detailParam[USUAL_ROUTE_ID] as String).toLong() else 0L
                // ecoRideType, score and bidType are cast to non-null Int, so detailParam must
                // contain all three as integers.
                val ecoRideType = detailParam["ecoRideType"] as Int
                val startDistanceText = detailParam["startDistanceText"] as String?
                val endDistanceText = detailParam["endDistanceText"] as String?
                val score = detailParam["score"] as Int
                val candidateRideLineId = detailParam["candidateRideLineId"] as String?
                val inviteFromType = detailParam["inviteFromType"] as String?
                var startPoint: MapPointEntity? = null
                var endPoint: MapPointEntity? = null
                val bidType = detailParam["bidType"] as Int
                val stationLineInfoKey: String? = detailParam["stationLineInfoKey"] as String?
                val availableStartTimeFrom = detailParam["availableStartTimeFrom"] as String?
                val availableStartTimeTo = detailParam["availableStartTimeTo"] as String?
                val rideJoinId = (detailParam["ride_join_id"]) as String?
                val rideJoinIdValue = if (!TextUtils.isEmpty(rideJoinId)) (detailParam["ride_join_id"] as String).toLong() else 0L

                // A start point is created only when both coordinates are non-empty, and its
                // address may still be null; otherwise startPoint stays null and is passed on as
                // null.
                if (!TextUtils.isEmpty(rideStartLatitude) && !TextUtils.isEmpty(rideStartLongitude)) {
                    startPoint = MapPointEntity()
                    startPoint.setLatitude(rideStartLatitude)
                    startPoint.setLongitude(rideStartLongitude)
                    startPoint.setShort_address(rideStartAddress)
                }

                // Mirrors the start point for the end coordinates.
                if (!TextUtils.isEmpty(rideEndLatitude) && !TextUtils.isEmpty(rideEndLongitude)) {
                    endPoint = MapPointEntity()
                    endPoint.setLatitude(rideEndLatitude)
                    endPoint.setLongitude(rideEndLongitude)
                    endPoint.setShort_address(rideEndAddress)
                }

                // Integer flag that is compared with 0 and also passed as an Int argument. For
                // example, otherRideId "r2" gives 1, while null or empty gives 0.
                val isMultiRide = if (!TextUtils.isEmpty(otherRideId)) 1 else 0
                // A long trip needs both bounds of the available start-time window; a single empty
                // bound gives false.
                val isLongTrip = !TextUtils.isEmpty(availableStartTimeFrom) && !TextUtils.isEmpty(availableStartTimeTo)

                // The detail page's from-type, derived from the push info type
                val fromType: String = when (pushInfoType) {
                    324 -> "9"
                    301 -> "49"
                    303 -> "52"
                    109 -> "25"
                    114 -> "26"
                    115 -> "44"
                    157 -> "28"
                    322 -> "27"
                    323 -> "29"
                    // For push type 171 the long-trip check wins over a join ID: with both time
                    // bounds set the result is "110" even if rideJoinIdValue is 5. With no window
                    // but join ID 5 it is "111". Otherwise inviteFromType "1" gives "65", and
                    // anything else, including null, gives "48".
                    171 -> {
                        when {
                            isLongTrip -> "110"
                            rideJoinIdValue != 0L -> "111"
                            else -> when ("1") {
                                inviteFromType -> "65"
                                else -> "48"
                            }
                        }
                    }
                    else -> when (isMultiRide) {
                        // Push types not listed fall back on the multi-ride flag: "10" when
                        // otherRideId was given, else "0".
                        1 -> "10"
                        else -> "0"
                    }
                }

                // Only push types 171, 324 and 301 may take the multi-ride check path.
                val isValidMultiRide = when (pushInfoType) {
                    171 -> true
                    324 -> true
                    301 -> true
                    else -> false
                }
                // The multi-ride check runs only for those types and only with a non-empty
                // otherRideId. For example, type 109 with otherRideId "r2" still opens the detail
                // page directly, with isMultiRide 1.
                if (!isValidMultiRide || TextUtils.isEmpty(otherRideId)) {
                    // The from-type passed here is recomputed with the same long-trip, join-ID and
                    // inviteFromType priorities as type 171, so it overrides the table above. For
                    // example, type 109 with both time bounds set sends "110" rather than "25".
                    RideNavigationHelper.openDriverOrderDetailWithJoin(
                        didaThreshContainerWeakReference.get()?.hostActivity,
                        rideId,
                        (if (isMultiRide != 0) otherRideId else null),
                        if (isLongTrip) "110" else if (rideJoinIdValue != 0L) {
                            "111"
                        } else {
                            when ("1") {
                                inviteFromType -> "65"
                                else -> fromType
                            }
                        },
                        isMultiRide != 0,
                        startPoint,
                        endPoint,
                        isMultiRide,
                        startDistanceText,
                        endDistanceText,
                        score,
                        candidateRideLineId,
                        ecoRideType,
                        inviteFromType,
                        tempRouteId,
                        usualRouteId,
                        bidType,
                        12,
                        stationLineInfoKey,
                        availableStartTimeFrom,
                        availableStartTimeTo,
                        rideJoinIdValue,
                    )
                } else {
                    // checkMultiRides receives the replied ride ID and the table-derived fromType,
                    // plus a lambda that opens the ordinary detail page.
                    RideStateUtil.checkMultiRides(
                        didaThreshContainerWeakReference.get()?.hostActivity,
                        rideId,
                        otherRideId,
                        repliedRideId,
                        fromType,
                        tempRouteId,
                        usualRouteId,
                        ecoRideType,
                        startPoint,
                        endPoint,
                        bidType,
                        availableStartTimeFrom,
                        availableStartTimeTo,
                        rideJoinIdValue,
                        {
                            // Unlike the direct call, this passes fromType unchanged, an empty
                            // inviteFromType and 0 for both route IDs.
                            RideNavigationHelper.openDriverOrderDetailWithJoin(
                                didaThreshContainerWeakReference.get()?.hostActivity,
                                rideId,
                                (if (isMultiRide != 0) otherRideId else null),
                                fromType,
                                isMultiRide != 0,
                                startPoint,
                                endPoint,
                                if (isMultiRide != 0) 1 else 0,
                                startDistanceText,
                                endDistanceText,
                                score,
                                candidateRideLineId,
                                ecoRideType,
                                "",
                                0L,
                                0L,
                                bidType,
                                12,
                                stationLineInfoKey,
                                availableStartTimeFrom,
                                availableStartTimeTo,
                                rideJoinIdValue,
                            )
                        })
                }
            }
            // Handles the passenger-invites-driver push: opens the order detail with follow data,
            // or the radar screen when the target business type is "2".
            PASSENGER_INVITATE_DRIVER_JUMP -> {
                if (params["detailParam"] == null) {
                    return null
                }

                val detailParam: Map<String, Any?> = params["detailParam"] as Map<String, Any?>
                // Here the ride ID comes from the pushId key, and every field has a default, so
                // missing entries do not throw as they do in the detail-page branch.
                val rideIdStr = (detailParam["pushId"]) as String? ?: ""

                val tempRouteIdStr = (detailParam[TEMP_ROUTE_ID]) as String? ?: ""
                val usualRouteIdStr = (detailParam[USUAL_ROUTE_ID]) as String? ?: ""
                val rideJoinId = detailParam["ride_follow_id"] as Int? ?: 0
                // Empty strings skip parsing and give 0L; otherwise NumberParser.parseLong is
                // called with 0L as its fallback argument.
                val rideId = if (!TextUtils.isEmpty(rideIdStr)) NumberParser.parseLong(rideIdStr, 0L) else 0L
                val tempRouteId = if (!TextUtils.isEmpty(tempRouteIdStr)) NumberParser.parseLong(tempRouteIdStr, 0L) else 0L
                val usualRouteId = if (!TextUtils.isEmpty(usualRouteIdStr)) NumberParser.parseLong(usualRouteIdStr, 0L) else 0L

                val score = detailParam["score"] as Int? ?: 0
                val ecoRideType = detailParam["ecoRideType"] as Int? ?: 0
                val bidType = detailParam["bidType"] as Int? ?: 0
                val targetBusinessType = detailParam["targetBusinessType"] as String? ?: ""
                val inviteFromType = detailParam["inviteFromType"] as String? ?: ""

                // Business type "2" opens the radar activity with the parsed ride ID instead of
                // the detail page and returns early; if the host activity is already gone, nothing
                // is opened.
                if ("2" == targetBusinessType) {
                    if (didaThreshContainerWeakReference.get()?.hostActivity != null) {
                        ThreshDRadarActivity.start(
                            didaThreshContainerWeakReference.get()!!.hostActivity,
                            rideId, -2L, 0, "")
                    }
                    return null
                }

                // A ride_follow_id of 0, including a missing one, selects "88"; any other value
                // selects "107".
                val fromType = if (rideJoinId == 0) {
                    "88"
                } else {
                    "107"
                }
                // The ride ID is passed as the original string, while the route IDs are passed as
                // parsed longs. The score is forwarded only when inviteFromType is "1", otherwise
                // 0.
                RideNavigationHelper.openDriverOrderDetailWithFollow(
                    didaThreshContainerWeakReference.get()?.hostActivity,
                    rideIdStr,
                    null,
                    fromType,
                    true,
                    null,
                    null,
                    0,
                    null,
                    null,
                    if ("1" == inviteFromType) score else 0,
                    tempRouteId,
                    usualRouteId,
                    "",
                    ecoRideType,
                    bidType,
                    "88".toInt(),
                    3,
                    "",
                    rideJoinId,
                    0)
            }
            // Handles the driver-invites-passenger push: it fetches the invitation details and
            // then opens the passenger preview page.
            DRIVER_INVITATE_PASSENGER_JUMP -> {
                if (params["detailParam"] == null) {
                    return null
                }

                val detailParam: Map<String, Any?> = params["detailParam"] as Map<String, Any?>
                // All fields default when missing, so the request can go out with empty route or
                // driver IDs and route_type "0".
                val routeId = detailParam["routeId"] as String? ?: ""
                val routeType = detailParam["routeType"] as Int? ?: 0
                val driverCid = detailParam["driverCid"] as String? ?: ""
                val planStartTime = detailParam["planStartTime"] as String? ?: ""
                val rideFollowId = detailParam["ride_follow_id"] as Int? ?: 0
                val voiceUrl = detailParam["voiceUrl"] as String? ?: ""
                val voiceText = detailParam["voiceText"] as String? ?: ""
                val voiceDuration = detailParam["voiceDuration"] as String? ?: ""

                // This map shadows the invoke parameter of the same name for the rest of the
                // branch; it holds the query sent with the request.
                val params = HashMap<String, String>()
                // The current user's cid is sent as user_cid alongside the driver's cid taken from
                // the push.
                val myCid = UserManager.getCid()
                params["user_cid"] = myCid
                params["route_id"] = routeId
                params["route_type"] = routeType.toString()
                params["driver_cid"] = driverCid
                params["planStartTime"] = planStartTime
                // The request is asynchronous, so invoke returns null before any callback runs;
                // navigation happens later in onResponse.
                ChannelHelper.getInstance().getAsync("carpool/passengerquery/invite/detail", params,
                    object : NetClient.ResultCallback<QueryInviteDetail?>() {
                        // A server-side failure shows the message carried by the returned entity.
                        override fun onFail(baseEntity: BaseEntity) {
                            ToastUtil.showToastText(baseEntity.getMessage())
                        }

                        // Network errors keep the base handling and then show a fixed toast.
                        override fun onNetError(e: Exception) {
                            super.onNetError(e)
                            ToastUtil.showToastText("订单已失效")
                        }

                        override fun onResponse(response: QueryInviteDetail?) {
                            // A null response or any non-zero code ends silently, with no toast
                            // and no navigation.
                            if (response == null || response.code != 0) {
                                return
                            }
                            // Fields that exist only in the push are copied onto the response
                            // before it is serialised to JSON with GsonUtil and handed to
                            // ThreshRouter.
                            if (didaThreshContainerWeakReference.get()?.hostActivity != null) {
                                response.setRide_follow_Id_push(rideFollowId)
                                response.setVoiceUrl(voiceUrl)
                                response.setVoiceText(voiceText)
                                response.setVoiceDuration(voiceDuration)

                                ThreshRouter.openPassengerPreviewInvitedOrderDetail(
                                    didaThreshContainerWeakReference.get()!!.hostActivity,
                                    GsonUtil.objectToJson(response))
                            }
                        }
                    })
            }
            // Hands a pack-ride recommendation to RideStateUtil without opening a page in this
            // branch.
            REQUEST_DATA_AND_JUMP_TO_PACK_RIDE_PAGE -> {
                if (params["detailParam"] == null) {
                    return null
                }
                val detailParam: Map<String, Any?> = params["detailParam"] as Map<String, Any?>
                // pushInfoType, rideId, otherRideId, ecoRideType and isPopDialog use non-null
                // casts and must be present; the third and replied ride IDs default to empty
                // strings.
                val pushInfoType = detailParam[PUSH_INFO_TYPE] as Int
                val rideId = detailParam[RIDE_ID] as String
                val otherRideId = detailParam[OTHER_RIDE_ID] as String
                val thirdRideId = (detailParam[THIRD_RIDE_ID]) as String? ?: ""
                val repliedRideId = (detailParam[REPLIED_RIDE_ID]) as String? ?: ""
                val ecoRideType = detailParam["ecoRideType"] as Int
                val isPopDialog = detailParam[IS_POP_DIALOG] as Boolean

                // Route IDs follow the same empty-to-0 rule as the detail-page branch, and toLong
                // throws on non-numeric text.
                val tempRouteIdStr = (detailParam[TEMP_ROUTE_ID]) as String?

                val tempRouteId = if (!TextUtils.isEmpty(tempRouteIdStr)) (detailParam[TEMP_ROUTE_ID] as String).toLong() else 0L

                val usualRouteIdStr = (detailParam[USUAL_ROUTE_ID]) as String?
                val usualRouteId = if (!TextUtils.isEmpty(usualRouteIdStr)) (detailParam[USUAL_ROUTE_ID] as String).toLong() else 0L
                RideStateUtil.recommendPackRide(
                    pushInfoType,
                    rideId,
                    otherRideId,
                    thirdRideId,
                    repliedRideId,
                    tempRouteId,
                    usualRouteId,
                    ecoRideType,
                    isPopDialog)
            }
        }
        // Every branch that completes reaches this null; the bridge reports its work through
        // navigation, toasts and network callbacks rather than a return value.
        return null
    }

}
