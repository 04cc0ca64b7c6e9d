/*
 * Queries a server on whether to roll back a Tinker hot-fix patch, then either rolls back or
 * downloads, verifies, unpacks and installs a new patch. It also reports the outcome of each stage
 * to the server. queryPatchIsNeedRollBack drives the flow. On a rollback answer it records a flag
 * and calls PatchVersionManager.rollBack. Otherwise, unless checkIsPatchLoadSuccess finds the
 * stored patch version equal to the app version, it calls downloadZip, which runs the interceptor
 * chain and hands the result to TinkerInstaller. The steps share state through the MKUtils keys
 * "patchVersion", "patchLoadSuccessStatistics", "PatchNeedRollBack" and "PatchRollBackVersion".
 */
package com.belralor.booking.tinker.load

import build.AppBuildConfig as BuildConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.tinker.PatchVersionManager
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.tinker.load.chains.LoadPatchBean
import com.belralor.booking.tinker.load.chains.NotifyResponse
import com.belralor.booking.tinker.load.chains.PatchApi
import com.belralor.booking.tinker.load.chains.PatchChainRequest
import com.belralor.booking.tinker.load.chains.PatchChainResponse
import com.belralor.booking.tinker.load.chains.PatchDownloadUtil
import com.belralor.booking.tinker.load.chains.RollBackResponse
import com.belralor.booking.tinker.load.chains.interceptor.PatchInterceptor
import com.belralor.booking.tinker.load.chains.interceptor.PatchAuthInterceptor
import com.belralor.booking.tinker.load.chains.interceptor.PatchDecompressInterceptor
import com.belralor.booking.tinker.load.chains.interceptor.PatchDownloadInterceptor
import com.belralor.booking.tinker.load.chains.interceptor.PatchQueryInterceptor
import com.belralor.booking.tinker.load.chains.interceptor.PatchRealInterceptor
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.MKUtils
import com.google.gson.Gson
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.tinker.TinkerInstaller
import okhttp3.Cache
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class PatchDownloadManager private constructor() {
    companion object {
        const val PATCH_LOAD_KEY = "patch_load"
        const val INDEX = "index"
        const val PATCH = "didaPatch"
        /**
         * Built from the application's files directory plus the separator and "didaPatch", so
         * DiDaApplicationLike.context must already be set when the companion object is first
         * touched.
         */
        var PATCH_SAVE_PATH = "${DiDaApplicationLike.context.filesDir.absolutePath}${File.separator}$PATCH"

        /**
         * The constructor is private, so this synchronized lazy value is the only way to obtain a
         * manager.
         */
        val instance: PatchDownloadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PatchDownloadManager()
        }

        /**
         * 30 * 1024 * 1024 gives a 31,457,280-byte limit for an OkHttp cache in the "cache" folder
         * under the cache directory.
         */
        val CACHE = Cache(java.io.File(DiDaApplicationContext.context.cacheDir, "cache"), 30 * 1024 * 1024)

        /**
         * Reports rollback success (type 2) once the running VERSION_NAME differs from the version
         * recorded when the rollback began. The flag is cleared right after the report is queued,
         * whether or not the server accepts it, so the report is attempted once per rollback.
         */
        fun checkIsNeedSendRollBackSuccessMsg() {
            val appVersion = BuildConfig.VERSION_NAME
            val patchNeedRollBack = MKUtils.decodeValueOrDefault("PatchNeedRollBack", false) as Boolean
            println("PatchNeedRollBack: $patchNeedRollBack")
            if (patchNeedRollBack) {
                val patchRollBackVersion = MKUtils.decodeValueOrDefault("PatchRollBackVersion", "") as String
                println("patchRollBackVersion: $patchRollBackVersion")
                if (!patchRollBackVersion.isNullOrEmpty() && patchRollBackVersion != appVersion) {
                    println("PatchNeedRollBack: patch rollback success ")
                    statistics(patchRollBackVersion, 2)
                    MKUtils.putValue("PatchNeedRollBack", false)
                }
            }
        }

        /**
         * A true result means the stored patch version matches the app version. Type 1 is reported
         * while patchLoadSuccessStatistics is 0, and statistics only sets that key to 1 after a
         * code-0 reply. A lost report is therefore retried on a later call, and the result does
         * not wait for it.
         */
        fun checkIsPatchLoadSuccess():Boolean {
            println("Start: check Is Patch Load Success")
            val patchVersion = MKUtils.decodeValueOrDefault("patchVersion", "") as String
            println("patchVersion: $patchVersion")

            val appVersion = BuildConfig.VERSION_NAME
            println("appVersion: $appVersion")

            if (compareVersions(patchVersion, appVersion)) {
                println("checkIsPatchLoadSuccess: true: patchVersion == BuildConfig.VERSION_NAME ")
                val patchLoadSuccessStatistics = MKUtils.decodeValueOrDefault("patchLoadSuccessStatistics", 0) as Int
                if (patchLoadSuccessStatistics == 0) {
                    statistics(patchVersion, 1)
                }
                return true
            } else {
                println("checkIsPatchLoadSuccess: false")
                return false
            }
        }
        /**
         * Compares segment by segment and requires the same number of segments, so a prefix
         * does not count as equal: "5.1" vs "5.1.2" gives false, "5.2.0" vs "5.1.0" gives false. An empty
         * string splits to [""] and matches only another empty string.
         */
        fun compareVersions(patchVersion: String, appVersion: String):Boolean {
            val patchParts = patchVersion.split(".")
            val appParts = appVersion.split(".")

            val minLength = minOf(patchParts.size, appParts.size)

            // Segments are compared as raw strings, so "5.01" and "5.1" are not equal.
            for (i in 0 until minLength) {
                val patchPart = patchParts[i]
                val appPart = appParts[i]
                if (patchPart != appPart) {
                    return false
                }
            }
            return patchParts.size == appParts.size
        }

        /**
         * 上报升级情况
         *
         * @param type 0: 补丁已下发并开始合成; 1: 补丁加载成功; 2: 补丁回滚成功
         * */
        fun statistics(appVersion: String, type: Int) {
            // The same version string fills two request arguments. The call is queued
            // asynchronously, so this method returns before any reply arrives.
            val statisticsQuery =
                RxNetClient.getInstance().create(PatchApi::class.java).notifyDynamicPublic("dynamic-android", appVersion, "Car", "", "$appVersion", type)
            println("statisticsQuery:${statisticsQuery.request()}")
            statisticsQuery.enqueue(object : Callback<NotifyResponse> {
                override fun onResponse(call: Call<NotifyResponse>, response: Response<NotifyResponse>) {
                    println("statistics:Response: ${response.body()}")
                    if (response.isSuccessful) {
                        // State changes only on an HTTP success whose body code is 0. onFailure
                        // just logs and does not retry.
                        response.body()?.takeIf { it.code == 0 }?.run {
                            if (type == 1) {
                                MKUtils.putValue("patchLoadSuccessStatistics", 1)
                            }
                            println("statistics: TinkerInstaller: " +" $type")
                        }
                    }
                }

                override fun onFailure(call: Call<NotifyResponse>, t: Throwable) {
                    println("statistics:请求失败")
                }
            })
        }
    }

    private var gson: Gson = Gson()

    /**
     * Picks the longer string and returns str1 on equal lengths, so this is not a numeric
     * comparison. ("5.2", "5.1") gives "5.2", and ("0", "5.1.0") gives "5.1.0".
     */
    private fun compareString(str1: String, str2: String): String = if (str1.length < str2.length) str2 else str1

    fun downloadZip(appLike: ApplicationLike, appVersion: String, userId: String) {
        try {
            val timeStart = System.nanoTime()
            // PatchRealInterceptor starts at index 0 of this list, so the list order fixes the
            // stage order: query, download, auth, decompress.
            val interceptors = mutableListOf<PatchInterceptor>()
            interceptors.add(PatchQueryInterceptor())
            interceptors.add(PatchDownloadInterceptor())
            interceptors.add(PatchAuthInterceptor())
            interceptors.add(PatchDecompressInterceptor())

            val patchChainRequest =
                PatchChainRequest().apply {
                    this.appVersion = appVersion
                    this.userCid = userId
                }
            val invoke = PatchRealInterceptor(interceptors, 0, patchChainRequest)

            // A null response or an empty loadPath ends the attempt silently: nothing is stored,
            // installed or reported.
            invoke.invoke { response: PatchChainResponse? ->
                response?.let {
                    //补丁文件安装路径
                    val apkTargetFile = PatchDownloadUtil.getApkTargetFile(it.loadPath)
                    if (!it.loadPath.isNullOrEmpty()) {
                        val loadPatchBean =
                            LoadPatchBean(
                                version = it.patchVersion,
                                appVersion = it.appVersion,
                                loadPath = apkTargetFile,
                                commitId = it.commitId
                            )
                        val json = gson.toJson(loadPatchBean)
                        // Saves the patch record as JSON, then resets the success counter so that
                        // the next matching checkIsPatchLoadSuccess reports type 1 for this new
                        // patch version.
                        MKUtils.encodeValueAtPath(PATCH_LOAD_KEY, json, INDEX, PATCH_SAVE_PATH)
                        MKUtils.putValue("patchVersion", it.patchVersion)
                        MKUtils.putValue("patchLoadSuccessStatistics", 0)
                        println("downloadZip:TinkerInstaller.onReceiveUpgradePatch,代码开始执行")
                        //处理下载下来的补丁apk，更新自己配置并合成补丁
                        if (!Tinker.isTinkerInstalled()) {
                            TinkerInstaller.install(appLike)
                        }
                        // The patch APK is expected under a fixed file name inside the unpacked
                        // target directory.
                        TinkerInstaller.onReceiveUpgradePatch(
                            DiDaApplicationLike.context,
                            "$apkTargetFile/app-release-patch_signed_7zip.apk"
                        )
                        println("downloadZip:TinkerInstaller.onReceiveUpgradePatch,代码执行完成")
                        //删除旧版本补丁包
                        PatchVersionManager.clearOldVersions(PATCH_SAVE_PATH)
                        //统计补丁下载以及成功合成需要的总耗时
                        statistics(it.patchVersion, 0)
                        val timeEnd = System.nanoTime()
                        // Nanoseconds divided by 1,000,000 give milliseconds as a float:
                        // 2,500,000,000 ns becomes 2500.0.
                        patchChainRequest.timeConsuming["DidaPatchDecompressTotal"] = (timeEnd - timeStart) / 1000000.0f
                        AdTrackUtil.onEvent(
                            DiDaApplicationLike.context,
                            "dynamic_time_consuming",
                            patchChainRequest.timeConsuming
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are swallowed. Only an analytics event carrying the stack trace array
            // under "reason" records the failure.
            AdTrackUtil.onEvent(
                DiDaApplicationLike.context, "didaThresh_dynamic_fail",
                mutableMapOf<String, Any>().apply {
                    put(
                        "reason",
                        e.stackTrace
                    )
                }
            )
        }
    }

    //会走PatchQueryInterceptor
    /**
     * @param appVersion: 当前app的版本号
     * */
    fun queryPatchIsNeedRollBack(appLike: ApplicationLike, appVersion: String, userId: String) {
        // With no stored patch, "0" is used, which compareString then loses to any longer app
        // version.
        val patchVersion = MKUtils.decodeValueOrDefault("patchVersion", "0") as String
        println("PatchIsNeedRollBack: patchVersion: $patchVersion")
        println("PatchIsNeedRollBack: appVersion: $appVersion")

        val patchNeedRollBack = MKUtils.decodeValueOrDefault("PatchNeedRollBack", false)
        // While a rollback is pending, the server is asked about the app version itself. Otherwise
        // it is asked about the longer of the stored patch version and the app version.
        val appVer =
            if (patchNeedRollBack as Boolean) {
                appVersion
            } else {
                compareString(patchVersion, appVersion)
            }
        println("queryPatchIsNeedRollBackAPPVersion:$appVer")
        val queryPatchIsNeedRollBack =
            RxNetClient.getInstance().create(PatchApi::class.java)
                .queryPatchIsNeedRollBack("dynamic-android", "Car", appVer)
        println("queryPatchIsNeedRollBack: request : ${queryPatchIsNeedRollBack.request()}")
        queryPatchIsNeedRollBack.enqueue(object : Callback<RollBackResponse> {
            override fun onResponse(call: Call<RollBackResponse>, response: Response<RollBackResponse>) {
                println("queryPatchIsNeedRollBack:Response: ${response.body()}")
                println("queryPatchIsNeedRollBack:appVersion: $appVersion")
                if (response.isSuccessful) {
                    response.body()?.takeIf { it.code == 0 }?.run {
                        // A missing or null "rollBack" field counts as false, so it leads down the
                        // download path.
                        val queryPatchIsNeedRollBack =
                            response.body()?.data?.get("rollBack")?.asBoolean ?: false
                        if (queryPatchIsNeedRollBack) {
                            // The flag and version are stored before rolling back so that
                            // checkIsNeedSendRollBackSuccessMsg can later spot the version change
                            // and report success.
                            MKUtils.putValue("PatchNeedRollBack", true)
                            MKUtils.putValue("PatchRollBackVersion", appVersion)
                            PatchVersionManager.rollBack(
                                appLike,
                                appVersion,
                                PATCH_SAVE_PATH
                            )
                        } else {
                            // Downloading uses BuildConfig.VERSION_NAME and the current user's
                            // cid, not the appVersion parameter.
                            MKUtils.putValue("PatchNeedRollBack", false)
                            if (!checkIsPatchLoadSuccess()) {
                                println("Start: download patch file")
                                downloadZip(
                                    appLike,
                                    BuildConfig.VERSION_NAME,
                                    UserManager.getCid()
                                )
                            }
                        }

                    }
                }
            }

            // On a network failure, neither a rollback nor a download is attempted, and the stored
            // flags are left unchanged.
            override fun onFailure(call: Call<RollBackResponse>, t: Throwable) {
            }
        })
    }

}
