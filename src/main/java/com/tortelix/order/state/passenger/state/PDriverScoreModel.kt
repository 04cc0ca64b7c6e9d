/*
 * Serializable model of a driver's rating data: review tags, average score, counts, and review and
 * friend flags.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity

import java.io.Serializable

/**
 * Every field but reviews starts non-null with a default; reviews stays null until assigned.
 */
class PDriverScoreModel : Serializable {
    // 历史评价标签列表
    var reviews: List<ReviewTagEntity>? = null

    /**
     * 当前评价状态
     */
    var evaluate: Int = 1
    /**
     * 评价关闭
     */
    var reviewClosed: Int = 1
    /***是否开启评价  */
    var reviewEnable: Boolean = false
    /***历史评分  */
    var averageScore: Double = 0.toDouble()
    /***完成接单量,评价总量  */
    var serviceNum: Int = 0
    /***评价总量（北客专用）  */
    var reviewBeikeAmount: Int = 0
    /***司机朋友状态*/
    var friendState: Int = 0
}
