package com.sollazo.ad.net

import com.sollazo.ad.config.ATFOAdConfigResponse
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.tracker.bean.EventResponse
import okhttp3.RequestBody

/**
 * 广告服务端接口：广告请求、setting 配置与埋点批量上报
 */
interface ATFOApiService {
    suspend fun getAds(body: RequestBody): ATFOAdResponse

    suspend fun getSetting(body: RequestBody): ATFOAdConfigResponse

    /**
     * @param jsonText JSON 文本，或 avro 时为 Base64 编码的二进制
     * @param avro 是否按 avro 编码发送
     * @param schemaVersion avro schema 版本（JSON 时为 null）
     */
    suspend fun uploadBatchEvents(jsonText: String, avro: Boolean, schemaVersion: String?): EventResponse
}
