/*
 * Carries one bundle load's details: the bundle type code, version, app version, a nullable load
 * path, commit id, a first-load flag and the business type.
 */
package com.belralor.booking.thresh.load.chains

import com.belralor.booking.thresh.load.BusinessType

data class LoadDynamicBean(
        //bundle类型
        var bundleType: Int,
        //版本号
        var version: String,
        /***
         * 当前app版本
         */
        var appVersion: String,
        /***
         * 更新的路径
         */
        var loadPath: String?,
        /***
         * 动态化id
         */
        var commitId: String,
        /***
         * 是否首次加载
         */
        var isFirstLoad: Boolean,

        var businessType: BusinessType
)
