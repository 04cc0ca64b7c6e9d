/*
 * Issues driver nearby-ride list requests through DriverRideListApiV2 and sets some optional
 * params to null before sending them. Private helpers turn empty strings or negative ints into
 * null. Each public method forwards its params positionally with those helpers applied, followed
 * by a fixed number literal and gray_type. Unlike DriverRideListRepository, it takes a ready
 * sortType and commonParams from the params instead of choosing a sort value or spreading filter
 * fields itself. The API is built lazily via OrderEngine on first call.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverRideListApiV2
import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParamsV2
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParamsV2
import io.reactivex.Observable

class DriverRideListRepositoryV2 {

    private val driverRideListApi: DriverRideListApiV2 by lazy { createApi() }

    private fun createApi(): DriverRideListApiV2 {
        return OrderEngine.getInstance().createApi<DriverRideListApiV2>(DriverRideListApiV2::class.java)
    }

    /**
     * A null input, an empty string and the literal text "null" all come back as null. For
     * example, "" -> null, "null" -> null, "abc" -> "abc".
     */
    private fun aiTrackerOrNull(aiTracker: String?): String? {
        return aiTracker?.takeUnless { it.isEmpty() || it == "null" }
    }

    /**
     * Only the empty string becomes null; blank text such as " " passes through as is.
     */
    private fun couponSetIdsOrNull(couponSetIds: String?): String? {
        return couponSetIds?.takeUnless { it.isEmpty() }
    }

    /**
     * Negative values map to null, while zero and above pass through: -1 -> null, 0 -> 0.
     * pageSizeOrNull applies the same rule.
     */
    private fun pageOrNull(page: Int): Int? {
        return page.takeUnless { it < 0 }
    }

    private fun pageSizeOrNull(pageSize: Int): Int? {
        return pageSize.takeUnless { it < 0 }
    }

    fun getInterNearByOrderList(params: DriverNearbyInterRideParamsV2): Observable<InterNearByRideListResp> {
        // The intercity calls pass params.page as is and normalise only pageSize. The inner-city
        // calls below normalise both.
        return driverRideListApi.getInterNearByOrderList(
            params.centerLongitude,
            params.centerLatitude,
            params.orderBy,
            params.userCid,
            params.routeId,
            params.routeType,
            params.pageSource,
            aiTrackerOrNull(params.aiTrackInfo),
            params.page,
            couponSetIdsOrNull(params.couponSetIds),
            params.destEndCityList,
            pageSizeOrNull(params.pageSize),
            params.search_type,
            params.commonParams,
            4,
            params.gray_type
        )
    }

    fun getInterNearByOrderListFuzzy(params: DriverNearbyInterRideParamsV2): Observable<InterNearByRideListResp> {
        // Sends the same values as getInterNearByOrderList, but commonParams moves up to the
        // fourth position and the literal is 5 instead of 4.
        return driverRideListApi.getInterNearByOrderListFuzzy(
            params.centerLongitude,
            params.centerLatitude,
            params.orderBy,
            params.commonParams,
            params.userCid,
            params.routeId,
            params.routeType,
            params.pageSource,
            aiTrackerOrNull(params.aiTrackInfo),
            params.page,
            couponSetIdsOrNull(params.couponSetIds),
            params.destEndCityList,
            pageSizeOrNull(params.pageSize),
            params.search_type,
            5,
            params.gray_type
        )
    }

    fun getNearByOrderListFuzzy(params: DriverNearbyRideParamsV2): Observable<InnerNearByRideListResp> {
        // This fuzzy inner-city call sends no couponSetIds, whereas getNearByOrderV2List below
        // does.
        return driverRideListApi.getNearByOrderListFuzzy(
            params.userCid,
            params.longitude,
            params.latitude,
            pageOrNull(params.page),
            pageSizeOrNull(params.pageSize),
            params.sortType,
            params.commonParams,
            aiTrackerOrNull(params.ai_tracker),
            params.search_type,
            7,
            params.gray_type
        )
    }

    fun getNearByOrderV2List(params: DriverNearbyRideParamsV2): Observable<InnerNearByRideListResp> {
        // Goes to the API's getNearByOrderList with the literal 6. commonParams comes after
        // search_type here, while the fuzzy call sends it right after sortType.
        return driverRideListApi.getNearByOrderList(
            params.userCid,
            params.longitude,
            params.latitude,
            pageOrNull(params.page),
            pageSizeOrNull(params.pageSize),
            params.sortType,
            aiTrackerOrNull(params.ai_tracker),
            couponSetIdsOrNull(params.couponSetIds),
            params.search_type,
            params.commonParams,
            6,
            params.gray_type
        )
    }
}
