/*
 * Uploads a single local file to the CLOUDFS host as a multipart POST for a native bridge call,
 * then reports the server's JSON back through a ResultCallback. invoke builds an OkHttp client,
 * reads the call's params and the file bytes, and signs the request with the user id, byte count
 * and a seconds timestamp. It enqueues the call asynchronously and returns null at once. Every
 * outcome, whether success, business error, HTTP error or network failure, reaches the callback as
 * status 0 with the JSON under the DATA key.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.report.AppLogger
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.config.IExceptionHandler
import com.tortelix.order.service.data.api.response.BaseEntity
import app.analytics.events.ApiConfig
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.http.ClientConfig
import com.belralor.booking.http.CustomDns
import com.belralor.booking.http.HeaderInterceptor
import com.belralor.booking.http.HostManager
import com.belralor.booking.http.HostType
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.http.HttpEventListener
import com.belralor.booking.http.HttpLogInterceptor
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.ClientInfoUtil
import com.belralor.booking.util.FileUtil
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import callback.ResultCallback

/**
 * The activity is used to read content URIs and to drop responses that arrive after it is
 * destroyed.
 */
class CloudRequestBridge(val activity: FragmentActivity,) : INativeBridge {
    val gson = Gson()
    /**
     * Replaced on every invoke, first by a freshly built client and then by the custom or
     * timeout-free variant, so no client is reused between calls.
     */
    private var okHttpClient: OkHttpClient? = null

    /**
     * Passes the throwable to the global error handler, then sends a synthetic BaseEntity with
     * code -1 and a fixed message, so callers always get parseable JSON instead of an error
     * status.
     */
    private fun netWorkFailure(callback: ResultCallback?, t: Throwable) {
        "url-->response--->${t}"
        OrderEngine.getInstance().orderConfig.errorHandler.handler(t)
        val result = HashMap<String, Any>()
        val baseEntity = BaseEntity()
        baseEntity.code = -1
        baseEntity.message = "网络错误"
        val json = gson.toJson(baseEntity)
        result[DATA] = json
        callback?.onResult(0, "", result)
    }

