/*
 * Keeps the persisted description of the downloaded H5 bundle and refreshes it by running a chain
 * of four interceptors named query, download, auth and decompress. The singleton's init reads the
 * stored description as JSON from MKUtils storage at h5Path, falling back to an assets-file
 * default. downloadZip feeds loadBean.version into the chain. On a response with a load path, it
 * saves a new local-file description, reports the version to the server and logs timing.
 * NotifyCallback shares loadBean and gson with the manager and rewrites the stored record when the
 * server accepts a type 1 notification.
 */
package com.belralor.booking.webview

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.thresh.load.BusinessType
import com.belralor.booking.thresh.load.chains.ChainRequest
import com.belralor.booking.thresh.load.chains.ChainResponse
import com.belralor.booking.thresh.load.chains.DynamicApi
import com.belralor.booking.thresh.load.chains.LoadDynamicBean
import com.belralor.booking.thresh.load.chains.NotifyResponse
import com.belralor.booking.thresh.load.chains.interceptor.AuthInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.DecompressInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.DownloadInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.Interceptor
import com.belralor.booking.thresh.load.chains.interceptor.QueryInterceptor
import com.belralor.booking.thresh.load.chains.interceptor.RealInterceptor
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.MKUtils
import com.google.gson.Gson

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

import java.io.File
import java.util.LinkedHashMap

import okhttp3.Cache


