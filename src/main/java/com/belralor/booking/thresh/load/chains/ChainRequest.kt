/*
 * Holds the mutable inputs of one file download request: an optional entity describing the
 * package, version and user strings, a zip path and a business type. Its companion also keeps
 * string constants for bundle kinds, timing labels and endpoint paths.
 */
package com.belralor.booking.thresh.load.chains

import com.belralor.booking.thresh.load.BusinessType

/**
 * Description：文件下载请求
 */
class ChainRequest {

    companion object {
        //动态化bundle
        const val DYNAMIC = "DidaThresh"
        //h5资源
        const val H5_DYNAMIC = "didaH5"
        //动态化下载
        const val THRESH_DOWNLOAD = "DidaThreshDownload"
        //动态化解压
        const val THRESH_DECOMPRESS = "DidaThreshDecompress"
        //动态化解压总时间
        const val THRESH_DECOMPRESS_TOTAL = "DidaThreshDecompressTotal"
        //H5资源文件更新
        const val H5_RESOURCES_CHECK_UPDATE = "H5ResourcesCheckUpdate"
        //H5资源文件下载
        const val H5_RESOURCES_DOWNLOAD = "H5ResourcesDownload"
        //H5资源文件解压
        const val H5_RESOURCES_DECOMPRESS = "H5ResourcesDecompress"
        //H5资源文件解压总时间
        const val H5_RESOURCES_DECOMPRESS_TOTAL = "H5ResourcesDecompressTotal"
        //---------------脚手架动态化接口-------------
        const val GET_DYNAMIC_PUBLISH_DYNAMIC = "publish/api/dynamic/biz_dynamic_upgrade"
        const val GET_DYNAMIC_PUBLISH_H5 = "publish/api/dynamic/get_dynamic_publish"
        const val GET_DYNAMIC_NOTIFY_DYNAMIC = "publish/api/dynamic/notify_dynamic_publish"
        /**
         * Same path string as GET_DYNAMIC_NOTIFY_DYNAMIC, so either name reaches the same
         * endpoint.
         */
        const val GET_DYNAMIC_NOTIFY = "publish/api/dynamic/notify_dynamic_publish"
        //---------------脚手架动态化接口-------------
    }

    /**
     * Stays null until assigned, so readers must handle the absent case.
     */
    var dynamicEntity: DynamicEntity? = null
    var appVersion: String = ""
    var dynamicVersion: String = ""
    var userCid: String = ""
    /**
     * Declared nullable but starts empty, so readers should treat both null and empty as no path.
     */
    var zipFilePath: String? = ""
    /**
     * Defaults to CARPOOL when no business type is set.
     */
    var businessType: BusinessType = BusinessType.CARPOOL
    var timeConsuming: HashMap<String, Any> = HashMap()

}
