/*
 * Turns the server-supplied SDK list into a ready QM ad source. initializeFromServerConfig picks
 * the entry named qumeng, in any case. It builds a QuMengConfig from that entry's appId and name
 * plus the manager's debug flag. It then starts a QuMengSdkAdapter wrapped in a
 * TimeoutAdSDKDecorator, and both hold one InitCallbackCoordinator whose callback passes the
 * outcome to AdInitHelper.onInitFinish. register() hands a new instance to ATFOAdSourceRegistry.
 */
package com.sollazo.ad.adapt.qumeng.initializer

import android.content.Context

import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.config.SdkConfig
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.core.AdInitHelper
import com.sollazo.ad.listener.IAdSDK
import com.sollazo.ad.listener.InitCallbackCoordinator
import com.sollazo.ad.listener.TimeoutAdSDKDecorator
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils

import qumengsdk.QuMengSdkAdapter

/**
 * 趣盟广告源初始化器
 *
 * 注册方式：
 * import com.sollazo.ad.adapt.qumeng.initializer.QuMengAdSourceInitializer
 * QuMengAdSourceInitializer.register()
 */
class QuMengAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    override fun getModuleName(): String = "adapt_qumeng"

    override fun getSupportedAdSources(): List<AdSource> = listOf(AdSource.QM)

    override fun initializeFromServerConfig(
        context: Context,
        sdkConfigList: List<SdkConfig>
    ): Map<AdSource, IAdSDK> {

        val result = mutableMapOf<AdSource, IAdSDK>()
        // Declared outside the try so the catch block can report failure with it; it stays null if
        // the exception comes before it is built, and then no failure callback is sent.
        var config: AdConfig.QuMengConfig? = null

        try {
            // 1. 从服务器配置中查找趣盟 SDK 配置
            val sdkConfig = sdkConfigList.find { it.name.equals("qumeng", ignoreCase = true) }
                ?: run {
                    LogUtils.d(TAG, "服务器未下发趣盟配置，跳过初始化")
                    // This return leaves initializeFromServerConfig itself, not just the run
                    // block, so the caller gets an empty map and no init callback fires for this
                    // source.
                    return result
                }
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, """
                    📦 发现服务器趣盟配置:
                       SDK名称: ${sdkConfig.name}
                       AppID: ${sdkConfig.appId}
                """.trimIndent())
            }

            // 2. 构建动态初始化配置
            config = AdConfig.QuMengConfig(
                appId = sdkConfig.appId,
                appName = sdkConfig.name,
                debug = ATFOADSDKManager.getInstance().getSDKConfig()?.isDebug ?: false
            )

            // 3. 创建 IAdSDK，并使用超时装饰器包装
            val coordinator = InitCallbackCoordinator(AdSource.QM)
            // The lambda's config parameter shadows the outer var; it is the value the coordinator
            // hands back, not necessarily the local one.
            coordinator.setCallback { success, config ->
                LogUtils.d(TAG, "趣盟 SDK初始化完成: ${if (success) "成功" else "失败"}")
                AdInitHelper.onInitFinish(success, config)
            }
            val directAdSdk = QuMengSdkAdapter(coordinator)
            // Adapter and decorator receive the same coordinator, which holds the callback set
            // just above.
            val wrappedSdk = TimeoutAdSDKDecorator(directAdSdk, coordinator)

            // 动态初始化
            wrappedSdk.init(context, config)

            // Stored only after init returns without throwing; a throw skips this line and leaves
            // the map empty.
            result[AdSource.QM] = wrappedSdk

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, """
                    ✅ 趣盟 SDK 初始化已执行
                       使用AppID: ${sdkConfig.appId}
                """.trimIndent())
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 趣盟广告源动态初始化失败", e)
            // A throw after config is built, for example from init, is reported here as a failed
            // init with that config.
            config?.let { AdInitHelper.onInitFinish(false, it) } // 触发失败回调
        }

        return result
    }

    companion object {
        private const val TAG = "ATFO_QuMengAdSourceInitializer"

        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(QuMengAdSourceInitializer())
        }
    }
}