import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WbResourcesDownloadManager private constructor(){

    companion object {
        const val h5Group: String = "H5"
        const val h5LoadKey: String = "H5_load"
        const val h5DirName: String = "didaH5"
        /**
         * This is computed once from the app files directory when the companion is first used. The
         * same path is used for both reading and writing the record.
         */
        var h5Path: String = DiDaApplicationLike.context.filesDir.absolutePath + File.separator + h5DirName
        /**
         * The instance is built on first access, and the synchronized lazy ensures only one is
         * created even under concurrent calls.
         */
        val instance: WbResourcesDownloadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WbResourcesDownloadManager() }

        /**
         * This is a 5 MB cache (1024 * 1024 * 5 = 5,242,880 bytes) in a "cache" subdirectory of
         * the app cache directory.
         */
        val cache: Cache = Cache(File(DiDaApplicationContext.context.cacheDir, "cache"), 1024 * 1024 * 5)
    }

    private var gson: Gson = Gson()
    var loadBean: LoadDynamicBean

    init {
        // The read uses an empty-string default, so a missing record and an empty record both lead
        // to the default bean.
        val dynamicRes = MKUtils.getValueFromStorePath(h5LoadKey, h5Group, h5Path, "")
        loadBean = if (dynamicRes != null && !StringUtils.isEmpty(dynamicRes as String)) {
            gson.fromJson(dynamicRes, LoadDynamicBean::class.java)
        } else {
            // Following the argument order used in downloadZip, the default has a bundle in
            // assets, both versions "0", and an empty js path and commit id.
            LoadDynamicBean(BundleType.ASSETS_FILE.type, "0", "0", "", "", true, BusinessType.CARPOOL)
        }
    }




    fun downloadZip(appVersion: String, userId: String) {
        try {
            val startTimeNanos = System.nanoTime()
            // The list is handed to RealInterceptor starting at index 0, so the order of the add
            // calls sets the order of the steps.
            val chainList = ArrayList<Interceptor>()
            chainList.add(QueryInterceptor())
            chainList.add(DownloadInterceptor())
            chainList.add(AuthInterceptor())
            chainList.add(DecompressInterceptor())
            val chainRequest = ChainRequest()
            chainRequest.appVersion = appVersion
            // This version comes from the bean read at construction, and downloadZip does not
            // update it in memory.
            chainRequest.dynamicVersion = loadBean.version
            chainRequest.userCid = userId
            RealInterceptor(chainList, 0, chainRequest).invoke { chainResponse: ChainResponse? ->
                chainResponse?.let {  response ->
                    val jsPath = findJsDirectory(response.loadPath)
                    val localPath = response.loadPath
                    if (!localPath.isNullOrEmpty()) {
                        val newDynamicBean = LoadDynamicBean(BundleType.LOCAL_FILE.type, response.dynamicVersion, response.appVersion, jsPath, response.commitId, true, BusinessType.CARPOOL)
                        val newDynamicTxt = gson.toJson(newDynamicBean)
                        // Only the stored record changes, and loadBean keeps the older
                        // description. A later downloadZip in the same process therefore still
                        // sends the older version.
                        MKUtils.encodeValueAtPath(h5LoadKey, newDynamicTxt, h5Group, h5Path)
                        // Type 0 is sent, so NotifyCallback leaves isFirstLoad untouched for this
                        // notification.
                        notifyDynamicPublic(response.dynamicVersion, 0)
                        val endTimeNanos = System.nanoTime()
                        // Dividing elapsed nanoseconds by 1,000,000 gives milliseconds, so
                        // 2,500,000,000 ns is recorded as 2500.0.
                        chainRequest.timeConsuming["H5ResourcesDecompressTotal"] = (endTimeNanos - startTimeNanos) / 1000000.00f
                        AdTrackUtil.onEvent(DiDaApplicationLike.context, "dynamic_h5_time_consuming", chainRequest.timeConsuming)
                    }
                }

            }
        } catch (e: Exception) {
            // An exception thrown while building or starting the chain is reported under the same
            // event name, with a reason entry in place of timings.
            val params = LinkedHashMap<String,Any>()
            params["reason"] = e.stackTrace
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "dynamic_h5_time_consuming", params)
        }
    }


    /**
     * 递归查找首个 .js 文件所在的目录，找不到时返回空串
     */
    private fun findJsDirectory(loadPath: String) :String {
        val parentDir = File(loadPath)
        // This is a depth-first search: for /data/h5 containing pages/main.js it returns
        // /data/h5/pages. Which match comes first depends on listFiles order, which the file
        // system does not guarantee.
        if (parentDir.isFile && parentDir.name.endsWith(".js")) {
            return parentDir.parent
        }
        if (parentDir.isDirectory) {
            parentDir.listFiles().iterator().forEach { img ->
                val jsPath = findJsDirectory(img.path)
                if (!jsPath.isNullOrEmpty()) {
                    return jsPath
                }
            }
        }
        return ""
    }


    private fun notifyDynamicPublic(dynamicVersion: String, type: Int) {
        // enqueue sends the request asynchronously, and the reply is handled only by
        // NotifyCallback.
        RxNetClient.getInstance().create(DynamicApi::class.java).notifyH5DynamicPublic("Car", "", dynamicVersion, type, "dynamic-h5").enqueue(NotifyCallback(type, this))
    }

    /**
     * It keeps a reference to the manager so that a successful reply can update the shared
     * loadBean and reuse its gson.
     */
    class NotifyCallback(private val type: Int, private val manager: WbResourcesDownloadManager) : Callback<NotifyResponse>{
        override fun onResponse(call: Call<NotifyResponse>, response: Response<NotifyResponse>) {
            if (response.isSuccessful) {
                val notifyResponse = response.body()
                if (notifyResponse != null) {
                    // Only an HTTP success with a body whose code is 0 counts. Type 1 then marks
                    // the bean as no longer first load and saves the whole bean back to storage.
                    if (notifyResponse.code == 0) {
                        if (type == 1) {
                            manager.loadBean.isFirstLoad = false
                            val dynamicTxt = manager.gson.toJson(manager.loadBean);
                            MKUtils.encodeValueAtPath(h5LoadKey, dynamicTxt, h5Group, h5Path)
                        }
                    }
                }
            }
        }

        override fun onFailure(call: Call<NotifyResponse>, t: Throwable) {

        }

    }
}
