/*
 * Mutable request object that holds step-name and API-path string constants alongside per-run
 * fields: the dynamicEntity, app and patch versions, user id, zip path and a timing map.
 */
package com.belralor.booking.tinker.load.chains

class PatchChainRequest {

    companion object {
        /**
         * 责任链
         **/
        const val PATCH = "DidaPatch" //责任链中实现补丁下载和更新

        const val PATCH_CHECK_UPDATE = "DidaPatchCheckUpdate" //责任链中实现补丁检测是否需要下载


        const val PATCH_DOWNLOAD = "DidaPatchDownload" //责任链中实现补丁下载


        const val PATCH_DECOMPRESS_TOTAL = "DidaPatchDecompressTotal" //责任链中实现补丁解压


        const val PATCH_DECOMPRESS = "DidaPatchDecompress" //责任链中实现补丁解压


        /**
         * 动态升级Api
         **/
        const val GET_PATCH_PUBLISH = "publish/api/dynamic/get_dynamic_publish" //获取补丁是否需要升级

        const val GET_PATCH_NOTIFY = "publish/api/dynamic/notify_dynamic_publish" //补丁下载完毕后上传

        const val GET_PATCH_IS_NEED_ROLLBACK = "publish/api/dynamic/rollback" //是否需要回滚
    }

    /**
     * Null until a caller assigns it, because nothing in this class fills it.
     */
    var dynamicEntity: DynamicEntity? = null
    var appVersion: String = ""
    var patchVersion: String = ""
    /**
     * 当前登陆的UserCid
     **/
    var userCid: String = ""
    /**
     * Starts as an empty string rather than null, though null may still be assigned later.
     */
    var zipFilePath: String? = ""
    /**
     * 时间消耗表
     **/
    var timeConsuming: HashMap<String, Any> = HashMap()
}
