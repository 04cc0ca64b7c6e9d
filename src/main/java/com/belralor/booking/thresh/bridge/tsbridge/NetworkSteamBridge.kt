/*
 * Opens a server-sent event stream for the TS side. invoke turns the non-null querys values into a
 * JSON body, posts it to the Retrofit base URL joined with the given url, and forwards each stream
 * phase to ResultCallback. Each result wraps a JSON string under "data" whose code marks the
 * phase: 0 on open, 1 for each event, 2 on close and -1 on failure. The EventSource is stored in a
 * field so that closeEventSource can cancel it, and only the most recently opened stream is
 * reachable that way.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.http.HttpClientManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshContainer
import com.google.gson.Gson
import java.lang.ref.WeakReference
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class NetworkSteamBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {

    private val gson = Gson()
    /**
     * Holds the latest stream only; each invoke overwrites it.
     */
    private var eventSource: EventSource? = null

    /**
     * Does nothing if no stream has been opened yet.
     */
    fun closeEventSource() {
        eventSource?.cancel()
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Without a url nothing is opened and the callback never fires.
        var url = params["url"] as String? ?: return null

        var queryMap = params["querys"] as HashMap<String, Any?>?
        var queryMapString = HashMap<String, String>()
        queryMap?.let {
            it.forEach { (t, u) ->
                u?.let {
                    queryMapString[t] = it.toString()
                }
            }
        }
        // Query values become JSON string fields of the POST body, e.g. {page: 2} is sent as
        // {"page":"2"}; null values are left out.
        val json = gson.toJson(queryMapString)
        val mediaType = "application/json".toMediaTypeOrNull()
        // 关键：从 Retrofit 获取真实 BaseUrl
        val rawBaseUrl = RxNetClient.getInstance().retrofit.baseUrl().toUrl().toString()
        // A slash is added only if missing, so a base ending in "api" becomes "api/" before url is
        // appended to it.
        val baseUrl = if (rawBaseUrl.endsWith("/")) {
            rawBaseUrl
        } else {
            "$rawBaseUrl/"
        }
        // Accept asks for an event stream, and user_cid carries UserManager.getCid() on every
        // request.
        val request = Request.Builder()
            .url(baseUrl + url) // 修改 URL 地址
            .addHeader("Accept", "text/event-stream")
            .addHeader("Content-Type", "application/json")
            .addHeader("user_cid", UserManager.getCid())
            .post(json.toRequestBody(mediaType))
            .build()


        // The stream uses the dedicated client from HttpClientManager, and the listener methods
        // fire later, after invoke has returned.
        eventSource =
            EventSources.createFactory(HttpClientManager.getOrCreateStreamClient())
                .newEventSource(request, object : EventSourceListener() {
                    override fun onClosed(eventSource: EventSource) {
                        super.onClosed(eventSource)
                        //响应的数据
                        val modelMap = HashMap<String, Any>()
                        val baseEntity = BaseEntity()
                        baseEntity.code = 2
                        baseEntity.message = "关闭"
                        val string = gson.toJson(baseEntity)
                        modelMap["data"] = string
                        callback?.onResult(0, "", modelMap)
                    }

                    override fun onEvent(
                        eventSource: EventSource,
                        id: String?,
                        type: String?,
                        data: String
                    ) {
                        super.onEvent(eventSource, id, type, data)

                        //响应的数据
                        val modelMap = HashMap<String, Any>()

                        // A plain map is used because an event carries id, event and data fields
                        // that BaseEntity lacks. A null id or type becomes the text "null" through
                        // the string concatenation.
                        val baseEntity = HashMap<String, Any?>()
                        baseEntity["code"] = 1
                        baseEntity["id"] = "" + id
                        baseEntity["event"] = "" + type
                        baseEntity["data"] = data

                        val string = gson.toJson(baseEntity)
                        modelMap["data"] = string
                        callback?.onResult(0, "", modelMap)
                    }

                    // Both transport errors and unsuccessful HTTP responses land here, and both
                    // report only -1, without the throwable or the response details.
                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?
                    ) {
                        super.onFailure(eventSource, t, response)
                        //响应的数据
                        val modelMap = HashMap<String, Any>()
                        val baseEntity = BaseEntity()
                        baseEntity.code = -1
                        baseEntity.message = "网络错误"
                        val string = gson.toJson(baseEntity)
                        modelMap["data"] = string
                        callback?.onResult(0, "", modelMap)
                    }

                    override fun onOpen(eventSource: EventSource, response: Response) {
                        super.onOpen(eventSource, response)
                        //响应的数据
                        val modelMap = HashMap<String, Any>()

                        val baseEntity = BaseEntity()
                        baseEntity.code = 0
                        baseEntity.message = "开始"
                        val string = gson.toJson(baseEntity)
                        modelMap["data"] = string
                        callback?.onResult(0, "", modelMap)
                    }
                })

        // Results come only through callback, so the return value is always null.
        return null
    }
}
