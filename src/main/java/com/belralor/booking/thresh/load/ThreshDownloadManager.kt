/*
 * Picks, per business, whether the Thresh page bundle comes from the app's assets or from a newer
 * package unpacked under private storage, and downloads and unpacks such packages. At construction
 * each business's choice is built from its assets config.json and its stored index record and kept
 * in dynamicLoads. downloadZip asks the server for versions and hands each result to decompress,
 * which runs a download, auth and decompress chain and writes a new index record. getBundleOptions
 * later reads dynamicLoads, sometimes reloading from the index first, to say where a page should
 * load from. Server notifications, sent after unpacking and after first use, mark a record as no
 * longer first-loaded.
 */
package com.belralor.booking.thresh.load

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.tab.activity.DiDaTabMainActivity
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.thresh.load.chains.ChainRequest
import com.belralor.booking.thresh.load.chains.DynamicApi
import com.belralor.booking.thresh.load.chains.DynamicEntity
import com.belralor.booking.thresh.load.chains.DynamicQueryResponse
import com.belralor.booking.thresh.load.chains.LoadDynamicBean
import com.belralor.booking.thresh.load.chains.NotifyResponse
import com.belralor.booking.thresh.load.chains.EvlaTec
import com.belralor.booking.thresh.load.chains.interceptor.AuthInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.DecompressInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.DownloadInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.Interceptor
import com.belralor.booking.thresh.load.chains.interceptor.RealInterceptor
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.LocalFileUtils
import com.belralor.booking.util.MKUtils
import com.google.gson.Gson
import android.text.TextUtils
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType
import io.manbang.frontend.thresh.runtime.jscore.bundle.ContainerType
import io.manbang.frontend.thresh.runtime.jscore.bundle.b_2
import java.io.File
import java.nio.charset.StandardCharsets
import kotlin.system.exitProcess
import okhttp3.Cache
import retrofit2.Call
import retrofit2.Callback

/**
 * 动态化资源包管理：按 carpool、uni、finance 业务维度加载、下载与解压 Thresh 资源包。
 */

class ThreshDownloadManager private constructor() {

