package com.belralor.booking.thresh.load.chains

/**
 * 封装了通知后台结果的数据结构
 */
data class NotifyResponse(
        // 返回码
        var code:Int,
        var data:String
)
