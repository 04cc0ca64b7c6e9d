package com.belralor.booking.thresh.load.chains

/**
 * 封装了查询后台结果的数据结构
 */
data class QueryResponse(
        // 返回码
        var code:Int = 0,
        // 动态库信息
        var dynamic: DynamicEntity
)
