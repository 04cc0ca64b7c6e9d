package com.belralor.booking.thresh.load.chains

/**
 * 组件动态化查询结果，按业务区分
 */
data class DynamicQueryResponse(
    var code: Int = 0,
    var dynamicCarpool: DynamicEntity,
    var dynamicUni: DynamicEntity,
    var dynamicFinance: DynamicEntity
)
