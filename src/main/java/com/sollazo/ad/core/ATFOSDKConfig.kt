/*
 * Holds the settings the SDK starts with: app identity, server environment, debug and init
 * switches, an init timeout, free-form extras and a list of ad sources to exclude. Builder
 * collects them field by field, using the same defaults as the constructor; it clamps the timeout
 * and checks the app id when build is called. Derived getters read the base URL from the chosen
 * Environment and the oaid and user id from extras. toNetWorkConfig passes on only the subset the
 * network layer takes.
 */
package com.sollazo.ad.core

import androidx.annotation.Keep
import com.sollazo.ad.basemodel.net.bean.NetworkConfig
import com.sollazo.ad.source.AdSource

/**
 * SDK配置类
 */
@Keep
data class ATFOSDKConfig(
    val appId: String,
    val appName: String,
    val mediaId: String,
    val secret: String,
    val environment: Environment = Environment.PRODUCTION,
    val isDebug: Boolean = false,// 是否debug
    val grmAutoStart: Boolean = true,           // 是否自动start
    val initTimeoutMs: Long = 3000L,
    val autoInit: Boolean = true,
    val extras: Map<String, Any> = emptyMap(),
    val customUserAgent: String? = null,
    val forbidNetworkList: List<AdSource> = emptyList()
) {

    /**
     * 获取基础URL
     */
    val baseUrl: String
        get() = environment.baseUrl

    /**
     * 获取oaid
     */
    val oaid: String
        get() = extras["cur_id"]?.toString() ?: ""

    /**
     * 获取userId
     */
    val userId: String
        get() = extras["userId"]?.toString()?.takeIf { it.isNotBlank() } ?: ""

    /**
     * 转换为NetworkConfig
     */
    fun toNetWorkConfig(): NetworkConfig {
        // appName, the init switches, extras, the user agent and the forbidden list are left out;
        // only the identity fields, the debug flag and the environment's URL and display name are
        // passed.
        return NetworkConfig(
            baseUrl = baseUrl,
            appId = appId,
            mediaId = mediaId,
            secret = secret,
            displayName = environment.displayName,
            isDebug = isDebug
        )
    }

    /**
     * 环境类型
     */
    enum class Environment(val baseUrl: String, val displayName: String) {
        /**
         * Each environment fixes both a base URL and a display name; PRODUCTION is the default in
         * both the constructor and Builder.
         */
        PRODUCTION("https://ads.adsdk.example", "生产环境"),
        STAGING("http://ad-test.adsdk.example", "测试环境")
    }


    /**
     * ATFOSDKConfig构建器
     */
    class Builder() {
        private var appId: String = ""
        private var appName: String = ""
        private var mediaId: String = ""
        private var secret: String = ""
        private var environment: Environment = Environment.PRODUCTION
        private var isDebug: Boolean = false        // 是否debug
        private var grmAutoStart: Boolean = true    // 是否自动start
        private var autoInit: Boolean = true
        private var initTimeoutMs = 3000L
        private var customUserAgent: String? = null
        private var forbidNetworkList: List<AdSource> = emptyList()
        /**
         * This map stays mutable while building; build copies it with toMap, so extra calls made
         * after build do not change a config that was already built.
         */
        private var extras: MutableMap<String, Any> = mutableMapOf()

        /**
         * 设置建设者
         * @param appId 应用id
         */
        fun appId(appId: String) = apply { this.appId = appId }

        /**
         * 应用名称
         * @param appName 应用名称
         */
        fun appName(appName: String) = apply { this.appName = appName }

        /**
         * 媒体id
         * @param mediaId 媒体id
         */
        fun mediaId(mediaId: String) = apply { this.mediaId = mediaId }

        /**
         * 加密密钥
         * @param secret 加密密钥
         */
        fun secret(secret: String) = apply { this.secret = secret }

        fun environment(environment: Environment) = apply { this.environment = environment }

        fun debug(isDebug: Boolean) = apply { this.isDebug = isDebug }

        // 是否自动start，默认true
        fun grmAutoStart(auto: Boolean) = apply { this.grmAutoStart = auto }

        /**
         * Values under 1000 ms are raised to 1000, so 500 becomes 1000 while 3000 stays 3000; the
         * data class constructor applies no such floor.
         */
        fun initTimeout(ms: Long) = apply { this.initTimeoutMs = if (ms < 1000L) 1000L else ms }

        fun autoInit(auto: Boolean) = apply { this.autoInit = auto }

        fun customUserAgent(ua: String?) = apply { this.customUserAgent = ua }

        fun forbidNetworkList(adSources: List<AdSource>) = apply {
            // The list is stored as given and passed to the config as the same instance, unlike
            // extras, which build copies.
            this.forbidNetworkList = adSources
        }

        /**
         * 设置单个额外参数
         * @param key 参数名
         * @param value 参数值
         */
        fun extra(key: String, value: Any): Builder {
            // A repeated key replaces the value set earlier.
            extras[key] = value
            return this
        }


        /**
         * 构建ATFOSDKConfig
         */
        fun build(): ATFOSDKConfig {
            // Only appId is checked, and only for emptiness. A failing check throws
            // IllegalArgumentException with this message, and the other identity fields are not
            // checked at all.
            require(appId.isNotEmpty()) { "应用ID不能为空" }
            return ATFOSDKConfig(
                appId = appId,
                appName = appName,
                mediaId = mediaId,
                secret = secret,
                environment = environment,
                isDebug = isDebug,
                grmAutoStart = grmAutoStart,
                initTimeoutMs = initTimeoutMs,
                autoInit = autoInit,
                extras = extras.toMap(),
                customUserAgent = customUserAgent,
                forbidNetworkList = forbidNetworkList
            )
        }
    }

}
