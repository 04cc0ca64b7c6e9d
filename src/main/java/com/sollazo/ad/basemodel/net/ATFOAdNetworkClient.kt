/*
 * Holds one shared OkHttp client and one Gson instance, plus the base URL and credentials stored
 * by init. init saves the NetworkConfig fields and the debug flag, then builds the client with 5 s
 * timeouts, a header interceptor, a logging interceptor added by reflection in debug, and
 * SafeHostnameVerifier. In debug, log lines pass through formatOkHttpLog, which uses thread-local
 * state to tag each request and response with a shared block id. getOkHttpClient returns that
 * client, or builds one lazily if init has not run yet.
 */
package com.sollazo.ad.basemodel.net

import com.sollazo.ad.basemodel.net.bean.NetworkConfig
import com.sollazo.ad.net.SafeHostnameVerifier
import com.sollazo.ad.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * 网络管理器，封装 OkHttp、Gson 相关交互
 * 提供统一的网络客户端管理和配置
 *
 * 使用单例模式，确保网络客户端的统一管理和配置
 * 支持调试模式，方便开发调试网络请求
 */
class ATFOAdNetworkClient private constructor() {
    private val gson: Gson = GsonBuilder().create() // 解析库
    /**
     * Null until init or the first getOkHttpClient call; each init replaces it.
     */
    private var okHttpClientInstance: OkHttpClient? = null

    var baseUrl = "" // 基础url
        private set  // 允许内部修改

    private var appId = "" // appId
    private var mediaId = "" // 媒体id
    private var secret = ""
    /**
     * Read by createOkHttpClient, so it must be assigned before the client is built.
     */
    private var isDebug = false // 是否是调试模式

    // 当前日志块 id，每个线程单独保存
    private val currentBlockId = object : ThreadLocal<String>() {
        override fun initialValue(): String = ""
    }

    // 当前日志块方向（req / resp），每个线程单独保存
    private val currentDirection = object : ThreadLocal<String>() {
        override fun initialValue(): String = ""
    }

