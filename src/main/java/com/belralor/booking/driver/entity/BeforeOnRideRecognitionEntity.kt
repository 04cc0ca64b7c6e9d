package com.belralor.booking.driver.entity

import java.io.Serializable

/**
 * @description 人脸识别场景类型
 */
data class BeforeOnRideRecognitionEntity(
    // [必需] 人脸识别场景类型 1.首次接单 2.首次出行，每次打拍前人脸识别 3.首次出行，进入无车主订单，每次打拍前人脸识别
    var hit_scene_type: Int,

    // [必需] 是否触发风控 0.不需要 1.需要
    var need_recognition: Int,
): Serializable
