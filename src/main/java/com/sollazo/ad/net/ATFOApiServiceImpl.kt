package com.sollazo.ad.net

import android.util.Base64
import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.config.ATFOAdConfigResponse
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.net.avro.ATFOAvroSchemaProvider
import com.sollazo.ad.tracker.bean.EventResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * [ATFOApiService] 的 OkHttp 实现：POST 到 SDK 配置的 baseUrl 下各路径，按 JSON 解析响应。
 */
internal class ATFOApiServiceImpl : ATFOApiService {

    companion object {
        private const val PATH_ADS = "/api/v1/ads"
        private const val PATH_SETTING = "/api/v1/setting"
        private const val PATH_REPORTS = "/api/v1/reports"
    }

    override suspend fun getAds(body: RequestBody): ATFOAdResponse =
        post(PATH_ADS, body, ATFOAdResponse::class.java)

    override suspend fun getSetting(body: RequestBody): ATFOAdConfigResponse =
        post(PATH_SETTING, body, ATFOAdConfigResponse::class.java)

    override suspend fun uploadBatchEvents(jsonText: String, avro: Boolean, schemaVersion: String?): EventResponse {
        if (!avro) {
            return post(PATH_REPORTS, OkHttpVersionDetector.createRequestBody(jsonText), EventResponse::class.java)
        }
        val bytes = Base64.decode(jsonText, Base64.NO_WRAP)
        val headers = mutableMapOf("X-Data-Format" to "avsc")
        if (schemaVersion != null) {
            headers[ATFOAvroSchemaProvider.HEADER_SCHEMA_VERSION] = schemaVersion
        }
        return post(
            PATH_REPORTS,
            OkHttpVersionDetector.createRequestBody(bytes, "avro/binary"),
            EventResponse::class.java,
            headers
        )
    }

    private suspend fun <T> post(
        path: String,
        body: RequestBody,
        type: Class<T>,
        headers: Map<String, String> = emptyMap()
    ): T = withContext(Dispatchers.IO) {
        val client = ATFOAdNetworkClient.getInstance()
        val builder = Request.Builder().url(client.baseUrl.trimEnd('/') + path).post(body)
        headers.forEach { (k, v) -> builder.header(k, v) }
        client.getOkHttpClient().newCall(builder.build()).execute().use { response ->
            if (!OkHttpResponseCompat.isSuccessful(response)) {
                throw IOException("HTTP ${OkHttpResponseCompat.httpCode(response)} $path")
            }
            client.gsonOjb.fromJson(OkHttpResponseCompat.bodyString(response), type)
                ?: throw IOException("empty response $path")
        }
    }
}
