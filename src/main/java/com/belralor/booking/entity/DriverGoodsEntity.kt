/*
 * BaseEntity response whose payload is a nullable DriverGoodsData.
 */
package com.belralor.booking.entity

import com.tortelix.order.service.data.api.response.BaseEntity

data class DriverGoodsEntity(
        var data: DriverGoodsData?
) : BaseEntity()
