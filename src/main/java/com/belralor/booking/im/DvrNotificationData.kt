/*
 * Holds one ride's notification state: ride id, both parties' statuses, planned start, end points
 * and lateness flags, all mutable.
 */
package com.belralor.booking.im

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.logic.modle.BaseNotificationModel
import com.belralor.booking.common.data.NewOrderStatus

/**
 * Every field has a default, so an empty instance has null strings and points, zero statuses and
 * false flags.
 */
class DvrNotificationData(
    var rideId: String? = null,
    @NewOrderStatus var passengerStatus: Int = 0,
    @NewOrderStatus var driverStatus: Int = 0,
    var planStartTime: String? = null,
    var startPoint: MapPointEntity? = null,
    var endPoint: MapPointEntity? = null,
    var driverLate: Boolean = false,
    var passengerLate: Boolean = false,
    var driverOnTimeRate: Boolean = false,
) : BaseNotificationModel(2)
