/*
 * Downloads the patch archive named by the request's dynamic entity, stores its path in the
 * request and passes control to the next interceptor. It returns null, ending the chain with no
 * response, in three cases: getApkTargetFile already reports a file for this version, the entity
 * or its URL is missing, or the HTTP response has no body. The GET request carries the stored user
 * agent and a Sign header hashed from a timestamp and the build id. The archive is written to a
 * temp folder under the version directory, and failures after the body opens are rethrown.
 */
package com.belralor.booking.tinker.load.chains.interceptor

import android.text.TextUtils

import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.tinker.load.PatchDownloadManager
import com.belralor.booking.tinker.load.chains.PatchChainResponse
import com.belralor.booking.tinker.load.chains.PatchDownloadUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.UserAgentHolder

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.LinkedHashMap

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * @Description 用于下载补丁包
 */

class PatchDownloadInterceptor(
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
    .cache(PatchDownloadManager.CACHE).build(),
) : PatchInterceptor {

    /**
     * Builds a query-style string and hashes it with ChannelHelper.shaEncode. For example, an
     * empty uri and time 100 give &uri=&length=&timestamp=100&sign_key= followed by the build id.
     */
    private fun getSoInfoSign(
        uri: String,
        requestTime: Int,
    ): String {
        val signKey = "&uri=" + uri + "&length=" + "&timestamp=" + requestTime + "&sign_key=" +
                AppConfig.getBuildId()
        val sign: String = ChannelHelper.shaEncode(signKey)
        return sign
    }

    override fun intercept(chain: PatchInterceptor.Chain): PatchChainResponse? {
        println("PatchDownloadInterceptor:" )

        val start = System.nanoTime()
        val request = chain.request()

        val dynamicEntity = chain.request().dynamicEntity

        // This is the same version-named directory that the decompress step extracts into.
        val repoFile = PatchDownloadManager.PATCH_SAVE_PATH + File.separator + request.dynamicEntity?.version
        val apkFile = PatchDownloadUtil.getApkTargetFile(repoFile)

        // When getApkTargetFile returns non-empty text for this directory, the step returns null
        // before any network call.
        if (!TextUtils.isEmpty(apkFile)) {
            return null
        }
        val tempPath = PatchDownloadManager.PATCH_SAVE_PATH + File.separator +
                request.dynamicEntity?.version + File.separator + "temp"
        // A null entity also counts as an empty URL here, so it returns null. Otherwise a
        // dynamic_download tracking event with the version is sent before the download starts.
        if (dynamicEntity?.url.isNullOrEmpty()) {
            return null
        }else{
            val trackParams: MutableMap<String, Any?> = LinkedHashMap()
            trackParams["version"] =dynamicEntity?.version
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "dynamic_download", trackParams)
        }

        if (dynamicEntity != null) {
            val requestBuilder = Request.Builder()
            val userAgent = UserAgentHolder.getInstance().userAgent

            if (!TextUtils.isEmpty(userAgent)) {
                requestBuilder.addHeader("User-Agent", userAgent)
            }


            // The uri is passed as empty text, and the timestamp is Unix seconds truncated to Int.
            val sign: String =getSoInfoSign("",(System.currentTimeMillis() / 1000).toInt())

            if (!TextUtils.isEmpty(sign)) {
                requestBuilder.addHeader("Sign", sign)
            }

            val okRequest = requestBuilder.get()
                .url(dynamicEntity.url)
                .build()

            // execute blocks the calling thread. It is outside the try below, so network errors
            // leave intercept as they are.
            val response = okHttpClient.newCall(okRequest).execute()
            val filePath = tempPath
            val fileName = "DidaPatch_" + dynamicEntity.version + ".zip"
            var inputStream: InputStream? = null
            var fos: FileOutputStream? = null
            val dir = File(filePath)
            if (dir.exists()) {
                dir.delete()
            }
            // mkdirs also creates the missing version directory above temp.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val buffer = ByteArray(2048)
            var length = 0
            val body = response.body
            if (body != null) {
                println( "PatchDownloadInterceptor: " + "Download inputStream :flush start")
                try {
                    inputStream = body.byteStream()
                    //下载到本地
                    val file = File(dir, fileName)
                    // An earlier file with the same name is replaced.
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    fos = FileOutputStream(file)
                    // Copies 2048 bytes at a time until the stream returns -1.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        fos.write(buffer, 0, length)
                    }
                    fos.flush()

                    println("PatchDownloadInterceptor: "+ " Download inputStream :flush finish")

                    // The auth and decompress steps open the archive from zipFilePath.
                    request.zipFilePath = file.path
                    val end = System.nanoTime()
                    request.timeConsuming["DidaPatchDownload"] = (end - start) / 1000000.0f
                    // proceed runs inside this try, so exceptions from later steps are also
                    // rethrown as a download failure. The finally block closes the streams only
                    // after the rest of the chain returns.
                    return chain.proceed(request)
                } catch (e: Exception) {
                    println("PatchDownloadInterceptor: "+ "Exception :" + e.printStackTrace())
                    e.printStackTrace()
                    throw Exception("download" + Unit)
                } finally {
                    inputStream?.close()
                    fos?.close()
                }

            }

        }
        return null
    }
}
