/*
 * Sends internal SDK errors as a JSON POST to a fixed error-log endpoint. reportSdkError hands the
 * work to a coroutine on an IO scope and returns at once. That coroutine checks a remote config
 * switch, resolves an appId, applies per-code throttling, builds the payload and posts it through
 * the shared OkHttp client; exceptions are logged and swallowed. init may set sdkVersion and appId
 * overrides, which are stored in volatile fields and read when each report runs. Throttle
 * timestamps sit in a concurrent map keyed by error code, and a synchronized check guards them.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.net.OkHttpVersionDetector
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap

/**
 * SDK 运行异常上报.
 */
object ATFOCounterReporter {

    private const val TAG = "ATFOCounterReporter"

    private const val ERROR_LOG_URL = "https://ad-data-platform.example/data/err/log"

    private const val OS_TYPE_ANDROID = "1"

    /** 频控 5 分钟. */
    private val throttledErrorCodes = setOf(
        "EVENT_DB_CORRUPT",
        "EVENT_DB_INSERT_FAIL",
        "EVENT_DB_UPDATE_FAIL",
        "EVENT_DB_OP_FAIL"
    )
    /**
     * 5 * 60 * 1000 = 300000 ms, the same 300 s named in the throttle skip log.
     */
    private const val ERROR_REPORT_MIN_INTERVAL_MS: Long = 5 * 60 * 1000L

    /** 限流 lastCallTime, key=errCode. */
    private val lastErrorReportTime = ConcurrentHashMap<String, Long>()

    /** sdkVersion 运行时覆盖. */
    @Volatile
    private var sdkVersionOverride: String? = null

    /** appId 运行时覆盖. */
    @Volatile
    private var appIdOverride: String? = null

    /**
     * 初始化 reporter.
     *
     * @param sdkVersion 优先级高于 ATFOADSDKManager 反查.
     * @param appId      优先级高于 ATFOADSDKManager 反查.
     */
    fun init(sdkVersion: String? = null, appId: String? = null) {
        // Passing null clears an earlier override, and reports whose coroutine has not yet
        // resolved values will see the new fields.
        sdkVersionOverride = sdkVersion
        appIdOverride = appId
    }

    // ==================================================
    // 公开 API
    // ==================================================

    /**
     * 上报 SDK 内部运行异常.
     *
     * - 前置开关 `aos_send_report == "1"`.
     * - 频控 5min(仅 EVENT_DB_* 类).
     * - 异步 IO 不阻塞主线程.
     *
     * @param errCode 错误码.
     * @param errMsg  错误描述.
     * @param appId   覆盖 appId(优先级高于运行时反查).
     */
    fun reportSdkError(
        errCode: String,
        errMsg: String,
        appId: String? = null
    ) {
        // The SupervisorJob in scope keeps one failed report from cancelling the scope, so later
        // launches still run; the caller never learns the outcome.
        scope.launch {
            try {
                // 1. 开关前置拦截
                if (!isReportEnabled()) {
                    LogUtils.d(TAG, "上报 SDK 异常日志跳过: aos_send_report != 1")
                    return@launch
                }

                // 2. appId 校验
                val resolvedAppId = resolveAppId(appId)

                // resolveAppId returns an empty string when the argument and the override are
                // missing or blank and the SDK manager lookup yields null or throws.
                if (resolvedAppId.isBlank()) {
                    LogUtils.w(TAG, "上报 SDK 异常日志跳过: appId 为空")
                    return@launch
                }

                // 3. 限流
                if (!isErrorReportAllowed(errCode)) {
                    LogUtils.d(TAG, "上报 SDK 异常日志限流跳过($errCode): 300s 内已上报过")
                    return@launch
                }

                // 4. 拼装并提交
                val payload = buildErrorPayload(
                    sdkVersion = resolveSdkVersion(),
                    osType = resolveOsType(),
                    errCode = errCode,
                    errMsg = errMsg,
                    appId = resolvedAppId
                )
                // The throttle timestamp is recorded before this call, so a failed POST still
                // blocks the same code for the next 300 s.
                postJson(ERROR_LOG_URL, payload)
            } catch (e: Exception) {
                // Catches the IllegalStateException from postJson as well as network exceptions
                // thrown by execute().
                LogUtils.w(TAG, "上报 SDK 异常日志失败: ${e.message}")
            }
        }
    }

