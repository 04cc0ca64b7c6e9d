/*
 * Response entity whose real_name_guide string decides whether a guide shows.
 */
package com.belralor.booking.passenger.entity

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 实名入口引导实体类
 */
data class RealNameGuideEntity(
    val real_name_guide: String = FAIL,//1显示0隐藏
) : BaseEntity() {
    companion object {
        /**
         * 显示引导
         */
        const val SUCCESS = "1"

        /**
         * 不显示引导
         */
        const val FAIL = "0"
    }

    /**
     * Exact comparison with SUCCESS, so only "1" returns true; the constructor default FAIL and
     * every other value return false.
     */
    fun isShowDialog(): Boolean {
        return SUCCESS == real_name_guide
    }
}
