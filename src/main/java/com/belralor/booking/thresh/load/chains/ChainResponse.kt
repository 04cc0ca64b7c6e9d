/*
 * Mutable download result: zip storage path, version strings, commit id and a nullable
 * force-update flag.
 */
package com.belralor.booking.thresh.load.chains

/**
 * Description：文件下载响应
 */
class ChainResponse {

    var loadPath: String = ""//zip包存储路径
    var dynamicVersion: String = ""
    var commitId: String = ""//组件动态化id
    var appVersion: String = ""
    var isForceUpdate: Boolean? = false//是否强制更新
}
