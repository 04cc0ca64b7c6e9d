/*
 * Forwards driver carpool list, route and auto-bidding requests to a lazily created DriverListApi
 * and returns each API Observable unchanged. Each override unpacks its params object into the
 * positional arguments the API expects. Many overrides also read the current position from
 * LocationConverter.convertToBdLocation() and add it as longitude and latitude strings, or as two
 * empty strings when no location is available. getDriverUsualRouteList and postAutoBidding also
 * reshape some values before sending. The API instance is the only shared state, and OrderEngine
 * must be able to create APIs by the first call.
 */
package com.tortelix.order.service.data.repository.driver

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverListApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.CancelAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.ChangeNearRouteResp
import com.tortelix.order.service.data.api.response.carpool.driver.DUpdateUsualRouteResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverUnReachableMoneyResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetMultiOrderListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetPackRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualDialogStatusResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteSearchRoutesParams
import com.tortelix.order.service.logic.param.carpool.driver.BatchEnableUsualRouteParams
import com.tortelix.order.service.logic.param.carpool.driver.CancelAutoBiddingParams
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams
import com.tortelix.order.service.logic.param.carpool.driver.ChangeNearRouteParams
import com.tortelix.order.service.logic.param.carpool.driver.DUpdateUsualRouteInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.DeleteDriverNaviFirstGoListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetAutoBiddingInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverNaviFirstGoListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverTodoRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetMultiOrderListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetPackRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetRouteRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetWorkRouteRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams
import com.tortelix.order.service.logic.param.carpool.driver.UpdateRouteInfoParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverListRepository
import io.reactivex.Observable

/**
 * Holds no per-request state, so one instance can serve any number of calls. Each method returns
 * the DriverListApi Observable without subscribing, adding schedulers or mapping errors, so
 * callers own threading and error handling.
 */
class DriverListRepository : IDriverListRepository {

    /**
     * Built on first access through the OrderEngine singleton and reused for every later request.
     * Kotlin's default lazy is synchronized, so concurrent first calls still create one instance.
     * If OrderEngine cannot create APIs yet, the failure shows up at the first repository call,
     * not at construction.
     */
    private val driverListApi: DriverListApi by lazy {
        crateApi()
    }

    /**
     * Asks OrderEngine for an implementation of the DriverListApi interface. Only the lazy
     * delegate above calls this, so it runs once per repository instance.
     */
    private fun crateApi(): DriverListApi {
        return OrderEngine.getInstance().createApi(DriverListApi::class.java)
    }

    /**
     * Forwards userCid, switchJson and pushEnable unchanged, and attaches no location to this
     * request.
     */
    override fun batchEnableUsualRoute(params: BatchEnableUsualRouteParams): Observable<BaseEntity> {
        return driverListApi.batchEnableUsualRoute(
            params.userCid,
            params.switchJson,
            params.pushEnable
        )
    }

