/*
 * Starts the GRM ad SDK from a server-sent config list and returns a map that holds the SDK under
 * AdSource.GRM, or an empty map. It takes the first entry named "gromore" or "csj", ignoring case,
 * and joins its appId and name with the auto-start and debug flags from the manager's SDK config.
 * GRMAdSDK is wrapped in a TimeoutAdSDKDecorator, and both get one InitCallbackCoordinator whose
 * callback passes the result to AdInitHelper.onInitFinish. register() adds a new instance to
 * ATFOAdSourceRegistry.
 */
package com.sollazo.ad.adapt.gromore.initializer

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
import zaldavik.GRMAdSDK

/**
 * Gromore广告源初始化器
 * 自动从服务器配置中提取Gromore配置并初始化SDK
 */
class GRMAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {
    private val TAG = "ATFO_GRMAdSourceInitializer"

    override fun getModuleName(): String = "adapt_gromore"

    override fun getSupportedAdSources(): List<AdSource> = listOf(AdSource.GRM)

    override fun initializeFromServerConfig(context: Context, sdkConfigList: List<SdkConfig>): Map<AdSource, IAdSDK> {
        val initializedSDKs = mutableMapOf<AdSource, IAdSDK>()
        // Declared outside the try so the catch can report failure, but only once the config has
        // been built.
        var grmConfig: AdConfig.GRMConfig? = null

        try {
            // 从服务器配置中查找Gromore配置
            val grmServerConfig = sdkConfigList.find { 
                // find keeps the first match, so if the list has both a "gromore" and a "csj"
                // entry, the earlier one wins.
                it.name.equals("gromore", ignoreCase = true) || it.name.equals("csj", ignoreCase = true)
            }

            if (grmServerConfig == null) {
                LogUtils.d(TAG, "服务器未下发Gromore/穿山甲配置，跳过初始化")
                // No matching entry returns an empty map, and onInitFinish is not called.
                return initializedSDKs
            }

            if (LogUtils.isDebug()) {
                LogUtils.d(
                    TAG, """
                    📦 发现服务器Gromore配置:
                       SDK名称: ${grmServerConfig.name}
                       AppID: ${grmServerConfig.appId}
                    """.trimIndent()
                )
            }

            // This throws into the catch while grmConfig is still null, so no failure is reported
            // through onInitFinish.
            val sdkConfig = ATFOADSDKManager.getInstance().getSDKConfig()
                ?: throw Exception("SDK配置未初始化")

            grmConfig = AdConfig.GRMConfig(
                grmServerConfig.appId,
                grmServerConfig.name,
                sdkConfig.grmAutoStart,
                sdkConfig.isDebug
            )

            // 1. 初始化Gromore SDK
            val grmSDK = InitCallbackCoordinator(AdSource.GRM)
                .let { coordinator ->
                    coordinator.setCallback { success, adConfig ->
                        LogUtils.d(TAG, "GRM SDK初始化完成: ${if (success) "成功" else "失败"}")
                        AdInitHelper.onInitFinish(success, adConfig)
                    }
                    // The coordinator's callback is set before the SDK and the decorator are built
                    // around it.
                    val sdk = GRMAdSDK(coordinator)
                    TimeoutAdSDKDecorator(sdk, coordinator)
                }

            grmSDK.init(context, grmConfig)
            // Runs only if init returns normally. A throw leaves the map empty and reports failure
            // in the catch.
            initializedSDKs[AdSource.GRM] = grmSDK

            if (LogUtils.isDebug()) {
                LogUtils.d(
                    TAG, """
                    ✅ GRM SDK 初始化已执行
                       使用AppID: ${grmServerConfig.appId}
                    """.trimIndent()
                )
            }

        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ Gromore广告源动态初始化失败", e)
            grmConfig?.let { AdInitHelper.onInitFinish(false, it) }
        }

        return initializedSDKs
    }

    companion object {
        /**
         * 注册Gromore广告源初始化器
         */
        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(GRMAdSourceInitializer())
        }
    }
}
