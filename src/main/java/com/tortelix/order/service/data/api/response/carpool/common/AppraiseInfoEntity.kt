package com.tortelix.order.service.data.api.response.carpool.common

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity
import com.tortelix.order.service.data.api.response.carpool.item.UserRankInfoEntity

import java.io.Serializable

/**
 * FileName：AppraiseInfoEntity
 *
 */
data class AppraiseInfoEntity(
    val total_mileage :Int?,
    val credit_points :Int?,
    val action_score :Int?,
    val flower_count :Int?,
    val medal_count :Int?,
    val favorable_rate :String?,
    val flower_home_url :String?,
    val carpool_data_url :String?,
    val logourl :String?,
    val name :String?,
    val pass_identity :Int?,
    val cartypename :String?,
    val carplate :String?,
    val allVerified :Int?,
    val newPositiveReviewTag : ReviewTagEntity,
    val interestTag :ArrayList<String>,
    val userRankInfo :UserRankInfoEntity?,

    val hotLineGroupRedDot :Boolean?,
    val userBadge :String?
): Serializable
