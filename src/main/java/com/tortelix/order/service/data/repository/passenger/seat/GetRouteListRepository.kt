/*
 * Sends a passenger's seat route-list query by turning a SeatRouteListParam into a string map and
 * passing it to the SeatPassengerRouteListApi client. The API's Observable is returned as is, and
 * the client is created through OrderEngine on first use and then reused.
 */
package com.tortelix.order.service.data.repository.passenger.seat

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.SeatPassengerRouteListApi
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.SeatRouteListResp
import com.tortelix.order.service.logic.param.carpool.passenger.seat.SeatRouteListParam
import io.reactivex.Observable

/**
 * @描述: 行程匹配 repository
 */
class GetRouteListRepository {

    private val getRouteListApi by lazy { createApi() }

    private fun createApi() = OrderEngine.getInstance().createApi(SeatPassengerRouteListApi::class.java)

    private fun createParams(setRouteListParam: SeatRouteListParam): Map<String, String> {
        val params = mutableMapOf<String, String>()
        // user_cid is copied as is, with no fallback, unlike the nullable fields below.
        params["user_cid"] = setRouteListParam.user_cid
        // A null value becomes an empty string, so each key is always present in the map; for
        // example, a null odt_id gives "odt_id" -> "".
        params["odt_id"] = setRouteListParam.odt_id?.toString() ?: ""
        params["start_station_ids"] = setRouteListParam.start_station_ids ?: ""
        params["end_station_ids"] = setRouteListParam.end_station_ids ?: ""
        params["plan_start_date"] = setRouteListParam.plan_start_date ?: ""
        params["plan_start_time"] = setRouteListParam.plan_start_time ?: ""
        params["seat_count"] = setRouteListParam.seat_count.toString()
        params["page"] = setRouteListParam.page.toString()
        params["page_size"] = setRouteListParam.page_size.toString()
        return params
    }

    /**
     * Only builds the parameter map here, and leaves threading and errors to whoever subscribes.
     */
    fun getRouteList(setRouteListParam: SeatRouteListParam): Observable<SeatRouteListResp> {
        return getRouteListApi.getSeatRouteList(createParams(setRouteListParam))
    }
}
