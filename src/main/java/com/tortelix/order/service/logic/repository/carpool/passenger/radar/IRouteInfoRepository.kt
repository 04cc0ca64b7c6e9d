package com.tortelix.order.service.logic.repository.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam
import io.reactivex.Observable

/**
 * description: 订单详情相关信息
 */
interface IRouteInfoRepository {
    /**
     * 获取拼车路线信息
     */
    fun getRouteInfo(param: GetRouteInfoParam): Observable<CarpoolRouteInfoResp>

    /**
     * 获取订单详情
     */
    fun getRideInfo(param: GetRideInfoParam): Observable<BookingRideDetailResp>
}
