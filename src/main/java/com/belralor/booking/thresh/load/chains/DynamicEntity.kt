package com.belralor.booking.thresh.load.chains

/**
 * 组件动态化文件
 * url zip地址
 * version 文件版本
 * appVersion 适配的APP版本
 */
data class DynamicEntity(
        var url: String,
        var version: String,
        var appVersion: String,
        var minAppVersion: String,
        var signMD5: String,
        var commit: String,
        //是否强制更新
        var isForcedUpdate: Boolean
)
