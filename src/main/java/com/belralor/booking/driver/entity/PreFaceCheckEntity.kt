package com.belralor.booking.driver.entity

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * Function:人脸识别实体类
 *
 */
data class PreFaceCheckEntity(var recognition_info: BeforeOnRideRecognitionEntity?) : BaseEntity()
