/*
 * Turns a custom-scheme URL plus a loose parameter map into a screen launch or an in-place action.
 * The URL's scheme must equal SCHEME, and its authority selects one branch of a large `when`. Each
 * branch reads typed values or JSON strings from the map and rebuilds entity objects with the
 * shared Gson instance or JsonUtils. It then hands them to a navigator or an activity's static
 * starter. Several branches also read a jumpType entry to pick a sub-case, and the ones that
 * launch for a result only act when the caller supplies a requestCode. The private and public
 * helpers below build the auto-bidding settings launch and the usual-route code that several
 * branches share.
 */
package app.passenger.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.communal.activity.MapSelectPointActivity
import com.belralor.booking.driver.activity.AutoBiddingSettingActivity
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro
import com.belralor.booking.driver.activity.DOrderListChangeRouteActivity
import com.belralor.booking.driver.activity.DPackageOrderListActivity
import com.belralor.booking.driver.activity.DriverAlterOrderActivity
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity
import com.belralor.booking.driver.activity.InnerCitySelectActivity
import com.belralor.booking.driver.activity.ThreshDRadarActivity
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity
import com.belralor.booking.driver.entity.DistanceResultVO
import com.belralor.booking.driver.entity.DistanceResultVOList
import com.belralor.booking.driver.entity.MultiOrderListPageEntity
import com.belralor.booking.driver.logic.models.CashCouponAdContent
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.SelectOpenCityActivity
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.home.widget.HomeDriverAddressItem
import com.belralor.booking.me.activity.PersonalHomeActivity
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity
import com.belralor.booking.msg.activity.NoticeBoxActivity
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity
import com.belralor.booking.passenger.activity.PRouteDetailActivity
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.security.YawSelectRouteActivity
import com.belralor.booking.setting.activity.ContactDetailActivity
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity
import com.belralor.booking.taxi.activity.TaxiOrderActivity
import com.belralor.booking.taxi.entity.TaxiRideEntity
import com.belralor.booking.thresh.business.IRouterAdapter
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.tortelix.order.service.logic.modle.PackageRouteEntity
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam
import app.util.TextHelper
import app.util2.AdReporter
import app.util2.JsonUtils
import app.util2.PassengerOrderNavigator
import app.abtest2.TestKeyResolver
import app.analytics.order.DriverTrack
import com.belralor.booking.me.controller.UserManager
import app.im.bridge.ImServiceBridge
import app.yaw.guard.YawRouteGuard
import app.cache.LocationHelper
import com.evterix.config.DynamicConfigManager
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the [IRouterAdapter] interface, providing a way to open activities and handle
 * actions based on a custom URL scheme.
 */
class DeepLinkRouter : IRouterAdapter {

    /**
     * One Gson instance is reused by every branch of openActivity and is also handed out through
     * getGson, so all parsing here uses the same default Gson configuration.
     */
    private val gson: Gson = Gson()

    /**
     * Exposes the same Gson instance that openActivity uses, so callers that build the JSON
     * strings passed in params can use an identically configured parser.
     */
    fun getGson(): Gson {
        return gson
    }

