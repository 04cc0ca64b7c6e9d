package com.tortelix.order.service.data.api.response.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationOdtEntity

/**
 * 站点司机首页信息
 */
class StationDriverHomeEntity(
	var showLabel: Boolean,
	var defaultSelectLabel: Boolean,
	var odt_info: StationOdtEntity
)
    : BaseEntity()
