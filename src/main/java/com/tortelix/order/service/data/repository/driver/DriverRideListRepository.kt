/*
 * Turns driver nearby-ride parameter objects into DriverRideListApi calls. It covers intercity and
 * inner-city lists, each in a plain and a fuzzy variant, plus a second inner-city list endpoint.
 * Every method first picks a sort value from the params. It then forwards the params positionally
 * with some fixed literals and returns the API's Observable without subscribing or transforming
 * it. The API is created lazily through OrderEngine on first access and shared by all five
 * methods, so callers need no setup call.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverRideListApi
import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverRideListRepository
import io.reactivex.Observable

class DriverRideListRepository : IDriverRideListRepository {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one API
     * instance.
     */
    private val driverRideListApi: DriverRideListApi by lazy { createApi() }

    private fun createApi(): DriverRideListApi {
        return OrderEngine.getInstance().createApi<DriverRideListApi>(DriverRideListApi::class.java)
    }

    override fun getInterNearByOrderList(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp> {
        // With the driver order filter on, carpoolTypeChoose is sent as the sort value; otherwise
        // carpoolOrderBy is. For example, isDriverOrderFilter true with carpoolTypeChoose X sends
        // X whatever carpoolOrderBy holds. The other four methods repeat this same choice, so
        // changing the rule means editing each of them.
        val sortType = if (params.isDriverOrderFilter) {
            params.carpoolTypeChoose
        } else {
            params.carpoolOrderBy
        }
        // Order must track the API declaration because nothing here is named. The trailing "{}"
        // and 4 are fixed for this call and never come from params.
        return driverRideListApi.getNearByOrderListInter(
            params.gray_type,
            params.userCid,
            params.routeId,
            params.routeType,
            params.destCity,
            params.orderBy,
            sortType,
            params.timeOrderBy,
            params.pageSource,
            params.aiTrackInfo,
            params.page,
            params.pageSize,
            params.couponSetIds,
            params.planStartDate,
            params.ecoRouteType,
            params.destEndCityList,
            params.search_type,
            params.dateListChoose,
            params.tollFeeTypeListChoose,
            params.area_type,
            params.dest_area_list,
            params.dest_end_point_list,
            params.ride_type_list,
            "{}",
            params.centerLongitude,
            params.centerLatitude,
            4
        )
    }

    override fun getInterNearByOrderListFuzzy(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp> {
        val sortType = if (params.isDriverOrderFilter) {
            params.carpoolTypeChoose
        } else {
            params.carpoolOrderBy
        }
        // Compared with getInterNearByOrderList, this sends the literal 0 in the sixth position
        // where that call sends params.orderBy. It omits pageSource, aiTrackInfo and search_type.
        // It moves planStartDate ahead of paging and couponSetIds after destEndCityList, and it
        // sends an empty string and 5 instead of "{}" and 4.
        return driverRideListApi.getNearByOrderListInterFuzzy(
            params.gray_type,
            params.userCid,
            params.routeId,
            params.routeType,
            params.destCity,
            0,
            sortType,
            params.timeOrderBy,
            params.planStartDate,
            params.page,
            params.pageSize,
            params.ecoRouteType,
            params.destEndCityList,
            params.couponSetIds,
            params.dateListChoose,
            params.tollFeeTypeListChoose,
            params.area_type,
            params.dest_area_list,
            params.dest_end_point_list,
            params.ride_type_list,
            "",
            params.centerLongitude,
            params.centerLatitude,
            5
        )
    }

    override fun getNearByOrderList(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        val sortType = if (params.isDriverOrderFilter) {
            params.carpoolTypeChoose
        } else {
            params.carpoolOrderBy
        }
        // The literal 0 sits between timeOrderBy and planStartDate. Unlike the other four calls,
        // this one ends with an empty string and no trailing number.
        return driverRideListApi.getNearByOrderList(
            params.gray_type,
            params.userCid,
            sortType,
            params.timeOrderBy,
            0,
            params.planStartDate,
            params.longitude,
            params.latitude,
            params.page,
            params.pageSize,
            params.business,
            params.ai_tracker,
            params.filterBy,
            params.couponSetIds,
            params.ecoRouteType,
            params.endPointList,
            params.search_type,
            params.dateListChoose,
            params.tollFeeTypeListChoose,
            params.area_type,
            params.ride_type_list,
            ""
        )
    }

    override fun getNearByOrderListFuzzy(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        val sortType = if (params.isDriverOrderFilter) {
            params.carpoolTypeChoose
        } else {
            params.carpoolOrderBy
        }
        // Against getNearByOrderList, planStartDate and the 0 swap places. ai_tracker, filterBy
        // and search_type are dropped, couponSetIds follows endPointList, and the call ends with
        // an empty string and 7.
        return driverRideListApi.getNearByOrderListFuzzy(
            params.gray_type,
            params.userCid,
            sortType,
            params.timeOrderBy,
            params.planStartDate,
            0,
            params.longitude,
            params.latitude,
            params.page,
            params.pageSize,
            params.business,
            params.ecoRouteType,
            params.endPointList,
            params.couponSetIds,
            params.dateListChoose,
            params.tollFeeTypeListChoose,
            params.area_type,
            params.ride_type_list,
            "",
            7
        )
    }

    override fun getNearByOrderV2List(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        val sortType = if (params.isDriverOrderFilter) {
            params.carpoolTypeChoose
        } else {
            params.carpoolOrderBy
        }
        // Same arguments in the same order as getNearByOrderList, except the trailing string is
        // "{}" and a 6 is appended.
        return driverRideListApi.getNearByOrderV2List(
            params.gray_type,
            params.userCid,
            sortType,
            params.timeOrderBy,
            0,
            params.planStartDate,
            params.longitude,
            params.latitude,
            params.page,
            params.pageSize,
            params.business,
            params.ai_tracker,
            params.filterBy,
            params.couponSetIds,
            params.ecoRouteType,
            params.endPointList,
            params.search_type,
            params.dateListChoose,
            params.tollFeeTypeListChoose,
            params.area_type,
            params.ride_type_list,
            "{}",
            6
        )
    }
}