    override fun openActivity(
        activity: FragmentActivity,
        url: String,
        requestCode: Int?,
        params: Map<String, Any?>?
    ) {
        // Uri.parse does no validation here. A string without a scheme yields a null scheme, which
        // fails the comparison below and ends the call.
        val uri = Uri.parse(url)
        val scheme = uri.scheme

        // Ensure the URL uses the correct scheme.
        if (SCHEME != scheme) {
            // Any other scheme, including a null one, returns silently. No activity is launched
            // and nothing is logged.
            return
        }

        val authority = uri.authority
        when (authority) {
            // Publishes a driver route. An empty or missing "router" entry means the start and end
            // come as separate point JSON. A non-empty "router" means the data is a full
            // RouteEntity JSON, and the points are taken from its route_info.
            DRIVER_ROUTE_PUBLISH -> {
                params?.let {
                    val route = it["router"] as String?
                    val start = it["start"] as String?
                    val end = it["end"] as String?
                    if (route.isNullOrEmpty()) {
                        // Both point strings must be non-empty, and both must parse to non-null
                        // MapPointEntity objects. If either is missing or fails to parse, nothing
                        // is launched.
                        if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
                            val startPoint: MapPointEntity? = JsonUtils.fromJson(start, MapPointEntity::class.java)
                            val endPoint: MapPointEntity? = JsonUtils.fromJson(end, MapPointEntity::class.java)
                            if (startPoint != null && endPoint != null) {
                                // The result of comparing the two points' cities is passed as the
                                // third launch argument. Together with the fixed 0 and 0 that
                                // follow, it tells this launch apart from the saved-route launch
                                // below, which passes 5.
                                val isInterCity = HomeDriverAddressItem.isDifferentCity(startPoint, endPoint)
                                val info = QuickOrderInfo()
                                info.setStartAddress(startPoint)
                                info.setEndAddress(endPoint)
                                DriverPlaceAnOrderActivity.launch(activity, info, isInterCity, 0, 0)
                            }
                        }
                    } else {
                        // Gson parses the "router" string here. If route_info is absent from the
                        // JSON, the let block is skipped and nothing opens.
                        val routeEntity: RouteEntity = gson.fromJson(route, RouteEntity::class.java)
                        routeEntity.route_info?.let { routeInfo ->
                            val info = QuickOrderInfo()
                            // The route type is compared with the literal 7L. The Boolean result
                            // fills the same argument slot that the first path fills with the
                            // different-city flag.
                            val isSpecial = routeInfo.route_type == 7L
                            // The saved route is published in the opposite direction
                            info.setStartAddress(routeInfo.end_point)
                            info.setEndAddress(routeInfo.start_point)
                            DriverPlaceAnOrderActivity.launch(activity, info, isSpecial, 5, 0)
                        }
                    }
                }
            }

            // Forwards the "url" entry to SchemaActivity as is. A missing entry is passed on as
            // null rather than being filtered out here.
            SCHEMA_ACTIVITY -> {
                params?.let {
                    SchemaActivity.start(activity, it[URL] as String?)
                }
            }

            // Opens a taxi order from a string ride id. The id must parse as a Long.
            TAXI_RIDE_DETAIL -> {
                params?.let {
                    val rideId = it[RIDE_ID] as String?
                    rideId?.let {
                        // A non-numeric rideId makes toLong throw. The empty catch swallows that
                        // exception, so the link does nothing and reports nothing.
                        try {
                            TaxiOrderActivity.startTaxiOrder(activity, rideId.toLong(), false)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // Opens a package order list. The jumpType value picks a usual-route list (2, 3, 4), a
            // nearby-area list (5, 8), a destination-city list (6), or, for anything else, a
            // temporary-route list.
            DRIVER_PACK_RIDE_LIST -> {
                params?.let {
                    // The safe cast "as? Int" turns a missing or non-Int jumpType into -1, which
                    // routes to the temporary-route else branch. A missing search_type becomes 0.
                    val jumpType = it[JUMP_TYPE] as? Int ?: -1
                    val searchType = it[SEARCH_TYPE] as? Int ?: 0
                    when (jumpType) {
                        // The usual-route variant needs ROUTE_ENTITY to hold UsualRouteEntity
                        // JSON. Its id, start and end POIs, and the code from getUsualRouteCode
                        // are passed to launchUsual, together with the original jumpType.
                        2, 3, 4 -> {
                            val routeEntityStr = it[ROUTE_ENTITY] as String?
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val usualRouteEntity: UsualRouteEntity = gson.fromJson(
                                routeEntityStr,
                                UsualRouteEntity::class.java
                            )
                            // "as Int?" accepts null, which then becomes the default 0 for
                            // ecoRouteType and -1 for dayFilter. A non-null value of another type,
                            // such as a String, still throws.
                            val ecoRouteType = it["ecoRouteType"] as Int? ?: 0
                            val dayFilter = it["dayFilter"] as Int? ?: -1
                            DPackageOrderListActivity.launchUsual(
                                activity,
                                usualRouteEntity.usual_route_id,
                                0,
                                null,
                                aiTracker,
                                getUsualRouteCode(usualRouteEntity), // 常用路线code
                                usualRouteEntity.start_poi,
                                usualRouteEntity.end_poi,
                                totalPackageOrderCount,
                                ecoRouteType,
                                jumpType,
                                dayFilter,
                                searchType
                            )
                        }

                        // Nearby-area variant. No route entity is read; the area name and the
                        // fixed source string "3" go to launchNear with zero ids.
                        5, 8 -> {
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val areaName = it[AREA_NAME] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val ecoRouteType = it["ecoRouteType"] as Int? ?: 0
                            DPackageOrderListActivity.launchNear(
                                activity,
                                0,
                                0,
                                areaName,
                                null,
                                aiTracker,
                                "3",
                                totalPackageOrderCount,
                                ecoRouteType,
                                jumpType,
                                searchType
                            )
                        }

                        // Destination-city variant. It passes the literal "24" where the area
                        // variant passes "3", and it puts the destination city id in the second id
                        // slot.
                        6 -> {
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val destCityId = (it[DEST_CITY_ID] as String).let { id ->
                                try { id.toInt() } catch (e: NumberFormatException) { e.printStackTrace(); 0 }
                            }
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val ecoRouteType = it["ecoRouteType"] as Int? ?: 0
                            DPackageOrderListActivity.launchNear(
                                activity,
                                0,
                                destCityId,
                                null,
                                null,
                                aiTracker,
                                "24",
                                totalPackageOrderCount,
                                ecoRouteType,
                                jumpType,
                                searchType
                            )
                        }

                        else -> {
                            // Fallback for jumpType -1 and any other value not matched above. The
                            // route must be RouteEntity JSON, and nothing opens when its
                            // route_info is null.
                            val routeEntityStr = it[ROUTE_ENTITY] as String?
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val routeEntity: RouteEntity = gson.fromJson(
                                routeEntityStr,
                                RouteEntity::class.java
                            )
                            val ecoRouteType = it["ecoRouteType"] as Int? ?: 0
                            routeEntity.route_info?.let {
                                // fromType is "22" only when route_type equals 3L, and "23" for
                                // every other type. For example, route_type 5 gives "23".
                                val fromType = if (3L == it.route_type) "22" else "23"
                                DPackageOrderListActivity.launchTemporary(
                                    activity,
                                    it.id,
                                    it.route_type.toInt(),
                                    0,
                                    null,
                                    null,
                                    aiTracker,
                                    fromType,
                                    it.start_point,
                                    it.end_point,
                                    totalPackageOrderCount,
                                    ecoRouteType,
                                    jumpType,
                                    searchType
                                )
                            }
                        }

                    }
                }
            }

            // Opens the radar screen for a temporary route. ROUTE_TYPE must be an Int, and
            // ROUTE_ID a numeric string.
            D_TEMP_ROUTE_RIDE_LIST -> {
                params?.let {
                    val routeId = it[ROUTE_ID] as String?
                    val routeType = it[ROUTE_TYPE] as Int
                    // The try covers only the toLong conversion. A non-numeric routeId is printed
                    // and dropped, and an empty or null one skips the launch without an exception.
                    try {
                        if (!routeId.isNullOrEmpty()) {
                            ThreshDRadarActivity.start(activity, routeId.toLong(), routeType.toLong(), 0, "")
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }

            // Opens the usual-route editor for a result. The "routes" JSON is parsed into
            // GetUsualRouteListResp and handed over whole.
            COMMON_ROUTES_LIST_PAGE -> {
                params?.let {
                    val routes = it["routes"] as String?
                    val routeList = JsonUtils.fromJson(
                        routes, GetUsualRouteListResp::class.java
                    )
                    // The editor is started only when the caller passed a requestCode. With a null
                    // requestCode the parsed list is discarded and nothing opens.
                    requestCode?.let { code ->
                        ThreshEditUsualRouteActivity.launchForResult(activity, routeList, code)
                    }
                }
            }

            // Opens a passenger's personal home page from a ride item. The RIDE_ITEM_INFO JSON
            // must contain passenger_user_info with a non-empty cid; otherwise nothing happens.
            PERSONAL_HOME_PAGE -> {
                params?.let {
                    val rideItemInfoEntityStr = it[RIDE_ITEM_INFO] as String?
                    val rideItemInfoEntity: RideItemInfoEntity = gson.fromJson(
                        rideItemInfoEntityStr,
                        RideItemInfoEntity::class.java
                    )
                    rideItemInfoEntity.passenger_user_info?.let { p ->
                        if (!TextHelper.isEmpty(p.cid)) {
                            val jumpType = it[JUMP_TYPE] as Int
                            // JUMP_TYPE is read only after the cid check passes and must then be
                            // an Int. A jumpType of 2 gives home page type 1, and every other
                            // value gives 4.
                            val homePageType = if (jumpType == 2) 1 else 4
                            PersonalHomeActivity.startFromOrder(
                                activity, p.cid, false, 2,
                                homePageType, rideItemInfoEntity.id
                            )
                        }
                    }
                }
            }

            // Opens passenger route detail in one of two modes chosen by "type".
            // ROUTE_DETAIL_FROM_RIDE (1) uses the parsed RideEntity and match data, and
            // ROUTE_DETAIL_FROM_ORDER (2) uses the ride id string.
            P_ROUTE_DETAIL -> {
                params?.let {
                    val type = it["type"] as Int
                    val rideId = it[RIDE_ID] as String?
                    val rideEntity: RideEntity? = gson.fromJson(
                        it["rideEntity"] as String?,
                        RideEntity::class.java
                    )
                    val routeIdStr = it["routeIdStr"] as String?
                    val routeType = it[ROUTE_TYPE] as Int
                    val matchPercent = it["matchPercent"] as String?
                    val ss = it["ss"] as String?
                    val ee = it["ee"] as String?
                    if (type == ROUTE_DETAIL_FROM_RIDE) {
                        // The ride mode passes rideEntity as parsed. It can be null when the
                        // "rideEntity" string is absent, since Gson returns null for a null input.
                        PRouteDetailActivity.openDetailFromRide(
                            activity, rideEntity,
                            routeIdStr, routeType, matchPercent, ss, ee, null
                        )
                    } else if (type == ROUTE_DETAIL_FROM_ORDER) {
                        // The order mode ignores rideEntity, matchPercent, ss and ee, and passes
                        // only the ride id, route id string and route type. Any "type" other than
                        // 1 or 2 opens nothing.
                        PRouteDetailActivity.openDetailFromOrder(
                            activity,
                            rideId, routeIdStr, routeType, null
                        )
                    }
                }
            }

            // Opens auto-bidding settings. jumpType 2 means a usual route, 3 means settings opened
            // without a route, and anything else means a temporary RouteEntity.
            DRIVER_AUTO_BIDDING -> {
                params?.let {
                    val jumpType = it[JUMP_TYPE] as? Int ?: -1
                    when (jumpType) {
                        2 -> {
                            // "route" is cast as non-null String, so it must be present. If it is
                            // empty, the return below leaves openActivity entirely, because let is
                            // inline and the return is non-local.
                            val usualRouteStr = it["route"] as String
                            val autoBiddingStr = it["autoBidding"] as String?
                            val req_src = it["sourceType"] as Int?
                            val isFromMulti = it["isFromMulti"] as Int?
                            val seatCount = it["seatCount"] as Int?
                            val available_start_time_from = it["available_start_time_from"] as String?
                            val available_start_time_to = it["available_start_time_to"] as String?
                            if (TextUtils.isEmpty(usualRouteStr)) return
                            val usualRouteEntity: UsualRouteEntity? = gson.fromJson(
                                usualRouteStr,
                                UsualRouteEntity::class.java
                            )
                            // The auto-bidding JSON is optional. When it is empty, the helper
                            // receives null and falls back to its own defaults.
                            var autoBiddingInfoEntity: AutoBiddingInfoEntity? = null
                            if (!TextHelper.isEmpty(autoBiddingStr)) {
                                autoBiddingInfoEntity = gson.fromJson(
                                    autoBiddingStr,
                                    AutoBiddingInfoEntity::class.java
                                )
                            }
                            openAutoBiddingForUsualRoute(
                                activity,
                                usualRouteEntity,
                                autoBiddingInfoEntity,
                                req_src ?: 0,
                                isFromMulti ?: 0,
                                seatCount,
                                available_start_time_from, available_start_time_to
                            )
                        }

                        // Case 3 needs no route JSON. It passes the fixed values 113 and 2, the
                        // optional auto-bidding entity, and a route type that defaults to 3 when
                        // ROUTE_TYPE is absent.
                        3 -> {
                            val autoBiddingStr = it["autoBidding"] as String?
                            val routeType = it[ROUTE_TYPE] as Int?
                            var autoBiddingInfoEntity: AutoBiddingInfoEntity? = null
                            if (!TextHelper.isEmpty(autoBiddingStr)) {
                                autoBiddingInfoEntity = gson.fromJson(
                                    autoBiddingStr,
                                    AutoBiddingInfoEntity::class.java
                                )
                            }
                            AutoBiddingSettingActivity.startFromActivity(
                                activity,
                                113,
                                2,
                                routeType ?: 3,
                                autoBiddingInfoEntity
                            )
                        }

                        else -> {
                            // Temporary-route variant that mirrors case 2. It reads the same
                            // optional keys but parses the string as RouteEntity and goes through
                            // openAutoBiddingForRoute, which returns early when route_info is
                            // null.
                            val routeStr = it["route"] as String
                            val autoBiddingStr = it["autoBidding"] as String?
                            val req_src = it["sourceType"] as Int?
                            val isFromMulti = it["isFromMulti"] as Int?
                            val seatCount = it["seatCount"] as Int?
                            val available_start_time_from = it["available_start_time_from"] as String?
                            val available_start_time_to = it["available_start_time_to"] as String?
                            if (TextUtils.isEmpty(routeStr)) return
                            val routeEntity: RouteEntity? = gson.fromJson(
                                routeStr,
                                RouteEntity::class.java
                            )
                            var autoBiddingInfoEntity: AutoBiddingInfoEntity? = null
                            if (!TextHelper.isEmpty(autoBiddingStr)) {
                                autoBiddingInfoEntity = gson.fromJson(
                                    autoBiddingStr,
                                    AutoBiddingInfoEntity::class.java
                                )
                            }
                            openAutoBiddingForRoute(
                                activity,
                                routeEntity,
                                autoBiddingInfoEntity,
                                req_src ?: 0,
                                isFromMulti ?: 0,
                                seatCount,
                                available_start_time_from, available_start_time_to
                            )
                        }

                    }
                }
            }

            // Opens a screen for changing a route. The jumpType picks between the inner-city point
            // picker (5), the inter-city picker (6 and 7), the usual-route editor (21 and 2), and,
            // for anything else, the temporary order editor.
            DRIVER_ALTER_ORDER -> {
                params?.let {
                    val jumpType = it[JUMP_TYPE] as? Int ?: -1
                    when (jumpType) {
                        // Case 5 needs "startPointStr" as MapPointEntity JSON and
                        // IS_END_POINT_LIST as a Boolean. A tracking event with value 5 is sent
                        // before the picker opens, using requestCode or 0.
                        5 -> {
                            val startPointStr = it["startPointStr"] as String
                            val defaultStartPoint: MapPointEntity = gson.fromJson(
                                startPointStr,
                                MapPointEntity::class.java
                            )
                            // The Boolean is mapped to 1 or 0, so true becomes 1 and false becomes
                            // 0, because the picker takes an Int flag.
                            val isEndPointList =
                                (it[IS_END_POINT_LIST] as Boolean).let { flag -> if (flag) 1 else 0 }
                            DriverTrack.trackRadarModifyRideClick(activity, 5)
                            InnerCitySelectActivity.startForResult(
                                activity,
                                isEndPointList,
                                defaultStartPoint,
                                requestCode ?: 0
                            )
                        }

                        // Case 6 receives the current city id as a String. It launches without
                        // forwarding requestCode and sends tracking value 6.
                        6 -> {
                            val startPointStr = it["startPointStr"] as String
                            val defaultStartPoint: MapPointEntity = gson.fromJson(
                                startPointStr,
                                MapPointEntity::class.java
                            )
                            val currentCidStr = it["currentCid"] as String
                            val currentCName = it["currentCName"] as String
                            var currentCid = -1
                            try {
                                // The id is parsed in a try. A value such as "12" becomes 12, and
                                // a non-numeric one stays at the initial -1 after the stack trace
                                // is printed.
                                currentCid = currentCidStr.toInt()
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            DriverTrack.trackRadarModifyRideClick(activity, 6)
                            DInterCitySelectActivityPro.launchForResult(
                                activity,
                                defaultStartPoint,
                                currentCid, currentCName
                            )
                        }

                        // Unlike case 6, case 7 expects "currentCid" already as an Int. It tracks
                        // value 14, and it launches the group variant only when a requestCode was
                        // supplied.
                        7 -> {
                            val startPointStr = it["startPointStr"] as String
                            val defaultStartPoint: MapPointEntity = gson.fromJson(
                                startPointStr,
                                MapPointEntity::class.java
                            )
                            val currentCid = it["currentCid"] as Int
                            val currentCName = it["currentCName"] as String
                            DriverTrack.trackRadarModifyRideClick(activity, 14)
                            requestCode?.let { code ->
                                DInterCitySelectActivityPro.launchForResultFromGroup(
                                    activity,
                                    defaultStartPoint,
                                    currentCid, currentCName, true, code
                                )
                            }
                        }

                        // Case 21 edits a usual route. Its only difference from case 2 below is
                        // the fixed 4, where case 2 passes 5, in the editor's fourth argument.
                        21 -> {
                            val usualRouteStr = it["router"] as String
                            val usualRouteEntity: UsualRouteEntity = gson.fromJson(
                                usualRouteStr,
                                UsualRouteEntity::class.java
                            )
                            var trackType: String = "edit_usual_route"
                            // The track type switches to "init_edit_usual_route" only when
                            // usual_route_type is 1 or 2 and push_days is 0. For example, type 2
                            // with push_days 0 gives the init variant, and type 3 with push_days 0
                            // keeps "edit_usual_route".
                            if (((1 == usualRouteEntity.usual_route_type) || (2 == usualRouteEntity.usual_route_type)) && usualRouteEntity.push_days == 0) {
                                trackType = "init_edit_usual_route"
                            }
                            // The tracking value follows usual_route_type: type 1 gives 2, type 2
                            // gives 3, and any other type gives 4.
                            DriverTrack.trackRadarModifyRideClick(
                                activity,
                                if (1 == usualRouteEntity.usual_route_type) 2
                                else if (2 == usualRouteEntity.usual_route_type) 3 else 4
                            )
                            requestCode?.let { code ->
                                DriverUsualRouteAddActivity.startForResult(
                                    activity,
                                    trackType, usualRouteEntity, 4,
                                    0, code
                                )
                            }
                        }

                        // Same parsing and tracking as case 21. The editor receives 5 instead of 4
                        // and opens only when requestCode is non-null.
                        2 -> {
                            val usualRouteStr = it["router"] as String
                            val usualRouteEntity: UsualRouteEntity = gson.fromJson(
                                usualRouteStr,
                                UsualRouteEntity::class.java
                            )
                            var trackType: String = "edit_usual_route"
                            if (((1 == usualRouteEntity.usual_route_type) || (2 == usualRouteEntity.usual_route_type)) && usualRouteEntity.push_days == 0) {
                                trackType = "init_edit_usual_route"
                            }
                            DriverTrack.trackRadarModifyRideClick(
                                activity,
                                if (1 == usualRouteEntity.usual_route_type) 2
                                else if (2 == usualRouteEntity.usual_route_type) 3 else 4
                            )
                            requestCode?.let { code ->
                                DriverUsualRouteAddActivity.startForResult(
                                    activity,
                                    trackType, usualRouteEntity, 5,
                                    0, code
                                )
                            }
                        }

                        else -> {
                            // Default alter-order path for temporary routes. "router" must hold
                            // RouteEntity JSON, and the editor starts only with a requestCode.
                            val routeStr = it["router"] as String
                            val routeEntity: RouteEntity = gson.fromJson(
                                routeStr,
                                RouteEntity::class.java
                            )
                            requestCode?.let {
                                DriverAlterOrderActivity.startForResult(
                                    activity,
                                    routeEntity, it
                                )
                            }
                        }
                    }
                }
            }

            // Opens the usual-route editor in add mode with no existing route. "count" must be
            // present as an Int.
            ADD_USUAL_ROUTE -> {
                params?.let {
                    // Negative counts are clamped to 0 and positive counts pass through. For
                    // example, -3 becomes 0 and 2 stays 2. Nothing opens without a requestCode.
                    val rideCount = it["count"] as Int
                    requestCode?.let { code ->
                        DriverUsualRouteAddActivity.startForResult(
                        activity,
                        "add_usual_route", null, 5,
                        if (rideCount > 0) rideCount else 0, code
                    )
                    }
                }
            }

            // Opens the route-safety selection for a ride. It needs a non-empty "ride" JSON that
            // parses to a RideEntity; otherwise nothing opens.
            DIDA_NAVI_WARN -> {
                params?.let {
                    // The jumpType and pageType entries default to -1 when absent. Unlike the "as?
                    // Int" reads, a non-Int value here throws.
                    val jumpType = it[JUMP_TYPE] as Int? ?: -1
                    var pageType = it["pageType"] as Int?
                    if (pageType == null) {
                        pageType = -1
                    }
                    val rideStr = it["ride"] as String?
                    if (!rideStr.isNullOrEmpty()) {
                        val ride: RideEntity? = JsonUtils.fromJson(rideStr, RideEntity::class.java)
                        if (ride != null) {
                            // The screen type is pageType unless jumpType is 1. In that case it
                            // becomes 1 when location is protected, else 2 when
                            // YawRouteGuard.warningShown is set, else 0. For example, jumpType 1,
                            // no protection and no warning shown gives 0.
                            var type: Int = pageType
                            if (jumpType == 1) {
                                type = if (YawSelectRouteActivity.isLocationProtected()) {
                                    1
                                } else {
                                    if (YawRouteGuard.warningShown) {
                                        2
                                    } else {
                                        0
                                    }
                                }
                            }
                            YawSelectRouteActivity.start(
                                activity,
                                type,
                                ride.id,
                                ride,
                                requestCode ?: 0
                            )
                        }
                    }
                }
            }

            // Fixed-target links. These three branches ignore params entirely and open even when
            // params is null.
            CREDIT_SCORE_DETAIL -> {
                UserinfoCreditScoreActivity.start(activity)
            }

            DRIVER_SECURITY_CONTACT_LIST -> {
                EmergencyContactPersonalActivity.start(activity, true)
            }
            // Opens contact detail in a fixed mode, with empty strings for the three text fields
            // and the caller's current role taken from UserManager.
            DRIVER_SECURITY_CONTACT -> {
                ContactDetailActivity.start(
                    activity,
                    false, "", "", "", UserManager.getCurrentRole(), 1
                )
            }
            // "stationRouteId" must be a non-null String. showShareDialog defaults to -1 when
            // absent.
            D_SEAT_ORDER_DETAIL -> {
                params?.let {
                    val rideId = it["stationRouteId"] as String
                    val showShareDialog = it["showShareDialog"] as Int? ?: -1
                    PassengerOrderNavigator.startStationOrderDetail(activity, rideId, null, showShareDialog)
                    // The activity that handled the link is finished right after the detail screen
                    // is started, so back navigation skips it.
                    activity.finish()
                }
            }
            // Opens a chat. packageType 0 opens a plain friend chat, 1 opens a chat carrying a
            // TaxiRideEntity, and any other value opens nothing.
            FRIEND_CHAT -> {
                params?.let {
                    // "packageType", "whichFrom" and "pushId" are cast as non-null Ints and must
                    // all be present, even though only some of the values are used by the taxi
                    // variant.
                    val packageType = it["packageType"] as Int
                    val cid = it["friendCid"] as String?
                    val friendNickName = it["nickName"] as String?
                    val taxiRideEntity =
                        it["taxiRideEntity"] as TaxiRideEntity?
                    val fromActivity = it["whichFrom"] as Int
                    // The push id arrives as an Int and is widened to Long for the plain chat
                    // call. A missing businessType is passed as 0.
                    val notification_push_type = it["pushId"] as Int
                    val auto_call = it["autoCall"] as String?
                    val businessType = it["businessType"] as Int?
                    if (packageType == 0) {
                        ImServiceBridge.openFriendChat(
                            activity, cid, fromActivity,
                            notification_push_type.toLong(), null, null,
                            auto_call, packageType, businessType ?: 0
                        )
                    } else if (packageType == 1) {
                        ImServiceBridge.openFriendChatWithTaxi(
                            activity,
                            cid, friendNickName, taxiRideEntity, auto_call
                        )
                    }
                }
            }

            // Opens the city picker with the fixed values 0 and 1005. It needs no params.
            CHOOSE_CITY -> {
                SelectOpenCityActivity.start(
                    activity,
                    0,
                    1005
                )
            }
            // "source" must be an Int and is passed straight to the message box.
            MESSAGE_BOX -> {
                params?.let {
                    val source = it["source"] as Int
                    ThreshMessageBoxActivity.start(activity, source)
                }
            }

            // Unlike MESSAGE_BOX, "source" here is a numeric String converted with toInt. A
            // non-numeric value throws, because there is no catch in this branch.
            NOTICE_BOX -> {
                params?.let {
                    val pushClass = it["pushClass"] as String?
                    val pushClassName = it["pushClassName"] as String?
                    val source = it["source"] as String
                    NoticeBoxActivity.start(activity, pushClass, pushClassName, source.toInt())
                }
            }

            // Opens the change-route list. The "page" entry must be an Int. The points are
            // optional MapPointEntity JSON, and a missing one is passed as null.
            D_ORDER_LIST_CHANGE_ROUTE -> {
                params?.let {
                    val lines = it["lines"] as String?
                    val routeKey = it["routeKey"] as String?
                    val page = it["page"] as Int
                    val fromPointStr = it["fromPoint"] as String?
                    val toPointStr = it["toPoint"] as String?
                    val fromPoint: MapPointEntity? = fromPointStr?.let { str ->
                        gson.fromJson(str, MapPointEntity::class.java)
                    }
                    val toPoint: MapPointEntity? = toPointStr?.let { str ->
                        gson.fromJson(str, MapPointEntity::class.java)
                    }
                    // Without "lines" nothing opens. The JSON array is parsed with a type taken
                    // from DistanceResultListToken into a list of DistanceResultVO.
                    lines?.let { str ->
                        val distanceList: List<DistanceResultVO> =
                            JsonUtils.fromJsonList(str, DistanceResultListToken().type)
                        // The list is wrapped and the screen started only when the parsed result
                        // is an ArrayList. Any other List implementation returned by the parser
                        // skips the launch silently.
                        if (distanceList is ArrayList) {
                            val resultList = DistanceResultVOList()
                            resultList.distanceResultVOList = distanceList
                            DOrderListChangeRouteActivity.start(activity, fromPoint, toPoint, resultList, routeKey, page)
                        }
                    }
                }
            }

            // Loads the order detail before opening anything. A null rideId skips the request.
            CARPOOL_RIDE_DETAIL_FROM_RECORD -> {
                params?.let {
                    val rideId = it[RIDE_ID] as String?
                    rideId?.let { id ->
                        val orderDetailCase: UserCase<GetOrderDetailResp, GetOrderDetailResp, OrderDetailParam> =
                            OrderDetailCase()
                        // The request is made as the current user, whose cid comes from
                        // UserManager. The case executes with that cid and the ride id.
                        val cid: String = UserManager.getCid()
                        // The result comes back later through OrderDetailCallback, which receives
                        // the ride id, the original params map and the activity. Any screen is
                        // therefore opened by that callback, not by this branch.
                        orderDetailCase.execute(OrderDetailParam(cid, id), OrderDetailCallback(id, it, activity))
                    }
                }
            }

            // Opens a pack detail from a PackageRouteEntity JSON. PACK_ENTITY and "ecoRouteType"
            // are required; the cast of "ecoRouteType" has no default here.
            DRIVER_PACK_RIDE_DETAIL_PACK -> {
                params?.let {
                    val packRideEntity = it[PACK_RIDE_ENTITY] as String?
                    val pack = it[PACK_ENTITY] as String?
                    val ecoRouteType = it["ecoRouteType"] as Int
                    val packEntity: PackEntity = gson.fromJson(pack, PackEntity::class.java)
                    val pr: PackageRouteEntity = gson.fromJson(
                        packRideEntity,
                        PackageRouteEntity::class.java
                    )
                    if (pr != null) {
                        // fromType is "22" when the entity's from type is 3, and "23" otherwise,
                        // which is the same rule as the temporary-route list branch.
                        val fromType = if (3 == pr.getFromType()) "22" else "23"
                        // All screen inputs travel as Intent extras under the literal keys below,
                        // so the receiving screen must read exactly these names. START_POINT,
                        // END_POINT and FROM_TYPE reuse the companion constants as keys.
                        val intent =  Intent().apply {
                            putExtra("page_type", pr.getPageType())
                            putExtra("usual_route_id", pr.getUsualRouteId())
                            putExtra("temporary_route_id", pr.getTemporaryRouteId())
                            putExtra("total_package_order_count", pr.getTotalPackageOrderCount())
                            putExtra(START_POINT, pr.getStartPoint())
                            putExtra(END_POINT, pr.getEndPoint())
                            putExtra("pack_entity", packEntity)
                            putExtra("total_package_order_count", pr.getTotalPackageOrderCount())
                            putExtra(FROM_TYPE, fromType)
                            putExtra("ecoType", ecoRouteType)
                            putExtra("ai_tracker", pr.getAiTracker())
                        }
                        PassengerOrderNavigator.startDriverPack(activity, intent)
                    }
                }
            }

            // Opens pack detail. jumpType 5 and 6 are area packs, 3 uses a PackageRouteEntity, 2
            // uses a usual route, and any other value uses a temporary route.
            DRIVER_PACK_RIDE_DETAIL -> {
                params?.let {
                    // The safe cast maps a missing or non-Int jumpType to -1, so such links take
                    // the temporary-route else branch.
                    val jumpType = it[JUMP_TYPE] as? Int ?: -1
                    when (jumpType) {
                        // Case 5 passes source "3" and the business name, while case 6 below
                        // passes "24" and the area name. Both use zero ids and a null fourth text
                        // field.
                        5 -> {
                            val pack = it[PACK_ENTITY] as String?
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val businessName = it[BUSINESS_NAME] as String?
                            val packEntity: PackEntity = gson.fromJson(pack, PackEntity::class.java)
                            val ecoRouteType = it["ecoRouteType"] as Int? ?: 0
                            PassengerOrderNavigator.openAreaPack(
                                activity,
                                "3",
                                packEntity,
                                totalPackageOrderCount,
                                0,
                                0,
                                businessName,
                                null,
                                aiTracker,
                                ecoRouteType
                            )
                        }

                        6 -> {
                            val pack = it[PACK_ENTITY] as String?
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val areaName = it[AREA_NAME] as String?
                            val packEntity: PackEntity = gson.fromJson(pack, PackEntity::class.java)
                            val ecoRouteType = it["ecoRouteType"] as Int? ?: 0
                            PassengerOrderNavigator.openAreaPack(
                                activity,
                                "24",
                                packEntity,
                                totalPackageOrderCount,
                                0,
                                0,
                                areaName,
                                null,
                                aiTracker,
                                ecoRouteType
                            )
                        }

                        // Case 3 opens only when PACK_RIDE_ENTITY is present and non-empty. Unlike
                        // the DRIVER_PACK_RIDE_DETAIL_PACK branch, it passes the count from params
                        // and a fixed ecoType of 0.
                        3 -> {
                            val pack = it[PACK_ENTITY] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val packEntity: PackEntity = gson.fromJson(pack, PackEntity::class.java)
                            if (it[PACK_RIDE_ENTITY] != null) {
                                val packRideEntity = it[PACK_RIDE_ENTITY] as String?
                                if (!TextUtils.isEmpty(packRideEntity)) {
                                    val packageRouteEntity: PackageRouteEntity = gson.fromJson(
                                        packRideEntity,
                                        PackageRouteEntity::class.java
                                    )
                                    if (packageRouteEntity != null) {
                                        val intent = Intent().apply {
                                            putExtra("page_type", packageRouteEntity.getPageType())
                                            putExtra("usual_route_id", packageRouteEntity.getUsualRouteId())
                                            putExtra("temporary_route_id", packageRouteEntity.getTemporaryRouteId())
                                            putExtra("total_package_order_count", totalPackageOrderCount)
                                            putExtra(START_POINT, packageRouteEntity.getStartPoint())
                                            putExtra(END_POINT, packageRouteEntity.getEndPoint())
                                            putExtra("pack_entity", packEntity)
                                            // Here the from type is forwarded as its own string,
                                            // so 3 becomes "3". No "22" or "23" mapping is applied
                                            // in this branch.
                                            putExtra(FROM_TYPE, packageRouteEntity.getFromType().toString())
                                            putExtra("ecoType", 0)
                                            putExtra("ai_tracker", packageRouteEntity.getAiTracker())
                                        }
                                        // Packs whose order_type is 1 or 2 use the startDriverPack
                                        // overload with the extra true argument. Any other
                                        // order_type uses the plain call.
                                        if (packEntity != null && (packEntity.order_type == 1 || packEntity.order_type == 2)) {
                                            PassengerOrderNavigator.startDriverPack(activity, intent, true)
                                        } else {
                                            PassengerOrderNavigator.startDriverPack(activity, intent)
                                        }
                                    }
                                }
                            }
                        }

                        // Case 2 parses ROUTE_ENTITY as a UsualRouteEntity and opens the
                        // usual-route pack with source "temp" and the code from getUsualRouteCode.
                        // For example, usual_route_type 3 gives "17".
                        2 -> {
                            val pack = it[PACK_ENTITY] as String?
                            val usualRouteStr = it[ROUTE_ENTITY] as String?
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val packEntity: PackEntity = gson.fromJson(pack, PackEntity::class.java)
                            val usualRouteEntity: UsualRouteEntity =
                                gson.fromJson(usualRouteStr, UsualRouteEntity::class.java)
                            val ecoRouteType =
                                it["ecoRouteType"] as Int? ?: 0
                            PassengerOrderNavigator.openUsualRoutePack(
                                activity,
                                usualRouteEntity.usual_route_id, 0, null, aiTracker,
                                "temp", getUsualRouteCode(
                                    usualRouteEntity
                                ), usualRouteEntity.start_poi, usualRouteEntity.end_poi,
                                totalPackageOrderCount, packEntity, ecoRouteType
                            )
                        }

                        else -> {
                            // Fallback for other jumpTypes. A non-null PACK_RIDE_ENTITY takes
                            // precedence. Only when that key is absent is the RouteEntity's
                            // route_info used, and with neither present nothing opens.
                            val pack = it[PACK_ENTITY] as String?
                            val routeStr = it[ROUTE_ENTITY] as String?
                            val aiTracker = it[AI_TRACK_INFO] as String?
                            val totalPackageOrderCount = it[TOTAL_PACK_ORDER_COUNT] as Int
                            val packEntity: PackEntity = gson.fromJson(pack, PackEntity::class.java)
                            val routeEntity: RouteEntity = gson.fromJson(
                                routeStr,
                                RouteEntity::class.java
                            )
                            val ecoRouteType =
                                it["ecoRouteType"] as Int? ?: 0
                            // When the key is present but its string is empty, the branch ends
                            // without opening anything. It does not fall through to the route_info
                            // path.
                            if (it[PACK_RIDE_ENTITY] != null) {
                                val jsonStr = it[PACK_RIDE_ENTITY] as String?
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    val packageRouteEntity: PackageRouteEntity =
                                        gson.fromJson(jsonStr, PackageRouteEntity::class.java)
                                    if (packageRouteEntity != null) {
                                        val intent = Intent().apply {
                                            putExtra("page_type", packageRouteEntity.getPageType())
                                            putExtra("usual_route_id", packageRouteEntity.getUsualRouteId())
                                            putExtra("temporary_route_id", packageRouteEntity.getTemporaryRouteId())
                                            putExtra("total_package_order_count", totalPackageOrderCount)
                                            putExtra(START_POINT, packageRouteEntity.getStartPoint())
                                            putExtra(END_POINT, packageRouteEntity.getEndPoint())
                                            putExtra("pack_entity", packEntity)
                                            putExtra(FROM_TYPE, packageRouteEntity.getFromType().toString())
                                            putExtra("ecoType", ecoRouteType)
                                            putExtra("ai_tracker", packageRouteEntity.getAiTracker())
                                        }
                                        PassengerOrderNavigator.startDriverPack(activity, intent)
                                    }
                                }
                            } else if (routeEntity.route_info != null) {
                                // Same "22"/"23" rule on route_type as the list branch. The
                                // temporary-route pack receives the route id, type, points and the
                                // ecoRouteType read above.
                                val fromType = if (3L == routeEntity.route_info.route_type) "22" else "23"
                                PassengerOrderNavigator.openTemporaryRoutePack(
                                    activity,
                                    routeEntity.route_info.id, routeEntity.route_info.route_type.toInt(), 0,
                                    null, null, aiTracker,
                                    "temp", fromType, routeEntity.route_info.start_point,
                                    routeEntity.route_info.end_point,
                                    totalPackageOrderCount, packEntity, ecoRouteType
                                )
                            }
                        }
                    }
                }
            }

            // Opens the inner-city order list for all destinations. It needs no params.
            D_INNER_CITY_ORDER_LIST -> {
                DInnerCityOrderListActivity.startAllDestinations(activity)
            }

            // Despite the local name, the value comes from RIDE_ID and is forwarded as a string. A
            // null value opens nothing.
            STATION_RIDE_DETAIL -> {
                params?.let {
                    val rideStr = it[RIDE_ID] as String?
                    rideStr?.let {
                        POrderCheapCarpoolActivity.start(activity, it)
                    }
                }
            }

            // Opens the nearby business district page. "isAll", "isInter" and "isShowFirstLevel"
            // must all be Ints, and the region comes from "businessDistrict" JSON.
            NEAR_BUSINESS_DISTRICT_PAGE -> {
                params?.let {
                    val businessDistrictStr = it["businessDistrict"] as String?
                    val region: BusinessStatEntity = gson.fromJson(
                        businessDistrictStr,
                        BusinessStatEntity::class.java
                    )
                    val isAll = it["isAll"] as Int
                    val isInter = it["isInter"] as Int
                    val isShowFirstLevel = it["isShowFirstLevel"] as Int
                    ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(activity, isInter, isAll, region, isShowFirstLevel, 0)
                }
            }

            // Picks an end point on a map. The "source" value decides the path: anything other
            // than 1, including absent, uses the business-type starter; 1 uses the result-based
            // starter.
            DRIVER_SELECT_ENDPOINT_ORDER -> {
                params?.let {
                    val startPointStr = it[START_POINT] as String?
                    val form = it["source"] as Int?
                    var startPoint: MapPointEntity? = JsonUtils.fromJson(startPointStr, MapPointEntity::class.java)
                    // This path ignores requestCode and uses fixed codes 111 and 103. The start
                    // point may be null when the JSON is missing.
                    if (form == null || form != 1) {
                        MapSelectPointActivity.startWithBusinessType(
                            activity, startPoint,
                            null, 2, 111,
                            103
                        )
                    } else {
                        // The source-1 path opens only with a requestCode. The "from" value tells
                        // the picker where the start came from: 1 when it was rebuilt from the
                        // current location, 2 when the caller supplied it.
                        requestCode?.let { code ->
                            var from = 1
                            if (null == startPoint) { // 没有起点,重新定位
                                startPoint = LocationHelper.getInstance().buildMapPoint()
                                // For example, a null startPoint is replaced by LocationHelper's
                                // current map point and from stays 1. A parsed startPoint keeps
                                // its value and sets from to 2.
                                from = 1
                            } else {
                                from = 2
                            }
                            MapSelectPointActivity.start(
                                activity,
                                startPoint,
                                null,
                                from,
                                code,
                                103,
                                3
                            )
                        }
                    }
                }
            }

            // Only a non-null, non-empty URL opens the web view, which is given an empty title and
            // three false flags.
            WEB_VIEW -> {
                params?.let {
                    val url = it[URL] as String?
                    url?.takeIf { it.isNotEmpty() }?.let {  WebviewActivity.start(activity, it, "", false, false, false) }
                }
            }

            // AD_INFO must be a non-null String of AdEntityVO JSON. AdReporter then carries out
            // the ad's own action.
            TEXT_AD -> {
                params?.let {
                    val adEntityVOStr = it[AD_INFO] as String
                    val adVo: AdEntityVO = gson.fromJson(adEntityVOStr, AdEntityVO::class.java)
                    AdReporter.handleAdVoAction(activity, adVo)
                }
            }

            // Opens driver order detail. Here jumpType defaults to 1, not -1, so a link without
            // jumpType takes the route-based case 1. Values outside 1 to 7 do nothing.
            DRIVER_ORDER_DETAIL -> {
                params?.let {
                    val jumpType = it[JUMP_TYPE] as? Int ?: 1
                    when (jumpType) {
                        // Case 1 builds the detail from an order list model and a RouteEntity.
                        // POSITION must be an Int.
                        1 -> {
                            val orderListNormalModelStr = it[ORDER_LIST_NORMAL_MODEL] as String?
                            val routeEntityStr = it[ROUTE_ENTITY] as String?
                            val sortStr = it[SORT_STR] as String?
                            val aiTrackInfo = it[AI_TRACK_INFO] as String?
                            val position = it[POSITION] as Int
                            val orderListNormalModel: DriverOrderListNormalModel = gson.fromJson(orderListNormalModelStr, DriverOrderListNormalModel::class.java)
                            val routeEntity: RouteEntity? = gson.fromJson(routeEntityStr, RouteEntity::class.java)
                            // The detail opens only when the route, its route_info and the model's
                            // ride are all non-null. This makes the later non-null assertions on
                            // route_info hold.
                            if (routeEntity != null && routeEntity.route_info != null && orderListNormalModel.ride != null) {
                                // Same "22"/"23" rule on route_type. Auto-bidding is passed as 1
                                // only when auto_bidding_state equals 1; any other state gives 0.
                                val fromType = if (3L == routeEntity.route_info?.route_type) "22" else "23"
                                PassengerOrderNavigator.startDriverOrderDetailForResult(
                                    activity,
                                    orderListNormalModel.ride.id.toString(),
                                    fromType,
                                    orderListNormalModel.addressModel?.getStartDistance(),
                                    orderListNormalModel.addressModel?.getEndDistance(),
                                    orderListNormalModel.ride.match_percent,
                                    routeEntity.route_info?.start_point,
                                    routeEntity.route_info?.end_point,
                                    position,
                                    requestCode ?: 0,
                                    sortStr,
                                    routeEntity.route_info!!.id,
                                    0L,
                                    if (routeEntity.route_info?.auto_bidding_state == 1) 1 else 0,
                                    routeEntity.route_info!!.has_sameway_friends,
                                    aiTrackInfo,
                                    orderListNormalModel.ride.candidate_ride_line_id,
                                    orderListNormalModel.ecoType,
                                    routeEntity.route_info!!.plan_start_time
                                )

                            }
                        }

                        // Case 2 needs only a non-empty ride id. It opens the detail with
                        // reminder, passing false and the fixed source "34".
                        2 -> {
                            val rideId = it[RIDE_ID] as String?
                            if (!rideId.isNullOrEmpty()) {
                                PassengerOrderNavigator.openOrderDetailWithRemind(
                                    activity,
                                    rideId,
                                    false,
                                    "34")
                            }
                        }

                        // Case 3 is the multi-ride detail. It combines the order list model, a
                        // MultiOrderListPageEntity from the "params" entry, and optional main and
                        // second rides.
                        3 -> {
                            val position =
                                it[POSITION] as Int
                            val orderListNormalModelStr =
                                it[ORDER_LIST_NORMAL_MODEL] as String?
                            val coupon = it["coupon_id"] as String?
                            val paramsEntity = it["params"] as String?
                            val model: DriverOrderListNormalModel = gson.fromJson(
                                orderListNormalModelStr,
                                DriverOrderListNormalModel::class.java
                            )
                            // The flag type on the model is set to 2 before any field is read or
                            // passed on.
                            model.setFlagType(2)
                            val pageEntity: MultiOrderListPageEntity = gson.fromJson(
                                paramsEntity,
                                MultiOrderListPageEntity::class.java
                            )
                            val mainRideStr = it["mainRideEntity"] as String?
                            val secondRideStr =
                                it["secondRideEntity"] as String?
                            var mainRideEntity =
                                gson.fromJson(mainRideStr, RideEntity::class.java)
                            // Gson returns null for a null input, so a missing "mainRideEntity"
                            // falls back to the page entity's main ride.
                            if (null == mainRideEntity) mainRideEntity = pageEntity.getMainRide()
                            val secondRideEntity: RideEntity? =
                                gson.fromJson(secondRideStr, RideEntity::class.java)
                            val ecoType: Int = model.ecoType
                            var startTopName = ""
                            var endTopName = ""
                            val fromPoi = model.ride?.from_poi
                            val toPoi = model.ride?.to_poi
                            if (null != model.ride) {
                                // The top names start as empty strings and take the ride's from
                                // and to POI business names only when those are non-empty, so
                                // missing POIs pass "" rather than null.
                                if (fromPoi != null && !TextHelper.isEmpty(
                                        fromPoi.business
                                    )
                                ) {
                                    startTopName = fromPoi.business
                                }
                                if (toPoi != null && !TextHelper.isEmpty(
                                        toPoi.business
                                    )
                                ) {
                                    endTopName = toPoi.business
                                }
                            }
                            // A second ride switches to the two-ride order detail, with source "6"
                            // and fixed values 1, 3 and 201, and both rides passed as a vararg
                            // array. Without a second ride the multi-ride detail opens instead.
                            if (null != secondRideEntity) {
                                PassengerOrderNavigator.startDriverOrderDetailForResult(
                                    activity,
                                    model.ride.id.toString(),
                                    pageEntity.basicRouteEntity?.id ?: 0L,
                                    pageEntity.usualRouteEntity?.usual_route_id ?: 0L,
                                    "6",
                                    startTopName,
                                    endTopName,
                                    model.ride.match_percent,
                                    1,
                                    position,
                                    pageEntity.isExtra_close_if_bid(),
                                    3,
                                    201,
                                    model.ride.ai_tracker,
                                    model.ride.candidate_ride_line_id,
                                    ecoType,
                                    model.ride.bid_type,
                                    *arrayOf<RideEntity?>(
                                        mainRideEntity,
                                        secondRideEntity
                                    )
                                )
                            } else {
                                var startPoint: MapPointEntity? = null
                                var endPoint: MapPointEntity? = null
                                // The start and end points come from the basic route when there is
                                // one, otherwise from the usual route. When neither exists, both
                                // stay null.
                                if (null != pageEntity.basicRouteEntity) {
                                    startPoint = pageEntity.basicRouteEntity?.start_point
                                    endPoint = pageEntity.basicRouteEntity?.end_point
                                } else if (null != pageEntity.usualRouteEntity) {
                                    startPoint = pageEntity.usualRouteEntity?.start_poi
                                    endPoint = pageEntity.usualRouteEntity?.end_poi
                                }
                                // Both ride ids and both candidate line ids are passed, along with
                                // the coupon id and source "59", and requestCode or 0.
                                PassengerOrderNavigator.openMultiRideDetail(
                                    activity,
                                    2,
                                    mainRideEntity.getLongId(),
                                    model.ride.id,
                                    pageEntity.basicRouteEntity?.id ?: 0L,
                                    pageEntity.usualRouteEntity?.usual_route_id ?: 0L,
                                    mainRideEntity.candidate_ride_line_id,
                                    model.ride.candidate_ride_line_id,
                                    "59",
                                    ecoType,
                                    startPoint,
                                    endPoint,
                                    coupon,
                                    requestCode ?: 0,
                                    model.ride.mix_order,
                                    model.ride.bid_type,
                                    model.ride.last_ride_bid_type
                                )
                            }
                        }

                        // Case 4 reads the list model from ORDER_LIST_NORMAL_MODEL, whatever its
                        // local name suggests, and parses ROUTE_ENTITY as a UsualRouteEntity.
                        4 -> {
                            val usualRouteEntityStr = it[ORDER_LIST_NORMAL_MODEL] as String?
                            val routeEntityStr = it[ROUTE_ENTITY] as String?
                            val sortStr = it[SORT_STR] as String?
                            val aiTrackInfo = it[AI_TRACK_INFO] as String?
                            val position = it[POSITION] as Int
                            val orderListNormalModel: DriverOrderListNormalModel =
                                gson.fromJson(
                                    usualRouteEntityStr,
                                    DriverOrderListNormalModel::class.java
                                )
                            val usualRouteEntity: UsualRouteEntity? = gson.fromJson(
                                routeEntityStr,
                                UsualRouteEntity::class.java
                            )
                            // The detail opens only with both a usual route and a ride. The basic
                            // route id is fixed to 0 and the usual route's own id is passed, which
                            // is the reverse of case 1.
                            if (usualRouteEntity != null && orderListNormalModel.ride != null) {
                                val basicRouteId = 0L
                                // Auto-bidding is 1 only for auto_bidding_state 1. The route code
                                // comes from getUsualRouteCode, so usual_route_type 2 yields "2".
                                val autoBidding = if (usualRouteEntity.auto_bidding_state == 1) 1 else 0
                                val usualRouteId = usualRouteEntity.usual_route_id
                                PassengerOrderNavigator.startDriverOrderDetailForResult(
                                    activity,
                                    orderListNormalModel.ride.id.toString(),
                                    getUsualRouteCode(usualRouteEntity),
                                    orderListNormalModel.addressModel?.getStartDistance(),
                                    orderListNormalModel.addressModel?.getEndDistance(),
                                    orderListNormalModel.ride.match_percent,
                                    usualRouteEntity.start_poi,
                                    usualRouteEntity.end_poi,
                                    position,
                                    requestCode?:0, sortStr,basicRouteId,usualRouteId,autoBidding ,0, aiTrackInfo,
                                    orderListNormalModel.ride.candidate_ride_line_id,
                                    orderListNormalModel.ecoType, usualRouteEntity.plan_start_time
                                )

                            }
                        }

                        // Case 5 opens detail from the list model alone. Its fromType is the
                        // model's order-from-type converted to a string, and it requires POSITION
                        // and IS_END_POINT_LIST to be present.
                        5 -> {
                            val orderListNormalModelStr =
                                it[ORDER_LIST_NORMAL_MODEL] as String?
                            val sortStr = it[SORT_STR] as String?
                            val aiTrackInfo = it[AI_TRACK_INFO] as String?
                            val position = it[POSITION] as Int
                            it[IS_END_POINT_LIST] as Boolean
                            val routeEntityStr = it[ROUTE_ENTITY] as String?
                            gson.fromJson(routeEntityStr, UsualRouteEntity::class.java)
                            val orderListNormalModel: DriverOrderListNormalModel = gson.fromJson(
                                orderListNormalModelStr,
                                DriverOrderListNormalModel::class.java
                            )
                            val fromType = orderListNormalModel.getOrderFromType().toString()
                            PassengerOrderNavigator.startDriverOrderDetailForResult(
                                activity,
                                orderListNormalModel.ride.id.toString(),
                                true,
                                fromType,
                                position,
                                requestCode ?: 0,
                                sortStr,
                                if (orderListNormalModel.ride.from_poi != null) orderListNormalModel.ride.from_poi.business else "",
                                if (orderListNormalModel.ride.to_poi != null) orderListNormalModel.ride.to_poi.business else "",
                                orderListNormalModel.ride.match_percent,
                                aiTrackInfo,
                                orderListNormalModel.ride.candidate_ride_line_id,
                                orderListNormalModel.ecoType
                            )
                        }

                        // Same launch as case 5, without reading IS_END_POINT_LIST or
                        // ROUTE_ENTITY.
                        6 -> {
                            val orderListNormalModelStr =
                                it[ORDER_LIST_NORMAL_MODEL] as String?
                            val sortStr = it[SORT_STR] as String?
                            val aiTrackInfo = it[AI_TRACK_INFO] as String?
                            val position = it[POSITION] as Int
                            val orderListNormalModel: DriverOrderListNormalModel = gson.fromJson(
                                orderListNormalModelStr,
                                DriverOrderListNormalModel::class.java
                            )
                            val fromType = orderListNormalModel.getOrderFromType().toString()
                            PassengerOrderNavigator.startDriverOrderDetailForResult(
                                activity,
                                orderListNormalModel.ride.id.toString(),
                                true,
                                fromType,
                                position,
                                requestCode ?: 0,
                                sortStr,
                                if (orderListNormalModel.ride.from_poi != null) orderListNormalModel.ride.from_poi.business else "",
                                if (orderListNormalModel.ride.to_poi != null) orderListNormalModel.ride.to_poi.business else "",
                                orderListNormalModel.ride.match_percent,
                                aiTrackInfo,
                                orderListNormalModel.ride.candidate_ride_line_id,
                                orderListNormalModel.ecoType
                            )
                        }

                        // Case 7 differs from 5 and 6 only in taking fromType directly from the
                        // FROM_TYPE entry, which may be null, instead of from the model.
                        7 -> {
                            val orderListNormalModelStr =
                                it[ORDER_LIST_NORMAL_MODEL] as String?
                            it[ROUTE_ENTITY] as String?
                            val aiTrackInfo = it[AI_TRACK_INFO] as String?
                            val sortStr = it[SORT_STR] as String?
                            val position = it[POSITION] as Int
                            val fromType = it[FROM_TYPE] as String?
                            val orderListNormalModel: DriverOrderListNormalModel = gson.fromJson(
                                orderListNormalModelStr,
                                DriverOrderListNormalModel::class.java
                            )
                            PassengerOrderNavigator.startDriverOrderDetailForResult(
                                activity,
                                orderListNormalModel.ride.id.toString(),
                                true,
                                fromType,
                                position,
                                requestCode ?: 0,
                                sortStr,
                                if (orderListNormalModel.ride.from_poi != null) orderListNormalModel.ride.from_poi.business else "",
                                if (orderListNormalModel.ride.to_poi != null) orderListNormalModel.ride.to_poi.business else "",
                                orderListNormalModel.ride.match_percent,
                                aiTrackInfo,
                                orderListNormalModel.ride.candidate_ride_line_id,
                                orderListNormalModel.ecoType
                            )
                        }

                        else -> {
                        }
                    }
                }
            }

            // Handles an advertisement. "cashModel" starts a goods payment flow, and
            // "allCashModel" runs the ad's own action. Either, both or neither may be present, and
            // each is handled independently in that order.
            COMMON_ADVERTISEMENT -> {
                params?.let {
                    val cashModelStr = it["cashModel"] as String?
                    var desc = ""
                    cashModelStr?.let { cashModel ->
                        val model: CashCouponAdContent = gson.fromJson(cashModel, CashCouponAdContent::class.java)
                        // The description is read only when adInfo exists and has non-empty rich
                        // content. Malformed rich content is printed and leaves the description as
                        // "".
                        if (null != model.adInfo && !TextUtils.isEmpty(model.adInfo.richContent)) {
                            try {
                                val json = JSONObject(model.adInfo.richContent)
                                // optString returns "" when the "weekly_card_description" key is
                                // missing. For new goods the model's goodsDesc replaces the value
                                // read from the JSON.
                                var description: String = json.optString("weekly_card_description", "")
                                if (model.newGoods) {
                                    description = model.goodsDesc
                                }
                                desc = description
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // 获取支付器
                        val payFragment = CommonPayFragment.newInstance(1)
                        // The payment fragment is added without a container and committed
                        // synchronously, so it is attached before showNewGoodsPay is called on it.
                        // Allowing state loss lets the commit run even after the activity's state
                        // has been saved.
                        activity.supportFragmentManager.beginTransaction().add(
                            payFragment,
                            CommonPayFragment::class.java.simpleName) .commitNowAllowingStateLoss()
                        // 开始支付
                        payFragment.showNewGoodsPay(
                            PayResultCallback(cashModel, this, it, activity),
                            model.sellPrice,
                            model.cardId,
                            model.couponSetIds,
                            model.goodsCode,
                            model.goodsSign,
                            model.newGoods,
                            model.sign,
                            "driver_radar",
                            desc,
                            model.adInfo,
                            model.isPayLaterOpenFlag,
                            model.isPayLaterShowFlag,
                            model.goodsList
                        )
                    }
                    // The "allCashModel" JSON is parsed separately. Its ad action runs after any
                    // payment flow started above.
                    val allCashModelStr = it["allCashModel"] as String?
                    if(null != allCashModelStr){
                        val model = gson.fromJson(allCashModelStr, CashCouponAdContent::class.java)
                        // The URL is rewritten only when it is non-empty, so an ad without a URL
                        // is passed to AdReporter unchanged.
                        val crossUrl = model?.adInfo?.information?.adUrl
                        if (!crossUrl.isNullOrEmpty()) {
                            // The flag is true only when the model's isPayLaterShowFlag is true
                            // and the experiment resolves to its test group. Comparing with true
                            // also treats a null flag as false.
                            val isPayLater = model?.let {
                                it.isPayLaterShowFlag == true && isPayLaterExperimentOn()
                            } ?: false
                            // The flag is appended as an extra query parameter. For example, an
                            // adUrl ending in "?id=5" becomes "...?id=5&payLaterShowFlag=false".
                            model?.adInfo?.information?.adUrl = "${model?.adInfo?.information?.adUrl}&payLaterShowFlag=$isPayLater"
                        }
                        if (model != null) AdReporter.handleAdVoAction(activity, model.getAdInfo())
                    }

                }
            }

            // RIDE_ID must be a non-null String here. The pin seat detail opens with a null third
            // argument.
            DRIVER_PIN_SEAT_DETAIL -> {
                params?.let {
                    val rideId = it[RIDE_ID] as String
                    PassengerOrderNavigator.openPinSeatDetail(activity, rideId, null)
                }
            }
            else -> {
            }

        }
    }

    /**
     * Builds the auto-bidding settings launch for a temporary RouteEntity. It returns without
     * launching when the activity or route_info is null.
     */
    private fun openAutoBiddingForRoute(
        activity: FragmentActivity?,
        routeEntity: RouteEntity?,
        autoBiddingInfoEntity: AutoBiddingInfoEntity?,
        req_src: Int,
        isFromMulti: Int,
        seatCount: Int?,
        available_start_time_from: String?,
        available_start_time_to: String?
    ) {
        val routeInfo = routeEntity?.route_info
        if (null == activity || null == routeInfo) return
        // Special routes are those with route_type 7, the same literal used by
        // DRIVER_ROUTE_PUBLISH.
        val isSpecial: Boolean = (7L == routeInfo.route_type)
        val setting = routeInfo.auto_bidding_state == 1 // 是否设置了自动抢单
        // A missing plan_start_time becomes "". The end time starts empty and is filled only from
        // saved auto-bidding data.
        var beginTime: String? = if (null != routeInfo.plan_start_time) routeInfo.plan_start_time else ""
        var endTime = ""
        val zhongzhuan = routeInfo.multi_close_type == 1
        var seatsCount = 0
        var dNum = 0
        // Seat count and the same-way friends value are taken from the route only when seats_count
        // is non-zero. For example, seats_count 3 with has_sameway_friends 1 gives 3 and 1, while
        // seats_count 0 leaves both at 0.
        if (0 != routeInfo.seats_count) {
            seatsCount = routeInfo.seats_count
            dNum = routeInfo.has_sameway_friends
        }
        var discomfort = 0
        var priceCoupon = 1  // 默认开
        // Saved auto-bidding info overrides the friends value, whatever the route said, and
        // supplies the discomfort and coupon settings. Without it, discomfort stays 0 and the
        // coupon setting stays 1.
        if (null != autoBiddingInfoEntity) {
            dNum = autoBiddingInfoEntity.has_sameway_friends
            discomfort = autoBiddingInfoEntity.has_body_discomfort
            priceCoupon = autoBiddingInfoEntity.driver_coupon_setting
            // The saved time window replaces the plan time only when auto-bidding is already on.
            // For a route with it off, beginTime stays the plan start time and endTime stays "".
            if (setting) {
                // 已开自动抢单，则取保存的计划时间
                beginTime = autoBiddingInfoEntity.plan_earliest_time
                endTime = autoBiddingInfoEntity.plan_latest_time
            }
        }

        // The route is passed in the third slot with null for the usual route. The fixed 204 and 0
        // here differ from the usual-route helper, which passes 204 and 1.
        AutoBiddingSettingActivity.startFromActivity(
            activity,
            null,
            routeEntity,
            dNum,
            discomfort,
            seatsCount,
            setting,
            isSpecial,
            beginTime,
            endTime,
            routeInfo.start_point,
            routeInfo.end_point,
            autoBiddingInfoEntity,
            zhongzhuan,
            204,
            0,
            req_src,
            priceCoupon, isFromMulti, seatCount, available_start_time_from, available_start_time_to
        )
    }

    /**
     * Usual-route counterpart of openAutoBiddingForRoute, called from DRIVER_AUTO_BIDDING case 2.
     * It accepts any Activity and launches nothing when usualRouteEntity is null.
     */
    fun openAutoBiddingForUsualRoute(
        activity: Activity?,
        usualRouteEntity: UsualRouteEntity?,
        autoBiddingInfoEntity: AutoBiddingInfoEntity?,
        req_src: Int,
        isFromMulti: Int,
        seatCount: Int?,
        available_start_time_from : String?,
        available_start_time_to : String?
    ) {
        var has_sameway_friends = 0
        var has_body_discomfort = 0
        var seats_count = 0
        var driver_coupon_setting = 1 // 默认开
        // Unlike the temporary-route helper, seats and the other settings come only from the saved
        // auto-bidding info. Without it, seats, friends and discomfort are 0 and the coupon
        // setting is 1.
        if (null != autoBiddingInfoEntity) {
            seats_count = autoBiddingInfoEntity.seats_count
            has_sameway_friends = autoBiddingInfoEntity.has_sameway_friends
            has_body_discomfort = autoBiddingInfoEntity.has_body_discomfort
            driver_coupon_setting = autoBiddingInfoEntity.driver_coupon_setting
        }
        usualRouteEntity?.let {
            var beginTime = it.plan_start_time
            // Empty plan times are passed on as they are. Only a non-empty value without a colon
            // is reformatted.
            if (!TextHelper.isEmpty(beginTime)) {
                // Plan time given as "HHmm" is turned into "HH:mm"
                if (!beginTime.contains(":")) {
                    // For "0730", substring(0, 2) gives "07" and substring(2, 4) gives "30",
                    // producing "07:30". A colon-free value shorter than four characters would
                    // make substring throw.
                    beginTime = beginTime.substring(0, 2) + ":" + beginTime.substring(2, 4)
                }
            }
            // The auto-bidding flag is true only for auto_bidding_state 1, and the special flag
            // uses type 7. The end time is always "", and the transfer flag always false.
            AutoBiddingSettingActivity.startFromActivity(
                activity,
                it,
                null,
                has_sameway_friends,
                has_body_discomfort,
                seats_count,
                it.auto_bidding_state == 1,
                it.type ==7,
                beginTime,
                "",
                it.start_poi,
                it.end_poi,
                autoBiddingInfoEntity,
                false,
                204,
                1,
                req_src,
                driver_coupon_setting, isFromMulti, seatCount, available_start_time_from, available_start_time_to
            )
        }

    }

    /**
     * Maps usual_route_type to the code string used by the package list, pack detail and order
     * detail branches.
     */
    fun getUsualRouteCode(usualRouteEntity: UsualRouteEntity?): String? {
        // Type 1 gives "1", type 2 gives "2" and type 3 gives "17". Any other type, or a null
        // entity, falls through to "".
        usualRouteEntity?.let {
            if (it.usual_route_type == 1) {
                return "1"
            } else if (it.usual_route_type == 2) {
                return "2"
            } else if (it.usual_route_type == 3) {
                return "17"
            }
        }
        return ""
    }

    // Whether the pay-later experiment resolves to the "test_1" group
    private fun isPayLaterExperimentOn(): Boolean {
        // The experiment key is taken from the current dynamic config on every call, so a config
        // change is picked up the next time an ad link is handled.
        val config = DynamicConfigManager.getInstance().getConfig()
        val key = config.getDDUseFirstPayLater_d()
        val value = TestKeyResolver.resolveTestKey(key)
        // Only an exact match on the resolved group string counts. A null or unknown group returns
        // false.
        return "test_1" == value
    }

    /**
     * Constants shared by openActivity and its callers. They fall into three groups: authority
     * names for the URL, keys into the params map, and route-detail modes.
     */
    companion object {
        const val SCHEME = "belralor"

        /**
         * Each authority value must match the URL's authority exactly and case-sensitively. Some
         * are class-like names and one ("chooseCityVC") uses a different casing style, so callers
         * must copy them verbatim.
         */
        const val DRIVER_ALTER_ORDER = "DriverAlterOrder"
        const val ADD_USUAL_ROUTE = "AddUsualRoute"
        const val COMMON_ROUTES_LIST_PAGE = "DCommonRoutesListPage"
        const val DRIVER_ROUTE_PUBLISH = "DriverRoutePublish"
        const val DRIVER_ORDER_DETAIL = "DriverOrderDetail"
        const val PERSONAL_HOME_PAGE = "PersonalHomePage"
        const val DRIVER_PACK_RIDE_DETAIL = "DriverPackRideDetail"
        const val DRIVER_SELECT_ENDPOINT_ORDER = "DriverSelectEndpointOrder"
        const val NEAR_BUSINESS_DISTRICT_PAGE = "NearBusinessDistrictPage"
        const val DRIVER_PACK_RIDE_DETAIL_PACK = "DriverPackRideDetailPack"
        const val DRIVER_PACK_RIDE_LIST = "DriverPackRideList"
        const val TEXT_AD = "TextAd"
        const val WEB_VIEW = "WebView"
        const val DRIVER_SECURITY_CONTACT = "DriverSecurityContact"
        const val DRIVER_SECURITY_CONTACT_LIST = "DriverSecurityContactList"
        const val D_TEMP_ROUTE_RIDE_LIST = "DTempRouteRideList"
        const val DRIVER_AUTO_BIDDING = "Driver_Auto_Bidding"
        const val COMMON_ADVERTISEMENT = "Common_Advertisement"
        const val TAXI_RIDE_DETAIL = "TaxiRideDetail"
        const val CARPOOL_RIDE_DETAIL_FROM_RECORD = "CarpoolRideDetailFromRecord"
        const val D_ORDER_LIST_CHANGE_ROUTE = "DOrderListChangeRouteActivity"
        const val NOTICE_BOX = "NoticeBox"
        const val MESSAGE_BOX = "MessageBox"
        const val FRIEND_CHAT = "FriendChat"
        const val P_ROUTE_DETAIL = "PRouteDetailActivity"
        const val SCHEMA_ACTIVITY = "SchemaActivity"
        const val CREDIT_SCORE_DETAIL = "CreditScoreDetail"
        const val DIDA_NAVI_WARN = "DidaNaviWarn"
        const val D_INNER_CITY_ORDER_LIST = "DInnerCityOrderListActivity"
        const val D_SEAT_ORDER_DETAIL = "DSeatOrderDetailActivity"
        const val DRIVER_PIN_SEAT_DETAIL = "DriverPinSeatDetail"
        const val CHOOSE_CITY = "chooseCityVC"
        const val STATION_RIDE_DETAIL = "StationRideDetail"

        /**
         * Keys into the params map. Values stored under ROUTE_ENTITY, PACK_ENTITY,
         * PACK_RIDE_ENTITY, ORDER_LIST_NORMAL_MODEL, RIDE_ITEM_INFO and AD_INFO are JSON strings
         * parsed with Gson. START_POINT, END_POINT and FROM_TYPE also serve as Intent extra keys.
         */
        const val ROUTE_ENTITY = "routeEntity"
        const val PACK_ENTITY = "packEntity"
        const val PACK_RIDE_ENTITY = "packRideEntity"
        const val ORDER_LIST_NORMAL_MODEL = "orderListNormalModel"
        const val RIDE_ITEM_INFO = "rideItemInfo"
        const val POSITION = "position"
        const val SORT_STR = "sortStr"
        const val AI_TRACK_INFO = "aiTrackInfo"
        const val FROM_TYPE = "fromType"
        const val TOTAL_PACK_ORDER_COUNT = "totalPackOrderCount"
        const val AD_INFO = "adInfo"
        const val URL = "url"
        const val JUMP_TYPE = "jumpType"
        const val RIDE_ID = "rideId"
        const val ROUTE_ID = "routeId"
        const val ROUTE_TYPE = "routeType"
        const val AREA_NAME = "areaName"
        const val DEST_CITY_ID = "destCityId"
        const val IS_END_POINT_LIST = "isEndPointList"
        const val BUSINESS_NAME = "businessName"
        const val SEARCH_TYPE = "search_type"
        const val IS_MULTI = "isMulti"
        const val START_POINT = "startPoint"
        const val END_POINT = "endPoint"
        const val NOTICE_MESSAGE = "noticeMessage"

        /**
         * Values of the "type" entry for P_ROUTE_DETAIL: 1 opens from a ride entity, 2 opens from
         * an order by ride id.
         */
        const val ROUTE_DETAIL_FROM_RIDE = 1
        const val ROUTE_DETAIL_FROM_ORDER = 2
    }
}
