/*
 * Loads ride details and route info for a carpool passenger from the route info API. Both methods
 * read the converted device location first. They pass its longitude and latitude as strings after
 * the parameter's own fields, or empty strings when no location is available. The API proxy is
 * built lazily on first use.
 */
package com.tortelix.order.service.data.repository.passenger.radar

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.RouteInfoApi
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.IRouteInfoRepository
import io.reactivex.Observable

class RouteInfoRepository : IRouteInfoRepository {


        /**
         * 请求接口
         */
    private val mRouteInfoApi: RouteInfoApi by lazy { createApi() }

    private fun createApi(): RouteInfoApi {
        val api = OrderEngine.getInstance().createApi<RouteInfoApi>(RouteInfoApi::class.java)
        return api
    }

    override fun getRideInfo(param: GetRideInfoParam)
            : Observable<BookingRideDetailResp> {

        // Empty strings keep the positional arguments filled when there is no location. With one,
        // lng and lat are the converted point's values as text.
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation().lng.toString()
            lat = LocationConverter.convertToBdLocation().lat.toString()
        }

        return mRouteInfoApi.getRideInfo(param.userCid, param.insertRideId, param.rideId, lng, lat)
    }

    override fun getRouteInfo(param: GetRouteInfoParam)
            : Observable<CarpoolRouteInfoResp> {
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation().lng.toString()
            lat = LocationConverter.convertToBdLocation().lat.toString()
        }
        // Arguments are positional: user, route, type, ride, source and general_start_time come
        // from the parameter, and the coordinate pair goes last, as in getRideInfo.
        return mRouteInfoApi.getRouteInfo(param.userCid,
                param.routeId,
                param.type,
                param.rideId,
                param.source,
                param.general_start_time,
                lng,
                lat)
    }

}
