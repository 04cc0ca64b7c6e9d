/*
 * Wraps a list of DistanceResultVO routes as a single response entity.
 */
package com.belralor.booking.driver.entity

import com.tortelix.order.service.data.api.response.BaseEntity

class DistanceResultVOList : BaseEntity() {
    var distanceResultVOList: ArrayList<DistanceResultVO>? = null
}
