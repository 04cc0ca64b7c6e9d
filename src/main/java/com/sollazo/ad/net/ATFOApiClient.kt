/*
 * Builds ad and configuration requests, sends them, and uploads tracking events. For ads,
 * buildAdRequest combines the SDK config, device info, a timestamped auth token and optional
 * Base64 extras into an ATFOAdRequest. The shared Gson instance serializes that request, AES
 * encrypts it and wraps it in a request body for the lazily created apiService; config requests
 * use the same path. Events are serialized to JSON and handed to the Avro body builder. init
 * should run before any request, because until then debug logging is off and no ext is built.
 */
package com.sollazo.ad.net

import android.content.Context
import android.util.Base64

import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.config.ATFOAdConfigRequest
import com.sollazo.ad.config.ATFOAdConfigResponse
import com.sollazo.ad.config.AdSetting
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.deviceinfo.ATFODeviceInfoCollector
import com.sollazo.ad.model.ATFOAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AuthInfo
import com.sollazo.ad.model.ImpInfo
import com.sollazo.ad.net.avro.ATFOAvroBodyBuilder
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.EventResponse
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.net.AESEncryption
import com.sollazo.ad.utils.ATFOAuthTokenGenerator
import com.sollazo.ad.utils.InstalledSerialCodesProvider
import com.sollazo.ad.utils.LogUtils

import app.info.AppInfoProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * API客户端（单例）
 * 封装API接口调用逻辑。
 */
object ATFOApiClient {

    private const val TAG = "ATFOApiClient"
    /**
     * Set by init and checked by every request path before it logs plaintext request JSON or
     * request failures.
     */
    internal var isDebug = false

    /** 应用自定义扩展参数，由 init 阶段注入。 */
    private var appExtras: Map<String, Any> = emptyMap()

    /**
     * 注入初始化阶段的环境参数。
     *
     * @param extras 应用自定义扩展参数
     * @param isDebug 是否输出调试日志
     */
    fun init(extras: Map<String, Any>, isDebug:Boolean) {
        // Both values keep their defaults (false and an empty map) until init is called, so
        // earlier requests carry an empty ext.
        this.isDebug = isDebug
        this.appExtras = extras
    }