    /**
     * Shared settings: APP is sent to both server calls, INDEX names the key-value store each
     * business's record lives in, and DEFAULT_VALUE is not read within this class.
     */
    companion object {
        const val APP = "Car"
        const val CONFIG = "config.json"
        const val INDEX = "index"
        const val DYNAMIC = "didaThresh"
        /**
         * Root for downloaded bundles, filesDir/didaThresh; each business gets a subfolder holding
         * its index store and one folder per unpacked version.
         */
        var DYNAMIC_SAVE_PATH =
            DiDaApplicationLike.context.filesDir.absolutePath + File.separator + DYNAMIC
        const val DEFAULT_VALUE = "-1"
        /**
         * 5M 缓存
         */
        val CACHE = Cache(
            File(DiDaApplicationContext.context.cacheDir, "cache"),
            5 * 1024 * 1024L
        )

        /**
         * 单例
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { ThreshDownloadManager() })
    }

    /**
     * One Gson instance reads config.json and index records and writes LoadDynamicBean records
     * back to the index store.
     */
    internal val gson = Gson()

    /**
     * 获取动态化开关：0=disable
     */
    private var dynamicEnableCarpool =
        DynamicConfigManager.getInstance().config.getdynamicEnableCarpool()
    /**
     * Remote switches read once when the instance is built; getAppConfig treats 0 as "use the
     * built-in assets only" for that business.
     */
    private var dynamicEnableUni = DynamicConfigManager.getInstance().config.getdynamicEnableUni()
    private var dynamicEnableFinance =
        DynamicConfigManager.getInstance().config.getdynamicEnableFinance()


    /**
     * One entry per business, in the order CARPOOL, FINANCE, UNI from init; replaceDynamicLoad
     * swaps entries in place, so the order seen by getOS, getVersions and getOsVersions stays the
     * same.
     */
    var dynamicLoads: ArrayList<LoadDynamicBean> = ArrayList()
    /**
     * Marks UNI and FINANCE once their record has been reloaded from the index in
     * getBundleOptions, so that reload happens at most once per business for this instance.
     */
    private var dynamicLoadMap: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * When this equals 1, getBundleOptions always serves the built-in assets bundle and ignores
     * any download.
     */
    private var patchTSSwitch =
        DynamicConfigManager.getInstance().config.getPatchTSSwitch()
    /**
     * Main-thread handler; decompress copies it into a local but does not post anything to it.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Property initializers run in the order they are written, so the switches above are already
     * read when loadDynamicData calls getAppConfig here.
     */
    init {
        val loadDynamicBeanCar = loadDynamicData(BusinessType.CARPOOL)
        val loadDynamicBeanTaxi = loadDynamicData(BusinessType.FINANCE)
        val loadDynamicBeanCoach = loadDynamicData(BusinessType.UNI)
        dynamicLoads.apply {
            add(loadDynamicBeanCar)
            add(loadDynamicBeanTaxi)
            add(loadDynamicBeanCoach)
        }
    }

    /**
     * 删除废弃的文件
     */
    private fun deleteGarbageFile(version: String, business: String) {
        // Keeps only the folder named version under the business folder; passing "" removes every
        // version folder, since no folder has an empty name.
        val saveFolder = File(DYNAMIC_SAVE_PATH + File.separator + business)
        // Returns quietly when the folder is missing or cannot be listed, so a first launch with
        // nothing downloaded is a no-op.
        if (!saveFolder.exists() || saveFolder.listFiles() == null) return
        saveFolder.listFiles().apply {
            for (targetFile in this) {
                // Plain files such as the index store are never deleted; only version directories
                // other than the kept one are.
                if (targetFile.isDirectory && targetFile.name != version) {
                    LocalFileUtils.deleteDirectory(targetFile)
                }
            }
        }
    }

    /**
     * 添加或替换集合对象
     */
    private fun replaceDynamicLoad(loadDynamicBean: LoadDynamicBean) {
        // Entries are matched by businessType.value, so at most one record per business is kept;
        // an unknown business is appended instead.
        val index =
            dynamicLoads.indexOfFirst {
                it.businessType.value == loadDynamicBean.businessType.value
            }
        if (index >= 0) {
            dynamicLoads[index] = loadDynamicBean
        } else {
            dynamicLoads.add(loadDynamicBean)
        }
    }

    /**
     * 获取bundle名称
     */
    private fun getBundleName(bundleType: Int): String {
        // Label used only by getOsVersions: assets show as 本地, downloaded files as 下发, and any
        // other type as 远程.
        return when (bundleType) {
            BundleType.ASSETS_FILE.type -> "本地"
            BundleType.LOCAL_FILE.type -> "下发"
            else -> "远程"
        }
    }

    /**
     * Reports a version to the server; only a reply with code 0 and type 1 changes local state.
     */
    private fun statistics(dynamicVersion: LoadDynamicBean, type: Int/*1:加载更新成功；0：下载解压成功*/) {
        RxNetClient.getInstance()
            .create(DynamicApi::class.java)
            .notifyDynamicPublic(
                APP,
                dynamicVersion.businessType.os,
                "",
                dynamicVersion.version,
                type
            ).enqueue(object : Callback<NotifyResponse> {
                override fun onFailure(call: Call<NotifyResponse>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<NotifyResponse>,
                    response: retrofit2.Response<NotifyResponse>
                ) {
                    // Network failures and non-zero codes leave isFirstLoad true, so the next
                    // getBundleOptions for that bundle reports it again.
                    if (response.isSuccessful && response.body()?.code == 0) {
                        if (type == 1) {
                            val saveFolder =
                                DYNAMIC_SAVE_PATH + File.separator + dynamicVersion.businessType.value
                            // Clearing the flag and rewriting the index record stops
                            // getBundleOptions from sending the "dynamic_loaded" event and type-1
                            // notification again for the same record.
                            dynamicVersion.isFirstLoad = false
                            MKUtils.encodeValueAtPath(
                                dynamicVersion.businessType.value,
                                gson.toJson(dynamicVersion),
                                INDEX,
                                saveFolder
                            )
                        }
                    }
                }

            })
    }

    /**
     * 通过路径获取js文件
     */
    private fun getJsTargetFile(loadPath: String): String {
        // Depth-first search for the folder holding the first .js file found; a .js file returns
        // its parent directory, not itself.
        val file = File(loadPath)
        if (file.isFile && file.name.endsWith(".js")) {
            return file.parent
        }
        // Children are visited in listFiles order, and the first non-empty result wins, so with
        // several .js folders the earliest listed one is used.
        if (file.isDirectory) {
            file.listFiles().apply {
                for (targetFile in this) {
                    val path = getJsTargetFile(targetFile.path)
                    if (!path.isNullOrEmpty()) {
                        return path
                    }
                }
            }
        }
        // "" means no .js file exists under the path; decompress then stores no record.
        return ""
    }

    /**
     * 动态配置
     */
    private fun loadDynamicData(business: BusinessType): LoadDynamicBean {
        // Chooses between the assets bundle and the stored download, and also clears stale folders
        // and records on disk.
        val saveFolder = DYNAMIC_SAVE_PATH + File.separator + business.value
        val assetsConfig = business.value + File.separator + CONFIG
        // The stored record is JSON text; the default "" means nothing has been downloaded for
        // this business yet.
        val versionInfo =
            MKUtils.getValueFromStorePath(business.value, INDEX, saveFolder, "") as String
        val dynamicVersion =
            gson.fromJson(getTxtFromAssets(assetsConfig), EvlaTec::class.java)
        // With no record, or with the business switched off, the assets bundle is used and every
        // downloaded version folder and the index record are removed.
        when {
            (versionInfo.isEmpty() || getAppConfig(business.value)) -> {
                return LoadDynamicBean(
                    BundleType.ASSETS_FILE.type,
                    dynamicVersion.version,
                    dynamicVersion.targetAppVersion,
                    business.value, "", true, business
                ).apply {
                    // Runs inside apply on the new bean, so the cleanup happens before the bean is
                    // returned.
                    deleteGarbageFile("", business.value)
                    MKUtils.removeValueFromStorePath(business.value, INDEX, saveFolder)
                }
            }
            else -> {
                // compareVersion returns true on equal versions too, so a download no newer than
                // the bundled config (e.g. assets 2.1.0 vs stored 2.1) is dropped in favour of
                // assets.
                val targetDynamic = gson.fromJson(versionInfo, LoadDynamicBean::class.java)
                // When the assets win, the record is cleared first and all version folders are
                // deleted afterwards.
                return if (compareVersion(dynamicVersion.version, targetDynamic.version)) {
                    MKUtils.removeValueFromStorePath(business.value, INDEX, saveFolder)
                    LoadDynamicBean(
                        BundleType.ASSETS_FILE.type,
                        dynamicVersion.version,
                        dynamicVersion.targetAppVersion,
                        business.value, "", true, business
                    ).apply {
                        deleteGarbageFile("", business.value)
                    }
                } else {
                    // The stored download wins: every version folder except the one it names is
                    // deleted, and the stored bean, with its own isFirstLoad flag, is returned.
                    deleteGarbageFile(targetDynamic.version, business.value)
                    targetDynamic
                }
            }
        }
    }

    /**
     * 首页动态配置
     */
    private fun loadDynamicDataForHome(business: BusinessType): LoadDynamicBean {
        // Makes the same assets-or-download choice as loadDynamicData but touches no files and no
        // index record, so it can be called while pages may be in use.
        val saveFolder = DYNAMIC_SAVE_PATH + File.separator + business.value
        val assetsConfig = business.value + File.separator + CONFIG
        val versionInfo =
            MKUtils.getValueFromStorePath(business.value, INDEX, saveFolder, "") as String
        val dynamicVersion =
            gson.fromJson(getTxtFromAssets(assetsConfig), EvlaTec::class.java)
        // The result depends only on the switch, the stored record and the assets version; nothing
        // on disk is removed here.
        when {
            (versionInfo.isEmpty() || getAppConfig(business.value)) -> {
                return LoadDynamicBean(
                    BundleType.ASSETS_FILE.type,
                    dynamicVersion.version,
                    dynamicVersion.targetAppVersion,
                    business.value, "", true, business
                )
            }
            else -> {
                val targetDynamic = gson.fromJson(versionInfo, LoadDynamicBean::class.java)
                return if (compareVersion(dynamicVersion.version, targetDynamic.version)) {
                    LoadDynamicBean(
                        BundleType.ASSETS_FILE.type,
                        dynamicVersion.version,
                        dynamicVersion.targetAppVersion,
                        business.value, "", true, business
                    )
                } else {
                    targetDynamic
                }
            }
        }
    }

    /**
     * 版本比对
     */

    fun compareVersion(version1: String, version2: String): Boolean {
        // Returns true when version1 is greater than or equal to version2, comparing dot-separated
        // parts as integers.
        val v1 = version1.split(".")
        val v2 = version2.split(".")

        val maxLength = maxOf(v1.size, v2.size)

        for (i in 0 until maxLength) {
            // Missing parts count as 0, so "1.2" and "1.2.0" are equal; "1.2" vs "1.10" compares 2
            // with 10 at index 1 and returns false. A part that is not a number makes toInt throw
            // NumberFormatException.
            val num1 = if (i < v1.size) v1[i].toInt() else 0
            val num2 = if (i < v2.size) v2[i].toInt() else 0

            if (num1 > num2) {
                return true
            }
            if (num1 < num2) {
                return false
            }
        }
        // Reached only when every part matched, so equal versions return true.
        return true
    }


    /**
     * 解压缩
     */
    fun decompress(targetDynamic: DynamicEntity, businessType: BusinessType) {
        // Catches exceptions thrown while the chain is being set up and run from this call and
        // reports them as "didaThresh_dynamic_fail" with the business.
        try {
            val startTime = System.nanoTime()
            // The interceptors run in list order from index 0: download, then auth, then
            // decompress; the lambda receives the chain's final result.
            val interceptors = arrayListOf<Interceptor>()
            interceptors.add(DownloadInterceptor())
            interceptors.add(AuthInterceptor())
            interceptors.add(DecompressInterceptor())
            val request = ChainRequest()
            request.dynamicEntity = targetDynamic
            request.businessType = businessType
            // The locals copied inside the lambda hold the same business, request, start time and
            // entity as the outer values.
            RealInterceptor(interceptors, 0, request).invoke {
                val business = businessType
                val thresRequest = request
                val startTimeTemp = startTime
                val target = targetDynamic
                // A null result means the chain produced nothing usable, and the callback then
                // does nothing.
                it?.apply {
                    // bundName is the folder holding the unpacked .js; it becomes loadPath in the
                    // new record.
                    val bundName: String = getJsTargetFile(this.loadPath)
                    if (bundName.isNotEmpty()) {
                        // The new record is marked as a downloaded file with isFirstLoad true; it
                        // goes to the index store only, and dynamicLoads is not changed here.
                        val businessBean = LoadDynamicBean(
                            BundleType.LOCAL_FILE.type,
                            this.dynamicVersion,
                            this.appVersion,
                            bundName, this.commitId, true, business
                        )

                        // Writing the index record is what later makes loadDynamicData,
                        // getDynamicNewVersion and getLoadEnableVersion see this download.
                        val saveFolder = DYNAMIC_SAVE_PATH + File.separator + business.value
                        MKUtils.encodeValueAtPath(
                            business.value,
                            gson.toJson(businessBean),
                            INDEX,
                            saveFolder
                        )
                        // 统计
                        statistics(businessBean, 0)

                        val nanoTime = System.nanoTime()
                        // Nanoseconds to milliseconds: a run of 250,000,000 ns is recorded as
                        // 250.0.
                        thresRequest.timeConsuming["DidaThreshDecompressTotal"] =
                            (nanoTime - startTimeTemp) / 1000000F
                        thresRequest.timeConsuming["business"] = business.value
                        thresRequest.timeConsuming["version"] = target.version
                        AdTrackUtil.onEvent(
                            DiDaApplicationLike.context,
                            "dynamic_time_consuming",
                            thresRequest.timeConsuming
                        )

                        val handler = mainHandler
                        val activity = DiDaApplicationLike.getCurrentActivity()
                        // The restart prompt appears only for forced updates and only when the
                        // current screen is an AppCompatActivity that can host the dialog
                        // fragment.
                        if (this.isForceUpdate == true && activity is AppCompatActivity) {
                            AlertDialog.Builder()
                                .setTitle("更新提示")
                                .setMessage("新版本已更新，重启后立即生效")
                                .setConfirmText("立即自动重启")
                                .setCancelText("知道了")
                                .setShowBottomClose(false)
                                .setAutoCancel(true)
                                .setConfirmClickListener {
                                    // Confirming restarts the app so that the next launch builds
                                    // dynamicLoads from the new index record.
                                    handleUiModeChange()
                                }
                                .create()
                                .show(
                                    (activity as AppCompatActivity).supportFragmentManager,
                                    "AlertDialog")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val map = LinkedHashMap<String, Any>()
            map["reason"] = e.stackTrace
            map["business"] = businessType.value
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "didaThresh_dynamic_fail", map)
        }
    }


    private fun handleUiModeChange() {
        // Without an application context nothing happens and the process keeps running.
        val context = DiDaApplicationLike.context ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK drops the
        // existing task so the app starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        // 关闭应用程序
        Process.killProcess(Process.myPid())
        // Runs after killProcess, so the JVM is also told to exit if the kill has not ended the
        // process yet.
        exitProcess(0)
    }

    /**
     * 查询版本：动态化接口
     */
    fun downloadZip(dynamicOs: String, dynamicVersion: String, appVersion: String, userId: String) {
        // The queryDynamic reply must carry a package entry for each of the three businesses; they
        // are unpacked in the order CARPOOL, UNI, FINANCE.
        RxNetClient.getInstance()
            .create(DynamicApi::class.java)
            .queryDynamic(dynamicOs, APP, appVersion, dynamicVersion, userId)
            .enqueue(object : Callback<DynamicQueryResponse> {
                override fun onResponse(
                    call: Call<DynamicQueryResponse>,
                    response: retrofit2.Response<DynamicQueryResponse>
                ) {
                    if (response.isSuccessful) {
                        // HTTP succeeded but the body is missing or its code is not 0; the reason
                        // is reported and nothing is unpacked.
                        if (response.body() == null || response.body()?.code != 0) {
                            val map = LinkedHashMap<String, Any>()
                            map["dynamicOs"] = dynamicOs
                            map["dynamicVersion"] = dynamicVersion
                            map["reason"] = if (response.body() == null) {
                                "body ==null "
                            } else {
                                "${response.body()?.code}"
                            }
                            AdTrackUtil.onEvent(
                                DiDaApplicationLike.context,
                                "didaThresh_dynamic_fail",
                                map
                            )
                            // Returns from onResponse only, leaving the shared tracking path below
                            // unused for this reply.
                            return
                        }
                        val map = LinkedHashMap<String, Any>()
                        map["dynamicOs"] = dynamicOs
                        map["dynamicVersion"] = dynamicVersion
                        map["carpoolVersion"] = response.body()!!.dynamicCarpool.version
                        map["uniVersion"] = response.body()!!.dynamicUni.version
                        map["financeVersion"] = response.body()!!.dynamicFinance.version
                        AdTrackUtil.onEvent(
                            DiDaApplicationLike.context,
                            "didaThresh_dynamic_success",
                            map
                        )
                        // Each decompress call has its own try, so an exception thrown while
                        // handling one business does not stop the next two.
                        decompress(response.body()!!.dynamicCarpool, BusinessType.CARPOOL)
                        decompress(response.body()!!.dynamicUni, BusinessType.UNI)
                        decompress(response.body()!!.dynamicFinance, BusinessType.FINANCE)
                    } else {
                        // Non-2xx HTTP replies report the HTTP message as the reason.
                        val map = LinkedHashMap<String, Any>()
                        map["reason"] = response.message()
                        map["dynamicOs"] = dynamicOs
                        map["dynamicVersion"] = dynamicVersion
                        AdTrackUtil.onEvent(DiDaApplicationLike.context, "didaThresh_dynamic_fail", map)
                    }
                }

                // Transport failures record the throwable's stack trace array as the reason.
                override fun onFailure(call: Call<DynamicQueryResponse>, t: Throwable) {
                    val map = LinkedHashMap<String, Any>()
                    map["reason"] = t.stackTrace
                    map["dynamicOs"] = dynamicOs
                    map["dynamicVersion"] = dynamicVersion
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "didaThresh_dynamic_fail", map)
                }

            })
    }

    /**
     * 动态化拦截
     */

    fun getAppConfig(businessValue: String): Boolean {
        // Returns true when the given business is switched off (value 0); any business not listed,
        // or an enabled one, returns false.
        if (businessValue == BusinessType.CARPOOL.value && dynamicEnableCarpool == 0) {
            return true
        }
        if (businessValue == BusinessType.FINANCE.value && dynamicEnableFinance == 0) {
            return true
        }
        if (businessValue == BusinessType.UNI.value && dynamicEnableUni == 0) {
            return true
        }
        return false
    }

    /**
     * 获取动态bundle版本
     */
    fun getLoadEnableVersion(businessValue: String): String {
        // Reports the bundled config version when there is no record or the business is switched
        // off; otherwise the higher of the stored record and the in-memory one.
        val saveFolder = DYNAMIC_SAVE_PATH + File.separator + businessValue
        val versionInfo =
            MKUtils.getValueFromStorePath(businessValue, INDEX, saveFolder, "") as String
        val configInfo = businessValue + File.separator + CONFIG
        val dynamicVersion =
            gson.fromJson(getTxtFromAssets(configInfo), EvlaTec::class.java)
        // Same guard as loadDynamicData, so this matches what a fresh instance would pick as a
        // source.
        if (versionInfo.isEmpty() || getAppConfig(businessValue)) {
            return dynamicVersion.version
        } else {
            val loadDynamic = gson.fromJson(versionInfo, LoadDynamicBean::class.java)
            val defaultDynamic = getLoadDynamic(businessValue)
            val defaultVersion = defaultDynamic.version
            // On equal versions the stored record's version is returned, since compareVersion is
            // true for equal values.
            return if (compareVersion(loadDynamic.version, defaultVersion)) {
                loadDynamic.version
            } else {
                defaultVersion
            }
        }
    }

    /**
     * 是否有新的资源包版本
     */
    fun getDynamicNewVersion(businessValue: String): Boolean {
        // getLoadDynamic is called before any other check, so the business must have an entry in
        // dynamicLoads.
        val defaultDynamic = getLoadDynamic(businessValue)
        val defaultVersion = defaultDynamic.version
        val saveFolder = DYNAMIC_SAVE_PATH + File.separator + businessValue
        val versionInfo =
            MKUtils.getValueFromStorePath(businessValue, INDEX, saveFolder, "") as String
        if (versionInfo.isEmpty() || getAppConfig(businessValue)) {
            return false
        } else {
            val loadDynamic = gson.fromJson(versionInfo, LoadDynamicBean::class.java)
            // Needs the hot-load flag on; otherwise a newer stored download is only picked up at
            // the next construction of this instance.
            if (!DiDaApplicationLike.threshEnableHotLoad) {
                return false
            } else if (loadDynamic.version == defaultVersion) {
                return false
            } else if (compareVersion(loadDynamic.version, defaultVersion)) {
                return true
            } else {
                return false
            }
        }
    }

    /**
     * getBundleOptions
     */
    fun getBundleOptions(businessValue: String, pageName: String): b_2.b_3 {
        // Builder given "$pageName.js" through h; its bundle type is set through j and its
        // location through i before it is returned.
        val builderWorker = b_2.b_3(ContainerType.Thresh)
        builderWorker.h("$pageName.js")
        // patchTSSwitch 开启时返回内置的兜底版本
        if (patchTSSwitch == 1) {
            // The fallback branch uses CARPOOL when businessValue is empty, the same default as
            // getLoadDynamic.
            builderWorker.j(BundleType.ASSETS_FILE)
            builderWorker.i(if (TextUtils.isEmpty(businessValue)) BusinessType.CARPOOL.value else businessValue)
            return builderWorker
        }
        // 当开关开启时需要读取私有存储 关闭时不从私有存储读取
        if (getDynamicNewVersion(businessValue)) {
            // isPublishIdle is true only on the tab main screen with a current tab other than
            // PROFILE.
            val currentActivity = DiDaApplicationLike.getCurrentActivity()
            val isPublishIdle =
                currentActivity is DiDaTabMainActivity && currentActivity.currentTabId != TabNameEnum.PROFILE.value
            // A newer stored version is swapped into memory only on the tab main screen while
            // neither the MESSAGE nor the PROFILE tab is current; elsewhere the old entry keeps
            // serving until a later call meets these conditions.
            if (DiDaApplicationLike.getCurrentActivity() is DiDaTabMainActivity && DiDaApplicationLike.getCurrentActivity() is DiDaTabMainActivity && (DiDaApplicationLike.getCurrentActivity() as DiDaTabMainActivity).currentTabId != TabNameEnum.MESSAGE.value && isPublishIdle) {
                replaceDynamicLoad(loadDynamicDataForHome(getBusinessType(businessValue)))
            }
        } else {
            // With no newer version, UNI and FINANCE are rebuilt from storage once per instance;
            // CARPOOL is not, and this path can delete other version folders through
            // loadDynamicData.
            if ((businessValue == BusinessType.UNI.value || businessValue == BusinessType.FINANCE.value) &&
                (dynamicLoadMap[businessValue] == false || dynamicLoadMap[businessValue] == null)
            ) {
                replaceDynamicLoad(loadDynamicData(getBusinessType(businessValue)))
                dynamicLoadMap[businessValue] = true
            }
        }

        // Read after any replacement above, so the returned options reflect the swapped-in entry.
        val loadDynamic = getLoadDynamic(businessValue)
        //获取当前加载bundle的类型
        val bundleType = getBundleType(loadDynamic.bundleType)
        builderWorker.j(bundleType)
        builderWorker.i(loadDynamic.loadPath)
        // First use of a downloaded bundle is reported locally and to the server; success of the
        // type-1 notification clears the flag.
        if (loadDynamic.isFirstLoad && bundleType == BundleType.LOCAL_FILE) {
            val map = LinkedHashMap<String, Any>()
            map["version"] = loadDynamic.version
            map["business"] = businessValue
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "dynamic_loaded", map)
            statistics(loadDynamic, 1)
        }
        return builderWorker
    }

    /**
     * 获取加载动态信息
     */

    fun getLoadDynamic(business: String): LoadDynamicBean {
        // An empty business falls back to CARPOOL; the first matching entry in list order is
        // returned.
        var temp = business
        if (TextUtils.isEmpty(business)) {
            temp = BusinessType.CARPOOL.value
        }
        // replaceDynamicLoad keeps one entry per business, so the first match is the only one.
        dynamicLoads.apply {
            for (businessTemp in this) {
                if (businessTemp.businessType.value == temp) {
                    return businessTemp
                }
            }
        }
        return null!!
    }

    /**
     * 获取业务类型
     */
    private fun getBusinessType(businessValue: String): BusinessType {
        // Any value that is neither CARPOOL nor UNI maps to FINANCE, including empty or unknown
        // strings.
        return when (businessValue) {
            BusinessType.CARPOOL.value -> BusinessType.CARPOOL
            BusinessType.UNI.value -> BusinessType.UNI
            else -> BusinessType.FINANCE
        }
    }

    /**
     * 获取线上服务开关
     */
    private fun getDebugByService(businessValue: String): Boolean {
        // Returns false for each known business and for anything else.
        return when (businessValue) {
            BusinessType.CARPOOL.value -> false
            BusinessType.UNI.value -> false
            BusinessType.FINANCE.value -> false
            else -> false
        }
    }

    /**
     * 获取当前加载bundle的类型
     */
    private fun getBundleType(value: Int): BundleType {
        // Unknown stored type codes fall back to ASSETS_FILE, so a bad index record still loads
        // the built-in bundle.
        return when (value) {
            BundleType.ASSETS_FILE.type -> BundleType.ASSETS_FILE
            BundleType.LOCAL_FILE.type -> BundleType.LOCAL_FILE
            BundleType.JS_SERVER.type -> BundleType.JS_SERVER
            else -> BundleType.ASSETS_FILE
        }
    }

    /**
     * 所有的os，以逗号进行分隔
     */
    fun getOS(): String {
        // Order follows dynamicLoads, so getOS and getVersions line up entry by entry when split
        // on commas.
        return dynamicLoads.joinToString(",") { it.businessType.os }
    }

    /**
     * 获取当前的版本
     */
    fun getVersions(): String {
        return dynamicLoads.joinToString(",") { it.version }
    }

    /**
     * 显示格式：业务-->版本-->bundle来源，每行一个
     */
    fun getOsVersions(): String {
        // One line per entry in the form value-->version-->source label from getBundleName.
        return dynamicLoads.joinToString("\n") {
            "${it.businessType.value}-->${it.version}-->${
                getBundleName(
                    it.bundleType
                )
            }"
        }
    }

    /**
     * Reads a whole asset file as UTF-8; any failure, such as a missing file, is printed and "" is
     * returned.
     */
    private fun getTxtFromAssets(fileName: String): String {
        var result = ""
        try {
            // The buffer is sized from available() and filled by a single read call; use closes
            // the stream on every path.
            DiDaApplicationLike.context.assets.open(fileName).use { inputStream ->
                val bytes = ByteArray(inputStream.available())
                inputStream.read(bytes)
                result = String(bytes, StandardCharsets.UTF_8)
            }
        } catch (e: Exception) {
            // The error is printed and not rethrown, so the caller gets "" and handles it.
            e.printStackTrace()
        }
        return result
    }
}
