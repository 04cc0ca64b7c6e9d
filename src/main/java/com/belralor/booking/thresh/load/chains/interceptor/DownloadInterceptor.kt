/*
 * Downloads the dynamic package zip for the request's business type and version with OkHttp and
 * saves it under DYNAMIC_SAVE_PATH/<business>/<version>/temp. It records the file in
 * request.zipFilePath before calling chain.proceed, so later interceptors read the zip from there.
 * A tracking event is sent before the request, and the GET carries a User-Agent and a Sign header
 * when those are non-empty. It returns null without proceeding when the URL is missing, the save
 * path resolves outside DYNAMIC_SAVE_PATH, or the response has no body. Stream or write errors are
 * rethrown after both streams are closed.
 */
package com.belralor.booking.thresh.load.chains.interceptor

import android.text.TextUtils
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.http.HttpClientManager
import com.belralor.booking.thresh.load.ThreshDownloadManager
import com.belralor.booking.thresh.load.chains.ChainResponse
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.UserAgentHolder
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * When HttpClientManager.isEnableNetOS() is true the shared download client is reused; otherwise a
 * new client is built with ThreshDownloadManager.CACHE.
 */
class DownloadInterceptor constructor( var okHttpClient : OkHttpClient =
    if (HttpClientManager.isEnableNetOS()) {
        HttpClientManager.getOrCreateDownloadClient()
    } else {
        OkHttpClient.Builder()
            .cache(ThreshDownloadManager.CACHE)
            .build()
    } ) : Interceptor {

    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    // Concatenates the fields into a string such as &uri=&length=&timestamp=123&sign_key=<build
    // id> and passes it to ChannelHelper.shaEncode; length is always empty here.
    private fun getSoInfoSign(uri: String, timestamp: Int): String {
        val sb = StringBuilder()
        sb.append("&uri=").append(uri)
        sb.append("&length=")
        sb.append("&timestamp=").append(timestamp)
        sb.append("&sign_key=").append(AppConfig.getBuildId())
        val sourcechars = ChannelHelper.shaEncode(sb.toString())
        return sourcechars
    }

    override fun intercept(chain: Interceptor.Chain): ChainResponse? {
        // 使用okhttp下载动态包
        val statTime = System.nanoTime()
        val request = chain.request()
        val dynamicEntity = chain.request().dynamicEntity
        val businessType = chain.request().businessType
        val savePath = ThreshDownloadManager.DYNAMIC_SAVE_PATH +
                File.separator + businessType.value +
                File.separator + dynamicEntity?.version + File.separator + "temp"
        val url = dynamicEntity?.url

        if (url.isNullOrEmpty()) {
            return null
        }
        if (!isInside(File(ThreshDownloadManager.DYNAMIC_SAVE_PATH), File(savePath))) {
            return null
        }
        val paramsMap = LinkedHashMap<String, Any?>()
        paramsMap["version"] = dynamicEntity?.version
        paramsMap["business"] = businessType.value
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "dynamic_download", paramsMap)
        var response : okhttp3.Response
        if(dynamicEntity != null){
            val newRequest = Request.Builder()
            val ua = UserAgentHolder.getInstance().getUserAgent()
            if (!TextUtils.isEmpty(ua)) {
                newRequest.addHeader("User-Agent", ua)
            }
            // The timestamp is in whole seconds, and the signed uri is empty rather than the
            // download URL.
            val time = (System.currentTimeMillis() / 1000).toInt()
            val sign = getSoInfoSign("", time)
            if (!TextUtils.isEmpty(sign)) {
                newRequest.addHeader("Sign", sign)
            }
            var tRequest = newRequest.get().url(dynamicEntity.url)
                .build()
            response = okHttpClient.newCall(tRequest).execute()

        }else{
            return null
        }
        // For business value x and version 3 the file is DidaThresh_x_3.zip.
        val fileName = "DidaThresh_" +
                businessType.value + "_" +
                "" + dynamicEntity.version + ".zip"
        // 确保保存路径存在
        val fileDir = File(savePath)
        if(fileDir.exists()){
            fileDir.delete()
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        var downloadInfo : FileOutputStream? =null
        val body = response.body
        if(body != null){
            var inputStream : InputStream?=null;
            try {
                val bytes = ByteArray(2048)
                inputStream= body.byteStream()
                val saveFile = File(fileDir, fileName)
                if (!isInside(fileDir, saveFile)) {
                    throw Exception("download path is invalid")
                }
                if(!saveFile.exists()){
                    saveFile.delete()
                }
                saveFile.createNewFile()

                downloadInfo = FileOutputStream(saveFile)
                var len : Int //读取下载数据
                // Copies the body in 2048-byte chunks until read returns -1.
                while ((inputStream.read(bytes).also { len = it }) != -1) {
                    //写入下载文件
                    downloadInfo.write(bytes, 0, len)
                }
                downloadInfo.flush()
                // Later interceptors locate the downloaded zip through this field.
                request.zipFilePath = saveFile.path
                val endTime = System.nanoTime()
                // Elapsed nanoseconds divided by 1e6 give milliseconds, stored under
                // DidaThreshDownload.
                request.timeConsuming["DidaThreshDownload"] = (endTime - statTime) / 1e6.toFloat()
                return chain.proceed(request)
            }catch (e:Exception){
                e.printStackTrace()
                throw Exception("download" + Unit)
            }finally {
                try {
                    inputStream?.close()
                } finally {
                    downloadInfo?.close()
                }
            }

        }
        return null
    }


}