    companion object {
        private const val TAG = "ATFOAdNetworkClient"
        private const val DEFAULT_TIMEOUT = 5000L

        @Volatile
        private var instance: ATFOAdNetworkClient? = null

        /**
         * 获取ATFOAdNetworkClient单例实例
         *
         * @return ATFOAdNetworkClient的唯一实例
         */
        fun getInstance(): ATFOAdNetworkClient {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: ATFOAdNetworkClient().also { instance = it }
            }
        }
    }

    /**
     * 添加日志拦截器（通过反射兼容，避免强依赖）
     *
     * 采用反射方式是为了在没有 HttpLoggingInterceptor 的情况下也能正常工作
     * 如需启用网络日志，请在 app build.gradle 中添加依赖：
     * debugImplementation("com.squareup.okhttp3:logging-interceptor:版本号")
     */
    private fun addLoggingInterceptorIfAvailable(builder: OkHttpClient.Builder) {
        try {
            // 获取类引用
            val loggingInterceptorClass =
                Class.forName("okhttp3.logging.HttpLoggingInterceptor")
            val levelClass =
                Class.forName("okhttp3.logging.HttpLoggingInterceptor\$Level")
            val loggerClass =
                Class.forName("okhttp3.logging.HttpLoggingInterceptor\$Logger")

            // A dynamic proxy implements Logger because the class is only known at runtime; each
            // message is formatted and then split on newlines, so the "\n\n" prefix becomes
            // separate empty log lines.
            val loggerProxy = Proxy.newProxyInstance(
                loggerClass.classLoader,
                arrayOf(loggerClass)
            ) { _, _, args ->
                // Logger.log(String message) 只有一个参数
                val msg = args[0] as String
                val out = formatOkHttpLog(msg)
                out.split('\n').forEach { line ->
                    LogUtils.d(TAG, line)
                }
                null // 返回 null
            }

            // 创建拦截器实例
            val interceptor =
                loggingInterceptorClass
                    .getConstructor(loggerClass)
                    .newInstance(loggerProxy)

            // 用反射读取 Level.BODY
            val bodyLevel = levelClass.getField("BODY").get(null)

            // 兼容不同版本方法名
            try {
                // If neither level nor setLevel exists, the NoSuchMethodException from setLevel
                // falls to the generic catch and no interceptor is added.
                loggingInterceptorClass
                    .getMethod("level", levelClass)
                    .invoke(interceptor, bodyLevel)
            } catch (_: NoSuchMethodException) {
                loggingInterceptorClass
                    .getMethod("setLevel", levelClass)
                    .invoke(interceptor, bodyLevel)
            }

            // 添加到 OkHttpClient.Builder
            builder.addInterceptor(interceptor as Interceptor)
            LogUtils.d(TAG, "HttpLoggingInterceptor 已添加")
        } catch (e: ClassNotFoundException) {
            // Without the library only a warning is logged and the builder is left unchanged.
            LogUtils.w(
                TAG,
                "HttpLoggingInterceptor 不可用，跳过日志拦截器（这不影响 SDK 功能）\n" +
                        "如需启用网络日志，请在 app 的 build.gradle 中添加: " +
                        "debugImplementation(\"com.squareup.okhttp3:logging-interceptor:版本号\""
            )
        } catch (e: Exception) {
            LogUtils.w(TAG, "添加日志拦截器失败: ${e.message}")
        }
    }

    /**
     * The third space-separated token is the URL, so "--> POST …/v1/report?id=1 http/1.1" gives
     * "report"; a missing or blank token gives "req".
     */
    private fun blockPath(msg: String): String =
        msg.split(" ").getOrNull(2)?.substringBefore('?')?.substringAfterLast('/').orEmpty()
            .ifBlank { "req" }

    /**
     * For example "#report-a1b2c3 req "; outside a block it returns nothing, so lines stay
     * untagged.
     */
    private fun blockTag(): String {
        val id = currentBlockId.get()
        if (id.isEmpty()) return ""
        return "#${id} ${currentDirection.get()} "
    }

    /**
     * The END prefixes must be tested before "-->" and "<--", because they start with those
     * shorter prefixes.
     */
    private fun formatOkHttpLog(msg: String): String = when {
        msg.startsWith("--> END") -> {
            "${blockTag()}$msg"
        }

        msg.startsWith("-->") -> {
            // Each request start opens a new block id, so its response lines on this thread share
            // that id.
            currentBlockId.set(newBlockId(blockPath(msg)))
            currentDirection.set("req")
            "\n\n${blockTag()}$msg"
        }

        msg.startsWith("<-- END") -> {
            val tagged = "${blockTag()}$msg"
            // Cleared only after the tag is built, so the END line still carries the id and later
            // lines do not.
            currentBlockId.set("")
            currentDirection.set("")
            tagged
        }

        // Keeps the request's block id and only switches the direction, pairing the response with
        // its request.
        msg.startsWith("<--") -> {
            currentDirection.set("resp")
            "\n\n${blockTag()}$msg"
        }

        else -> {
            "${blockTag()}$msg"
        }
    }

    /**
     * The MD5 of a random UUID gives 32 hex characters and the first 6 are kept, so repeated calls
     * to one path still get different ids such as "report-" plus six hex digits.
     */
    private fun newBlockId(path: String): String {
        val digest = MessageDigest.getInstance("MD5")
            .digest(UUID.randomUUID().toString().toByteArray(Charsets.UTF_8))
        val hex = digest.joinToString("") { "%02x".format(it) }
        return path + "-" + hex.take(6)
    }

    /**
     * 设置请求头信息
     *
     * @return Interceptor
     */
    private fun createHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()
            // Requests marked X-Data-Format: avsc keep their own Content-Type; the marker header
            // itself is still sent.
            val isAvsc = originalRequest.header("X-Data-Format") == "avsc"

            val builder = originalRequest.newBuilder()
                .removeHeader("Accept")
                .addHeader("Accept", "*/*")

            if (!isAvsc) {
                builder.removeHeader("Content-Type")
                    .addHeader("Content-Type", "application/json")
            }

            chain.proceed(builder.build())
        }
    }

    /**
     * 创建OkHttpClient实例
     * 配置超时时间、请求头拦截器、日志拦截器等
     *
     * @return OkHttpClient实例
     */
    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)

        // 添加请求头拦截器
        builder.addInterceptor(createHeaderInterceptor())

        // 添加日志拦截器（如果可用 - 通过反射兼容）
        if (isDebug) {
            // Added after the header interceptor, so OkHttp runs it second and it logs the
            // rewritten headers.
            addLoggingInterceptorIfAvailable(builder)
        }

        // 设置安全的主机名验证器
        builder.hostnameVerifier(SafeHostnameVerifier())

        return builder.build()
    }

    /**
     * 初始化OkHttp客户端
     */
    private fun initOkHttp() {
        okHttpClientInstance = createOkHttpClient()
    }

    /**
     * 初始化网络客户端
     *
     * @param config 网络配置信息，包含服务器地址、应用ID等
     * @param isDebug 是否开启调试模式
     */
    fun init(config: NetworkConfig, isDebug: Boolean = false): OkHttpClient? {
        baseUrl = config.baseUrl
        appId = config.appId
        mediaId = config.mediaId
        secret = config.secret
        // Must be set before initOkHttp, which reads it to decide on the logging interceptor.
        this.isDebug = isDebug
        // Every call builds a new client; clients returned earlier keep their old settings.
        initOkHttp()

        if (isDebug) {
            LogUtils.d(TAG, "网络管理器初始化完成")
            LogUtils.d(TAG, "  环境: ${config.displayName}")
            LogUtils.d(TAG, "  baseUrl: $baseUrl")
            LogUtils.d(TAG, "  appId: $appId")
        }

        return okHttpClientInstance
    }

    /**
     * 获取Gson对象
     * 用于JSON数据的序列化和反序列化
     *
     * @return Gson实例
     */
    val gsonOjb: Gson
        get() = gson

    /**
     * 获取OkHttpClient实例
     * 用于发起网络请求
     *
     * @return OkHttpClient实例
     */
    fun getOkHttpClient(): OkHttpClient = okHttpClientInstance ?: synchronized(this) {
        // Before init this builds a client with isDebug still false, so it has no logging; a later
        // init replaces it.
        okHttpClientInstance ?: createOkHttpClient().also {
            LogUtils.w(TAG, "OkHttpClient 延迟初始化")
            okHttpClientInstance = it
        }
    }

}