    /** 拼装 SDK 异常日志 payload. */
    internal fun buildErrorPayload(
        sdkVersion: String,
        osType: String,
        errCode: String,
        errMsg: String,
        appId: String
    ): String {
        // Every field is emitted as a JSON string, osType included. escapeJson replaces
        // backslashes first so the backslashes it adds for quotes and control characters are not
        // doubled.
        return """
            {
              "sdkVersion":"${escapeJson(sdkVersion)}",
              "osType":"${escapeJson(osType)}",
              "errCode":"${escapeJson(errCode)}",
              "errMsg":"${escapeJson(errMsg)}",
              "appId":"${escapeJson(appId)}"
            }
        """.trimIndent()
    }

    /** appId 解析链. */
    internal fun resolveAppId(override: String?): String =
        override?.takeIf { it.isNotBlank() }
            ?: appIdOverride?.takeIf { it.isNotBlank() }
            ?: runCatching { ATFOADSDKManager.getInstance().getSDKConfig()?.appId }.getOrNull().orEmpty()

    /** SDK 上报开关探测. */
    internal fun isReportEnabled(): Boolean {
        // runCatching turns a failure to reach the config manager into null, which counts as
        // disabled.
        val raw = runCatching {
            ATFOAdConfigManager.getInstance().getCachedConfig()?.sdkOptions?.get("aos_send_report")
        }.getOrNull()
        // Only the exact string "1" enables reporting; for example "true" or " 1" leave it off.
        return raw == "1"
    }

    /** sdkVersion 解析链. */
    internal fun resolveSdkVersion(): String =
        sdkVersionOverride
            ?: runCatching { ATFOADSDKManager.getInstance().getSDKVersion() }.getOrNull()
            ?: "unknown"

    /** osType 解析: 固定 "1". */
    internal fun resolveOsType(): String = OS_TYPE_ANDROID

    /** 限流判定. */
    @Synchronized
    internal fun isErrorReportAllowed(errCode: String): Boolean {
        // Codes outside the set always pass and leave no entry in the map.
        if (errCode !in throttledErrorCodes) return true
        val now = System.currentTimeMillis()
        // An unseen code defaults to 0, so its first report passes. Example: last report at
        // t=1000000, next at 1200000 gives 200000 < 300000 and is rejected, while next at 1300000
        // gives exactly 300000 and passes. @Synchronized keeps this read and the later write
        // together, so two concurrent reports of one code cannot both pass.
        val lastTime = lastErrorReportTime.getOrDefault(errCode, 0L)
        if (now - lastTime < ERROR_REPORT_MIN_INTERVAL_MS) return false
        lastErrorReportTime[errCode] = now
        return true
    }

    /** 执行 JSON POST(失败抛 IllegalStateException). */
    internal fun postJson(url: String, body: String) {
        // execute() below blocks the calling thread; reportSdkError calls this only inside its IO
        // coroutine.
        val client = ATFOAdNetworkClient.getInstance().getOkHttpClient()
        val requestBody = OkHttpVersionDetector.createRequestBody(body)
        // use closes the response both on success and when the status check throws.
        client.newCall(
            Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "*/*")
                .build()
        ).execute().use { response ->
            if (!response.isSuccessful) {
                // isSuccessful is false for any status outside 200..299.
                throw IllegalStateException("POST failed, code=${response.code}")
            }
        }
    }

    /** JSON 字符串转义. */
    private fun escapeJson(text: String): String =
        text.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")

    /**
     * The shown code never cancels this scope, so it lives as long as the object.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
}