    /**
     * The position is read while this method runs, because arguments are evaluated here. The
     * coordinates sent are therefore those at call time, even if the returned Observable is
     * subscribed much later.
     */
    override fun cancelAutoBidding(params: CancelAutoBiddingParams): Observable<CancelAutoBiddingResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        // With no location, both coordinates become empty strings rather than null, so the API
        // always receives two strings. For example, a longitude of 116.4 is sent as "116.4", while
        // a missing fix sends "" and "".
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.cancelAutoBidding(
            params.userCid,
            params.autoBiddingId,
            lngStr,
            latStr
        )
    }

    /**
     * Location handling is the same as in cancelAutoBidding. params.auto is forwarded unchanged
     * alongside the route id.
     */
    override fun cancelRoute(params: CancelRouteParams): Observable<BaseEntity> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.cancelRoute(params.userCid, params.routeId, params.auto, lngStr, latStr)
    }

    /**
     * Passes the snake_case params fields straight through, including both end city lists as
     * given. No location is attached to this call.
     */
    override fun changeNearRoute(params: ChangeNearRouteParams): Observable<ChangeNearRouteResp> {
        return driverListApi.changeNearRoute(
            params.user_cid,
            params.route_type,
            params.end_city_ids,
            params.end_city_names
        )
    }

    /**
     * Takes raw arguments instead of a params object and forwards both unchanged.
     */
    override fun closeUsualDialog(userCid: String, actionType: Int): Observable<BaseEntity> {
        return driverListApi.closeUsualDialog(userCid, actionType)
    }

    /**
     * Sends only userCid and routeId, with no location.
     */
    override fun deleteDriverNaviFirstGoList(params: DeleteDriverNaviFirstGoListParams): Observable<BaseEntity> {
        return driverListApi.deleteDriverNaviFirstGoList(
            params.userCid,
            params.routeId
        )
    }

    /**
     * Sends autoBiddingId, type and source together with the call-time position. A pair of empty
     * strings stands for an unknown position.
     */
    override fun getAutoBiddingInfo(params: GetAutoBiddingInfoParams): Observable<GetAutoBiddingInfoResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getAutoBiddingInfo(
            params.userCid,
            params.autoBiddingId,
            params.type,
            params.source,
            lngStr,
            latStr
        )
    }

    /**
     * Sends only params.userCid; no other params field is forwarded.
     */
    override fun getDriverNaviFirstGoList(params: GetDriverNaviFirstGoListParams): Observable<GetDriverNaviFirstGoListResp> {
        return driverListApi.getDriverNaviFirstGoList(params.userCid)
    }

    /**
     * Like getDriverNaviFirstGoList, this sends only params.userCid and no location.
     */
    override fun getDriverTodoRideList(params: GetDriverTodoRideListParams): Observable<GetDriverTodoRideListResp> {
        return driverListApi.getDriverTodoRideList(params.userCid)
    }

    /**
     * Takes the user id directly and forwards it unchanged.
     */
    override fun getDriverUnReachableMoney(userCid: String): Observable<GetDriverUnReachableMoneyResp> {
        return driverListApi.getDriverUnReachableMoney(userCid)
    }

    /**
     * Forwards routesJson unchanged together with the user id, and adds no location.
     */
    override fun getDriverUsualRouteBroadcastRide(params: UsualRouteSearchRoutesParams): Observable<GetRouteBroadcastRidesResp> {
        return driverListApi.getDriverUsualRouteBroadcastRide(
            params.user_cid,
            params.routesJson
        )
    }

    /**
     * activeExp may be null in the params, and a null is sent as an empty string so this argument
     * is never null. For example, activeExp = null sends "", while activeExp = "x" sends "x".
     */
    override fun getDriverUsualRouteList(params: GetUsualRouteListParams): Observable<GetUsualRouteListResp> {

        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getDriverUsualRouteList(
            params.userCid,
            lngStr,
            latStr,
            params.activeExp ?: ""
        )
    }

    /**
     * getInnerMultiRideList and getInterMultiRideList take the same params type and send the same
     * twelve arguments in the same order. Only the API method called differs, so a change to one
     * argument list usually needs the same change in the other.
     */
    override fun getInnerMultiRideList(params: GetMultiOrderListParams): Observable<GetMultiOrderListResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        // page, pageSize and lastRideId are forwarded as given. No paging defaults are applied
        // here.
        return driverListApi.getInnerMultiRideList(
            params.userCid,
            params.lastRideId,
            params.page,
            params.pageSize,
            params.usualRouteId,
            params.temporaryRouteId,
            params.aiTracker,
            params.orderBy,
            params.seatNum,
            params.ecoRouteType,
            lngStr,
            latStr
        )
    }

    /**
     * Same argument order as getInnerMultiRideList, but calls the inter endpoint.
     */
    override fun getInterMultiRideList(params: GetMultiOrderListParams): Observable<GetMultiOrderListResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getInterMultiRideList(
            params.userCid,
            params.lastRideId,
            params.page,
            params.pageSize,
            params.usualRouteId,
            params.temporaryRouteId,
            params.aiTracker,
            params.orderBy,
            params.seatNum,
            params.ecoRouteType,
            lngStr,
            latStr
        )
    }

    /**
     * Forwards sixteen values: fourteen from params in the API's positional order, then the
     * call-time longitude and latitude. Reordering these arguments would silently shift values
     * wherever neighbouring parameters share a type.
     */
    override fun getPackRideList(params: GetPackRideListParams): Observable<GetPackRideListResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getPackRideList(
            params.userCid,
            params.temporaryRouteId,
            params.usualRouteId,
            params.routeType,
            params.page,
            params.pageSize,
            params.destCity,
            params.business,
            params.orderBy,
            params.visibleRange,
            params.sourceCid,
            params.aiTracker,
            params.callPageSource,
            params.ecoRouteType,
            lngStr,
            latStr
        )
    }

    /**
     * Reads the tracking value from params.aiTrack, not aiTracker as in the other list requests.
     * The route is identified by routeId plus routeType.
     */
    override fun getTemporaryRouteRideList(params: GetRouteRideListParams): Observable<GetRouteRideListResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getTemporaryRouteRideList(
            params.userCid,
            params.routeId,
            params.routeType,
            params.page,
            params.pageSize,
            params.orderBy,
            params.callPageSource,
            params.aiTrack,
            params.cardId,
            params.ecoRouteType,
            lngStr,
            latStr
        )
    }

    /**
     * Takes only the user id and attaches no location.
     */
    override fun getUsualDialogStatus(userCid: String): Observable<GetUsualDialogStatusResp> {
        return driverListApi.getUsualDialogStatus(userCid)
    }

    /**
     * Sends the route id plus the call-time position. When no fix exists, the two location
     * arguments are empty strings rather than omitted.
     */
    override fun getUsualRouteInfo(params: GetUsualRouteInfoParams): Observable<GetUsualRouteInfoResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getUsualRouteInfo(
            params.userCid,
            params.routeId,
            lngStr,
            latStr
        )
    }

    /**
     * Two kinds of coordinates are sent. The route's own start and end points come from params
     * (startLon/startLat, endLon/endLat), and the device's call-time position comes last. The two
     * sets are independent and must not be swapped.
     */
    override fun getUsualRouteRideList(params: GetUsualRouteRideListParams): Observable<GetUsualRouteRideListResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getUsualRouteRideList(
            params.userCid,
            params.usualRouteId,
            params.startLon,
            params.startLat,
            params.endLon,
            params.endLat,
            params.planStartTime,
            params.page,
            params.pageSize,
            params.dayFilter,
            params.orderBy,
            params.aiTracker,
            params.cardId,
            params.ecoRouteType,
            lngStr, latStr
        )
    }

    /**
     * Returns the same response type as getUsualRouteRideList, but selects rides by rideType
     * instead of a route id and sends no route endpoints.
     */
    override fun getWorkRouteRideList(params: GetWorkRouteRideListParams): Observable<GetUsualRouteRideListResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.getWorkRouteRideList(
            params.userCid,
            params.rideType,
            params.page,
            params.pageSize,
            params.dayFilter,
            params.orderBy, (params.aiTracker),
            params.cardId,
            params.ecoRouteType,
            lngStr,
            latStr
        )
    }

    /**
     * Resolves the location as the other methods do. It then checks whether the user is gray,
     * which decides whether the time fields are sent, and maps the phone reminder text to a
     * number.
     */
    override fun postAutoBidding(params: PostAutoBiddingParams): Observable<PostAutoBiddingResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        // Gray users outside route category 4 do not send the time-related fields
        val isPassenger =
            params.user_gray != null && params.user_gray == 1 && params.routeCategory != 4
        // isPassenger is true only when user_gray is exactly 1 and routeCategory is not 4, and a
        // null user_gray counts as false. Example: user_gray = 1 and routeCategory = 2 give
        // isUserGray = 1, so planStartTime, publishDate, timeScale, hasBodyDiscomfort,
        // profileBaseTime, timeFrame, planEarliestTime and planLatestTime all go as null. With
        // routeCategory = 4 or user_gray = 0, they all go unchanged.
        val isUserGray = if (isPassenger) 1 else 0
        // user_gray itself is still forwarded unchanged near the end, whatever isUserGray decided,
        // so the server receives the raw flag next to the nulled fields.
        return driverListApi.postAutoBidding(
            params.userCid,
            params.autoBiddingId,
            params.autoBiddingType,
            params.routeId,
            params.routeCategory,
            if (isUserGray != 0) null else params.planStartTime,
            if (isUserGray != 0) null else params.publishDate,
            if (isUserGray != 0) null else params.timeScale,
            params.seatsCount,
            params.startLatitude,
            params.startLongitude,
            params.startCityId,
            params.endLatitude,
            params.endLongitude,
            params.endCityId,
            params.hasSamewayFriends,
            if (isUserGray != 0) null else params.hasBodyDiscomfort,
            params.ridePreference,
            params.matchPercent,
            params.highwayPreference,
            params.startDistance,
            params.endDistance,
            if (isUserGray != 0) null else params.profileBaseTime,
            if (isUserGray != 0) null else params.timeFrame,
            if (isUserGray != 0) null else params.planEarliestTime,
            if (isUserGray != 0) null else params.planLatestTime,
            params.minDistance,
            params.maxDistance,
            params.driver_coupon_setting,
            params.autoBidMultiRideSetting,
            params.commentPreference,
            lngStr,
            latStr,
            params.rideTypeList,
            params.commonParams,
            params.user_gray,
            if (params.phoneCallReminderOpen.isNullOrEmpty()) null else {
                // Maps the reminder text to three states. null or "" sends null, and "false" in
                // any letter case (e.g. "False") sends 2. Any other non-empty value, such as
                // "true" or "0", sends 1.
                if ("false".equals(params.phoneCallReminderOpen, ignoreCase = true)) 2
                else 1
            },
            params.samewayCarpoolConfig,
            params.maxOrderCount,
            params.fromType,
            params.preferTraveledTogetherPassengers
        )
    }

    /**
     * Forwards the edited start and end points with their short and long addresses and area names.
     * The device's call-time position follows as the last two arguments.
     */
    override fun updateRouteInfo(params: UpdateRouteInfoParams): Observable<UpdateRouteInfoResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.updateRouteInfo(
            params.userCid,
            params.routeId,
            params.planStartTime,
            params.planEndTime,
            params.seatsCount,
            params.hasSameWayFriends,
            params.startLatitude,
            params.startLongitude,
            params.startAddress,
            params.startLongAddress,
            params.startBaiduAreaName,
            params.endLatitude,
            params.endLongitude,
            params.endAddress,
            params.endLongAddress,
            params.endBaiduAreaName,
            lngStr,
            latStr
        )
    }

    /**
     * The usual route's own start and end coordinates come from the snake_case params. The
     * appended lngStr and latStr are the device's call-time position, and they are empty strings
     * when none is known.
     */
    override fun updateUsualRouteInfo(params: DUpdateUsualRouteInfoParams): Observable<DUpdateUsualRouteResp> {
        val lngStr: String
        val latStr: String
        val location = LocationConverter.convertToBdLocation()
        if (location != null) {
            lngStr = LocationConverter.convertToBdLocation().lng.toString()
            latStr = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            lngStr = ""
            latStr = ""
        }
        return driverListApi.updateUsualRouteInfo(
            params.user_cid,
            params.usual_route_id,
            params.start_lon,
            params.start_lat,
            params.start_long_addr,
            params.start_short_addr,
            params.end_lon,
            params.end_lat,
            params.end_long_addr,
            params.end_short_addr,
            params.plan_start_time,
            params.route_name,
            params.push_state,
            params.push_days,
            params.from_type,
            lngStr,
            latStr
        )
    }

}