    fun getBFSSign(
        length: Int,
        timestamp: Int,
        reqParams: Map<String, String>
    ): String? {
        // The signed string is "&user_cid=<id>&length=<bytes>&timestamp=<secs>&sign_key=<key>".
        // For example, 2048 bytes at timestamp 1000 gives "...&length=2048&timestamp=1000...". A
        // missing user_cid is interpolated as the text "null".
        return ChannelHelper.sha1String(
            "&user_cid=${reqParams["user_cid"]}"
                    + "&length=${length}"
                    + "&timestamp=${timestamp}"
                    + "&sign_key=${ApiConfig.getSignKey()}"
        )
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        var cache: Cache? = null
        try {
            cache = Cache(
                File(DiDaApplicationContext.context.cacheDir, "cache"),
                5 * 1024 * 1024.toLong()
            )
            val eventListener = HttpEventListener()
            okHttpClient = OkHttpClient.Builder().cache(cache)
                .dns(CustomDns.getInstance())
                .eventListener(eventListener)
                .addInterceptor(HttpLogInterceptor(eventListener))
                .addInterceptor(HeaderInterceptor())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closes the cache only when it did not end up attached to the client, for example
                // when the builder threw, so a cache in use is never closed.
                if (okHttpClient?.cache !== cache) {
                    cache?.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // A missing url, filePath, fileName, uploadType or internal flag ends the call with null
        // and the callback is never invoked.
        val requestPath: String = params["url"] as String? ?: return null
        val filePath = params["filePath"] as String? ?: return null
        val bytes = if (filePath.startsWith("content://") || filePath.startsWith("file://")) {
            val readUriBytes = FileUtil.readUriBytes(activity, Uri.parse(filePath))
            "==========上传  uri bytes:${readUriBytes.size}"
            readUriBytes
        } else {
            val readFileBytes = FileUtil.readFileBytes(File(filePath))
            "==========上传 正常图片路径 bytes:${readFileBytes.size}"
            readFileBytes
        }
        val fileName = params["fileName"] as String? ?: return null
        val uploadType = params["uploadType"] as String? ?: return null
        val internal = params["internal"] as Boolean? ?: return null
        // The map taken from params is the one that gets user_cid written into it below, and a
        // missing map becomes an empty one.
        val querys = params[QUERY] as HashMap<String, String>? ?: HashMap()
        // Optional list of business codes that the caller handles itself, which suppresses the
        // global exception handlers for those codes.
        val codes = params[CODES] as ArrayList<Int>?
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val url = HostManager.getInstance().getHost(HostType.CLOUDFS) + requestPath

        if (!StringUtils.isEmpty(UserManager.getUserCid())) {
            querys["user_cid"]=UserManager.getUserCid()
        }
        // Seconds since the epoch, truncated to Int. The same value goes into the signature and
        // the sign header.
        val timeStamp: Int = (System.currentTimeMillis() / 1000).toInt()
        val bfsSign: String? = getBFSSign(bytes.size, timeStamp, querys)
        val fileSize: String = (bytes.size).toString()
        // Each query entry, including the added user_cid, is sent as a form field and not in the
        // URL.
        for ((params, data) in querys) {
            data?.let {
                builder.addFormDataPart(params, data)
            }
        }

        when (uploadType) {
            TYPE_IMAGE -> builder.addFormDataPart(
                "image",
                fileName, bytes.toRequestBody("image/*".toMediaTypeOrNull())
            )

            else -> builder.addFormDataPart(
                "data",
                fileName, bytes.toRequestBody("File/*".toMediaTypeOrNull())
            )
        }

        val request: Request = Request.Builder()
            .url(url)
            .addHeader("sign", "$bfsSign $timeStamp")
            .addHeader("ddcinfo", ClientInfoUtil.getClientInfo(null))
            .addHeader(
                "x-cloudfs-internal",
                if (internal) "1" else ""
            )
            .addHeader("x-cloudfs-version", "1")
            .addHeader("file-size", fileSize)
            .addHeader("file-name", fileName)
            .post(builder.build())
            .build()

        val clientConfig: ClientConfig = ClientConfig
        // A configured custom client replaces the one built above. Otherwise the built client is
        // copied with zero write and read timeouts, which OkHttp treats as no timeout, so large
        // uploads are not cut off.
        if (clientConfig.isCustomHttpClient) {
            okHttpClient = clientConfig.customHttpClient
        } else {
            okHttpClient = okHttpClient?.newBuilder()
                ?.writeTimeout(0, TimeUnit.MILLISECONDS)
                ?.readTimeout(0, TimeUnit.MILLISECONDS)
                ?.retryOnConnectionFailure(true)
                ?.build()
        }
        okHttpClient?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                "========onFailure:${e.message}"
                AppLogger.log("http fail,  url = ${request.url}, err = ${e.message}")
                netWorkFailure(callback, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Once the activity is destroyed the response is closed and the callback is never
                // called.
                if (activity.isDestroyed) {
                    response.close()
                    return
                }
                val responseBody = response.body
                "========onResponse:${GsonUtil.objectToJson(response)}"
                if (response.code != 200) {
                    AppLogger.log("http fail, err = $response")
                }

                try {
                    if (response.isSuccessful) {
                        if (responseBody == null) {
                            netWorkFailure(callback, Throwable())
                            return
                        }
                        // string() consumes the body, so it is read exactly once here.
                        val json: String = responseBody.string()
                        "url-->$url" + "response--->$json"
                        val baseEntity: BaseEntity = gson.fromJson(json, BaseEntity::class.java)
                        val result = HashMap<String, Any>()
                        result[DATA] = json
                        // Both branches deliver the same raw JSON. The caller tells success from
                        // failure by parsing it, and this branch additionally triggers the global
                        // handlers.
                        if (baseEntity.isSuccess) {
                            callback?.onResult(0, "", result)
                        } else {
                            callback?.onResult(0, "", result)
                            if (codes != null && codes.contains(baseEntity.getCode())) {
                                //用户主动处理接口错误
                            } else {
                                //自动处理接口错误
                                val exceptionHandlerList: List<IExceptionHandler> =
                                    OrderEngine.getInstance().orderConfig.exceptionHandlerList
                                // Every handler whose filter accepts the code runs, so several may
                                // handle one response.
                                for (handler: IExceptionHandler in exceptionHandlerList) {
                                    if (handler.isFilter(baseEntity.getCode())) {
                                        handler.handler(baseEntity)
                                    }
                                }
                            }
                        }
                    } else {
                        "url-->" + url + "response--->" + response.body
                        // Non-2xx responses are closed unread and reported as a synthetic entity
                        // with CODE_UPLOAD_ERROR (-2).
                        response.close()
                        val baseEntity = BaseEntity()
                        baseEntity.code = CODE_UPLOAD_ERROR
                        baseEntity.message = "上传失败"
                        val result = HashMap<String, Any>()
                        val json: String = GsonUtil.objectToJson(baseEntity)
                        result[DATA] = json
                        callback?.onResult(0, "", result)
                    }
                } catch (t: Exception) {
                    // Exceptions such as malformed JSON or a failing handler are reported as a
                    // network failure with code -1.
                    netWorkFailure(callback, t)
                }
            }
        })
        // The result is delivered only through the callback, so invoke always returns null.
        return null
    }


    /**
     * Param and result keys. URL, FILE_PATH, FILE_NAME, UPLOAD_TYPE and INTERNAL match the literal
     * keys invoke reads.
     */
    companion object {
        const val INTERNAL = "internal"

        const val DATA = "data"
        const val URL = "url"
        const val CODES = "codes"
        const val FILE_PATH = "filePath"
        const val FILE_NAME = "fileName"
        const val UPLOAD_TYPE = "uploadType"
        const val TYPE_IMAGE = "image"
        const val TYPE_FILE = "file"
        const val CODE_UPLOAD_ERROR = -2
        const val HEADERS = "headers"
        const val QUERY = "querys"
    }
}
