/*
 * Response model with a nullable recognition_info payload, extending BaseEntity.
 */
package com.belralor.booking.driver.entity

import com.tortelix.order.service.data.api.response.BaseEntity

data class PreFaceCheckNewEntity (
        var recognition_info: BeforeOnRideRecognitionNewEntity?
) : BaseEntity()