    /**
     * 根据 SDK 配置、设备信息与鉴权信息构造广告请求。
     * appExtras 非空时附带 Base64 编码的 ext 参数。
     */
    internal fun buildAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        requestId: String,
        impInfo: ImpInfo,
        adSetting: AdSetting?
    ): ATFOAdRequest {
        // The same timestamp feeds both the token and AuthInfo, so the sent time matches the one
        // the token was generated with.
        val currentTimeMillis = System.currentTimeMillis()
        // A missing config throws before any device data is collected; the Result-returning
        // requestAd turns this into a failure.
        val sdkConfig = ATFOADSDKManager.getInstance().getSDKConfig()
            ?: throw IllegalStateException("SDK配置未初始化")
        val appInfo = AppInfoProvider.getAppInfo(context, sdkConfig.appId)
        // The level is chosen on each request, so a change to the sensitive-collection switch
        // takes effect on the next request.
        val deviceInfo = ATFODeviceInfoCollector.collectRealtimeDeviceInfo(
            context,
            if (ATFOADSDKManager.getInstance().isSensitiveCollectionEnabled()) {
                ATFODeviceInfoCollector.CollectionLevel.FULL
            } else {
                ATFODeviceInfoCollector.CollectionLevel.BASIC
            }
        )

        if (isDebug) {
            val externalSlotId = if (adSlot.isUsingExternalSlotId()) adSlot.slotId else "未设置"
            LogUtils.d(
                TAG,
                "构建广告请求:\n  外部设置slotId: $externalSlotId\n  服务端配置slotId: $adSetting\n  最终使用slotId: ${impInfo.slotId}"
            )
        }

        val mediaId = sdkConfig.mediaId
        val authToken = ATFOAuthTokenGenerator.generateAuthToken(
            sdkConfig.appId,
            sdkConfig.mediaId,
            sdkConfig.secret,
            currentTimeMillis
        )
        val authInfo = AuthInfo(mediaId, authToken, currentTimeMillis)
        val gson = ATFOAdNetworkClient.getInstance().gsonOjb

        // With no extras, ext is an empty string, and neither the installed codes nor the
        // experiment group ids are sent.
        val ext = if (appExtras.isEmpty()) {
            ""
        } else {
            // Copying leaves the injected map unchanged, and the two added keys overwrite any
            // extras with the same names; for example, extras {"channel":"x"} become
            // {"p_t_params":{"channel":"x","itlds":…,"exp_group_ids":…}} before encoding.
            val params = appExtras.toMutableMap<String, Any?>()
            params["itlds"] = InstalledSerialCodesProvider.getCodes()
            params["exp_group_ids"] = ATFOAdConfigManager.getInstance().expGroupIds ?: ""
            val extJson = gson.toJson(mapOf("p_t_params" to params))
            LogUtils.d(TAG, "广告请求 ext 已构建，p_t_params keys=${params.keys.joinToString(",")}")
            // NO_WRAP keeps the encoded ext on a single line with no line breaks.
            Base64.encodeToString(extJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }

        // Each request carries exactly one impression, the one passed in.
        return ATFOAdRequest(appInfo, ext, listOf(impInfo), deviceInfo, requestId, authInfo)
    }

    /**
     * A serialization failure is reported as an SDK error and then rethrown. Encryption and
     * network errors propagate without being reported here.
     */
    suspend fun requestAd(requestData: ATFOAdRequest): ATFOAdResponse {
        // 1. 将实体类转换为JSON字符串
        val json = try {
            ATFOAdNetworkClient.getInstance().gsonOjb.toJson(requestData)
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError(
                "GSON_TO_JSON_FAIL", "requestAd toJson: ${e.message ?: "unknown"}")
            throw e
        }

        // Plaintext is logged only in debug mode, and only before encryption.
        if (ATFOApiClient.isDebug) {
            LogUtils.d(TAG, "广告请求 JSON（加密前）: $json")
        }

        // 2. 使用AES加密JSON字符串
        val encryptedRequest = AESEncryption.encrypt(json)

        // 3. 使用版本检测创建请求体
        // 自动检测OkHttp版本并选择请求体创建方式
        val requestBody = OkHttpVersionDetector.createRequestBody(encryptedRequest)

        // 4. 调用接口
        return apiService.getAds(requestBody)
    }

    /**
     * 构造完整广告请求并发出请求（ATFO自建方式）
     *
     * @param requestId 请求ID
     * @param adSlot 广告位配置
     * @param impInfo 广告位信息
     * @param adSetting 服务端广告位配置（可空）
     * @return Result<ATFOAdResponse>
     */
    suspend fun requestAd(
        context: Context,
        requestId: String,
        adSlot: ATFOAdSlot,
        impInfo: ImpInfo,
        adSetting: AdSetting?
    ): Result<ATFOAdResponse> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. Any Exception thrown while building or sending becomes
        // Result.failure, and it is logged only in debug mode.
        try {
            val adRequest = buildAdRequest(
                context,
                adSlot,
                requestId,
                impInfo,
                adSetting
            )

            LogUtils.d(TAG, "准备请求广告: requestId=$requestId, slotId=${impInfo.slotId}, adType=${impInfo.adType}")

            val response = requestAd(adRequest)
            Result.success<ATFOAdResponse>(response)
        } catch (e: Exception) {
            if (ATFOApiClient.isDebug) {
                LogUtils.e(TAG, "广告请求失败: ${e.message}")
            }
            Result.failure<ATFOAdResponse>(e)
        }
    }



    /**
     * Same wrapper as the ad request, except that failures are logged whatever the debug setting.
     */
    suspend fun requestAdConfig(configRequest: ATFOAdConfigRequest): Result<ATFOAdConfigResponse> =
        withContext(Dispatchers.IO) {
            try {
                LogUtils.d(TAG, "准备请求配置: requestId=${configRequest.requestId}")

                val response = requestConfig(configRequest)
                Result.success<ATFOAdConfigResponse>(response)
            } catch (e: Exception) {
                LogUtils.e(TAG, "配置请求失败: ${e.message}")
                Result.failure<ATFOAdConfigResponse>(e)
            }
        }

    /**
     * 请求配置
     * @param configRequest 配置请求
     * @return 配置响应
     */
    suspend fun requestConfig(configRequest: ATFOAdConfigRequest): ATFOAdConfigResponse {
        // Uses the same serialize, encrypt and body pipeline as requestAd but calls the settings
        // endpoint. Its debug log reuses the ad-request label.
        val json = try {
            ATFOAdNetworkClient.getInstance().gsonOjb.toJson(configRequest)
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError(
                "GSON_TO_JSON_FAIL", "requestConfig toJson: ${e.message ?: "unknown"}")
            throw e
        }
        if (ATFOApiClient.isDebug) {
            LogUtils.d(TAG, "广告请求 JSON（加密前）: $json")
        }
        val encryptedRequest = AESEncryption.encrypt(json)
        val requestBody = OkHttpVersionDetector.createRequestBody(encryptedRequest)
        return apiService.getSetting(requestBody)
    }




    // 延迟初始化 API 服务
    private val apiService: ATFOApiService by lazy { ATFOApiServiceImpl() }

    /**
     * 上传事件（HTTP）
     */
    suspend fun uploadEvent(event: ATFOEvent): EventResponse {
        // A single event is sent as a one-element batch through the same path.
        return uploadEvents(listOf(event))
    }

    /**
     * 批量上传事件（HTTP）
     */
    suspend fun uploadEvents(events: List<ATFOEvent>): EventResponse {
        // 1. 将实体类转换为JSON字符串
        val json = try {
            // The whole list is serialized as one JSON array before the body is built.
            ATFOAdNetworkClient.getInstance().gsonOjb.toJson(events)
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError(
                "GSON_TO_JSON_FAIL", "uploadEvents toJson: ${e.message ?: "unknown"}")
            throw e
        }
        // The builder returns a Triple of body text, whether Avro is used, and schema version,
        // which are passed to the upload call unchanged.
        val envelope = ATFOAvroBodyBuilder.buildEventsBody(json, ATFOApiClient.isDebug)
        val body = envelope.first
        val useAvro = envelope.second
        val schemaVersion = envelope.third

        LogUtils.d(
            TAG,
            "上报事件: count=${events.size}, avro=$useAvro, schemaVersion=$schemaVersion"
        )

        return apiService.uploadBatchEvents(
            jsonText = body,
            avro = useAvro,
            schemaVersion = schemaVersion
        )
    }
}
