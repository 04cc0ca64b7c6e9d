/*
 * Immutable, serializable bundle for a mapping step: an order list, id sets, paging and
 * count-check flags, match-degree settings, credit-point data and an optional pre-ride-time
 * callback. The two secondary constructors fill in defaults for narrower uses.
 */
package com.tortelix.order.service.logic.param.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType
import com.tortelix.order.service.data.api.response.other.CreditPointEntity
import com.tortelix.order.service.logic.mapper.OnPreRideTimeCallBack

import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet

/**
 * @param list     // 订单列表
 * @param existIds  // 已存在且未删除id集合
 * @param readIds  // 已读id集合
 * @param lastPage     // 上一页id，自增字段
 * @param isCheckCount   // 是否需要循单判断
 * @param showCreditPoint        // 是否需要展示积分
 */
class DOrderListToModelParams(
    val list: List<BookingItemType>,
    val existIds: MutableSet<String>,
    val readIds: MutableSet<String>,
    val lastPage: Int,
    val isCheckCount: Boolean,
    val showCreditPoint: Boolean,
    val matchDegreeText: String,
    val matchPercentMin: Int,
    val matchPercentMax: Int,
    val isNeedShowBubbleView: Boolean,
    val creditPointEntityList: List<CreditPointEntity>?,
    val onPreRideTimeCallBack: OnPreRideTimeCallBack?
): Serializable{

    /**
     * Keeps the caller's existIds set itself, not a copy, so later changes show on both sides. The
     * list and readIds start empty, lastPage is 0, isCheckCount is true, other flags are false,
     * the match text is empty with 0 bounds, and both nullable fields are null.
     */
    constructor(existIds: MutableSet<String>) : this(
        ArrayList(),
        existIds,
        HashSet(),
        0,
        true,
        false,
        "",
        0,
        0,
        false,
        null,
        null
    )

    /**
     * Sets only the match text and percent bounds. Both id sets are new empty HashSets, and every
     * other field matches the existIds constructor's defaults.
     */
    constructor(matchDegreeText: String, matchPercentMin: Int, matchPercentMax: Int) : this(
        ArrayList(),
        HashSet(),
        HashSet(),
        0,
        true,
        false,
        matchDegreeText,
        matchPercentMin,
        matchPercentMax,
        false,
        null,
        null
    )
}
