/*
 * Groups a required passenger OrderDetailParam with optional route and driver ride params; all are
 * var, so the optional ones can be filled in after construction.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel

import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam

class MatchCancelOrderParams @JvmOverloads constructor(
    var passengerOrderDetailParam: OrderDetailParam,
    var getRouteInfoParam: GetRouteInfoParam? = null,
    var driverRideInfoParam: GetRideInfoParam? = null
)
