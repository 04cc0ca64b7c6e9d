/*
 * Response entity holding a mutable list of coupon instance id strings.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

class CouponInstanceStateEntity(
	var instanceIdList: MutableList<String>)
	: BaseEntity()
