/*
 * Response entity with a nullable doing flag, built on BaseEntity.
 */
package com.belralor.booking.passenger.entity

import com.tortelix.order.service.data.api.response.BaseEntity

data class DriverRecognitionStateEntity(
    val doing: Boolean?
) : BaseEntity()
