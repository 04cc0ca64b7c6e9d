package com.tortelix.order.service.data.api.response.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 首页定制班车路线列表
 */
class HomeODTRouteResp(
    var list: List<OdtBroadcastEntity>?
) : BaseEntity()
