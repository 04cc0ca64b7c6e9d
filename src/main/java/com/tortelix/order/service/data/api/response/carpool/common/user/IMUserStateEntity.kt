/*
 * Response entity carrying a user's cid, integer state, last login time and display text.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

class IMUserStateEntity(
    var cid: String,
    var state: Int,
    var lastLoginTime: Int,
    var displayText: String)
    : BaseEntity()
