/*
 * Combines a required passenger order detail with an optional recommended route and an optional
 * driver ride detail, and extends BaseEntity.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp

class MatchCancelOrderResp @JvmOverloads constructor(

    //乘客端订单详情
    var passengerOrderDetailResp: GetOrderDetailResp,

    //推荐行程详情
    var routeInfoResp: CarpoolRouteInfoResp? = null,

    //司机行程详情
    var driverRideDetailResp: BookingRideDetailResp? = null

) : BaseEntity()
