/*
 * Serves HTTP requests from the TS side by turning the params map into a Retrofit call on
 * ThreshNetworkApi and handing the raw response text back through ResultCallback. invoke reads
 * url, method, querys, headers, codes and silent, converts the non-null query and header values to
 * strings, picks the HTTP verb and enqueues the call. On a 200 response with a body, the raw JSON
 * goes back under "data". Every other outcome goes through netWorkFailure, which sends a made-up
 * code -1 payload instead. A business failure can also be passed to the registered exception
 * handlers unless the request is silent, its endpoint is whitelisted or its code is listed in
 * codes.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.app.Activity
import callback.ResultCallback
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.thresh.DidaThreshContainer
import com.google.gson.Gson
import java.lang.ref.WeakReference
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/***
 * TS 方法 kt 匹配类
 */
class NetworkBridge(
    val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>
) : INativeBridge {

    private val gson = Gson()

    companion object {
        const val URL = "url"
        const val SILENT = "silent"
        const val QUERY = "querys"
        const val HEADERS = "headers"
        const val CODES = "codes"
        const val DATA = "data"
        const val GET = "GET"
        const val POST = "POST"
        const val PUT = "PUT"
        const val DELETE = "DELETE"

    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // 接收 TS 方法传过来的 数据
        val didaThreshContainer = didaThreshContainerWeakReference.get() ?: return null
        // The verb comes from the "method" key, not from the method argument. A missing value
        // means GET, and any value the when below does not match also falls to GET.
        var methods = params["method"] as String? ?: GET
        // Without a url no request is made and invoke returns null, so the callback never fires.
        var url = params[URL] as String? ?: return null
        var queryMap = params[QUERY] as HashMap<String, Any?>?
        var queryMapString = HashMap<String, String>()
        // Null values are dropped rather than sent, e.g. {page: 2, q: null} becomes {page: "2"};
        // headers below follow the same rule.
        queryMap?.let {
            it.forEach { (t, u) ->
                u?.let {
                    queryMapString[t] = it.toString()
                }
            }
        }

        // header
        var headerMap = params[HEADERS] as HashMap<String, Any?>?
        var headerMapString = HashMap<String, String>()
        headerMap?.let {
            it.forEach { (t, u) ->
                u?.let {
                    headerMapString[t] = it.toString()
                }
            }
        }

        // codes 特殊的 code
        var codes = params[CODES] as ArrayList<Int>?
        // 是否静默处理错误
        var isSilent = params[SILENT] == true

        val apiService = RxNetClient.getInstance().create(ThreshNetworkApi::class.java)


        val call = when (methods) {
            "PUT" -> apiService.requestByPut(
                didaThreshContainer.business,
                url,
                headerMapString,
                queryMapString
            )

            "POST" -> apiService.requestByPost(
                didaThreshContainer.business,
                url,
                headerMapString,
                queryMapString
            )

            "DELETE" -> apiService.requestByDelete(
                didaThreshContainer.business,
                url,
                headerMapString,
                queryMapString
            )

            else -> {
                apiService.requestByGet(
                    didaThreshContainer.business,
                    url,
                    headerMapString,
                    queryMapString
                )
            }
        }
        // enqueue returns at once, so invoke finishes before any result exists and TS only hears
        // back through callback.
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                netWorkFailure(callback, t, isSilent)
            }

            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                // The container is read again because it may have been released while the request
                // was in flight. If it or its activity is gone, no callback is sent at all.
                val dfragment = didaThreshContainerWeakReference.get()
                val activity: Activity? = dfragment?.hostActivity
                //视图已经销毁 直接return
                if (dfragment == null || activity == null || activity.isDestroyed) {
                    return
                }
                try {
                    // Only exactly 200 counts as success; any other status, 204 included, is
                    // reported as a network error.
                    val is200 = response.code() == 200
                    if (is200) {
                        val body = response.body()
                        if (body == null) {
                            netWorkFailure(callback, Throwable(), isSilent)
                            return
                        }
                        // The body can be read only once, so the text is kept, parsed into
                        // BaseEntity and also forwarded unchanged to TS.
                        val responseDateStr = body.string()
                        val baseEntity = gson.fromJson(responseDateStr, BaseEntity::class.java)

                        //响应的数据
                        val modelMap = HashMap<String, Any>()
                        modelMap[DATA] = responseDateStr

                        //可能存在 通信成功&&业务缺失异常【统一去进行处理】
                        val isSuccess = baseEntity.isSuccess
                        if (isSuccess) {
                            callback?.onResult(0, "", modelMap)
                        } else {
                            callback?.onResult(0, "", modelMap)
                            // 白名单接口不做统一异常处理
                            val endpoint = url.substringBefore('?').trimEnd('/')
                            val inWhitelist =
                                endpoint == "ai/order_rescue/event/query" ||
                                    endpoint.endsWith("/ai/order_rescue/event/query")

                            // 如果不是静默异常 得出异常
                            if (!isSilent && !inWhitelist) {
                                // Codes listed in the request's codes param are left to the TS
                                // caller to handle; a null list matches nothing.
                                val matchCodes =
                                    codes?.contains(baseEntity.code) ?: false
                                if (!matchCodes) {
                                    // Every registered handler whose isFilter accepts the code
                                    // runs, so several may act on one response.
                                    OrderEngine.getInstance().orderConfig.exceptionHandlerList.forEach {
                                        val filter = it.isFilter(baseEntity.code)
                                        if (filter) {
                                            it.handler(baseEntity)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        netWorkFailure(callback, Throwable(), isSilent)
                    }

                } catch (ex: Exception) {
                    // Errors from parsing the body also end here, as do errors thrown by a handler
                    // after the callback already ran; in that case TS gets a second result.
                    netWorkFailure(callback, ex, isSilent)
                }
            }
        })
        return null
    }

    /***
     * 请求错误
     */
    private fun netWorkFailure(
        callback: ResultCallback?,
        throwable: Throwable,
        isSilent: Boolean = false
    ) {
        // Silent skips only the global error handler; TS still receives the payload.
        if (!isSilent)
            OrderEngine.getInstance().orderConfig.errorHandler.handler(throwable)
        val modelMap = HashMap<String, Any>()
        // The error payload has the same shape as a server BaseEntity, so TS parses it the same
        // way as a real response.
        val baseEntity = BaseEntity()
        baseEntity.code = -1
        baseEntity.message = "网络错误"
        val string = gson.toJson(baseEntity)
        modelMap[DATA] = string
        callback?.onResult(0, "", modelMap)
    }
}
