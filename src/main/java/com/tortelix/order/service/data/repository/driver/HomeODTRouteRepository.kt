/*
 * Fetches home ODT route data for a user and a start point through HomeODTRoute.getHomeODTRoute,
 * returning the Observable untouched. The API is created lazily through OrderEngine on the first
 * query.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.HomeODTRoute
import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp
import com.tortelix.order.service.logic.param.carpool.driver.ODTRouteParams
import io.reactivex.Observable

class HomeODTRouteRepository {

    private val homeODTRoute: HomeODTRoute by lazy { crateApi() }

    private fun crateApi(): HomeODTRoute {
        return OrderEngine.getInstance().createApi<HomeODTRoute>(HomeODTRoute::class.java)
    }

    /**
     * 获取到首页Route
     */
    fun queryHomeOdtRoute(params: ODTRouteParams): Observable<HomeODTRouteResp> {
        // Only user_cid and the start coordinates are sent; the request carries no end point.
        return homeODTRoute.getHomeODTRoute(params.user_cid, params.start_longitude, params.start_latitude)
    }
}
