/*
 * Holds the pre-departure face recognition state as a Serializable value, with the recognition
 * period in minutes between two checks. Each getter replaces a null field with 0 or an empty
 * string, so callers never see null.
 */
package com.belralor.booking.driver.entity

import java.io.Serializable

/**
 * Function:出发前人脸识别实体类
 *
 */
data class BeforeOnRideRecognitionNewEntity(
    private val hit_scene_type: Int?,
    private val recognition_status: Int?,// 当前识别状态
    private val count_down: String?,
    private val recognition_period_minute: Int?// 两次人脸识别的间隔分钟数
) : Serializable {

    fun getCount_down(): String {
        return count_down ?: ""
    }

    fun getRecognition_period_minute(): Int {
        return recognition_period_minute ?: 0
    }

    fun getRecognition_status(): Int {
        return recognition_status ?: 0
    }

    fun getHit_scene_type(): Int {
        return hit_scene_type ?: 0
    }

    /**
     * The raw fields are printed, so a null shows as null here even though its getter returns a
     * default.
     */
    override fun toString(): String {
        return "BeforeOnRideRecognitionNewEntity(hit_scene_type=$hit_scene_type, recognition_status=$recognition_status, count_down=$count_down, recognition_period_minute=$recognition_period_minute)"
    }

    companion object {
        private const val serialVersionUID = 7146875142878787149L
    }

}
