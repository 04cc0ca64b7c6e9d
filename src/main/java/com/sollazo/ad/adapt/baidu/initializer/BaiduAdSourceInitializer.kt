/*
 * Registers a Baidu ad-source initializer. When the server's SDK list has an entry named "baidu",
 * it builds a BaiduConfig, starts BaiduSdkAdapter wrapped in a TimeoutAdSDKDecorator, and returns
 * that decorator keyed by AdSource.BAIDU. The adapter and the decorator share one
 * InitCallbackCoordinator, whose callback passes the success flag and config to
 * AdInitHelper.onInitFinish. The global SDK config from ATFOADSDKManager must already exist; if it
 * does not, the method throws inside its own try and returns an empty map without reporting to
 * AdInitHelper.
 */
package com.sollazo.ad.adapt.baidu.initializer

import android.content.Context

import baidusdk.BaiduSdkAdapter
import baidusdk.BaiduSdkHelper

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

/**
 * 百度广告源初始化器（基于AdSource）
 *
 * 使用InitCallbackCoordinator管理初始化时序
 */
class BaiduAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    companion object {
        private const val TAG = "ATFO_BaiduAdSourceInitializer"

        /**
         * Creates a fresh initializer on each call and hands it to ATFOAdSourceRegistry.
         */
        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(BaiduAdSourceInitializer())
        }
    }

    override fun getModuleName(): String = "adapt_baidu"

    override fun getSupportedAdSources(): List<AdSource> = listOf(AdSource.BAIDU)

    override fun initializeFromServerConfig(
        context: Context,
        sdkConfigList: List<SdkConfig>
    ): Map<AdSource, IAdSDK> {
        val pendingMap = mutableMapOf<AdSource, IAdSDK>()
        // Declared outside the try so the catch can report the failure with it; it stays null if
        // the exception comes before the BaiduConfig is built, and then nothing is reported.
        var config: AdConfig.BaiduConfig? = null
        try {
            // The match ignores case and the first match wins, so "Baidu" or "BAIDU" qualify and
            // any later duplicates are ignored.
            val sdkConfig = sdkConfigList.firstOrNull {
                it.name.equals("baidu", ignoreCase = true)
            }

            if (sdkConfig == null) {
                LogUtils.d(TAG, "服务器未下发百度配置，跳过初始化")
                return pendingMap
            }

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, buildString {
                    append("📦 发现服务器百度配置:")
                    append("\n   SDK名称: ${sdkConfig.name}")
                    append("\n   AppID: ${sdkConfig.appId}")
                })
            }

            // Unlike a missing server entry, a missing global SDK config is treated as an error:
            // the throw lands in the catch below while config is still null.
            val sdkConfieg = ATFOADSDKManager.getInstance().getSDKConfig()
                ?: throw Exception("SDK配置未初始化")
            val globalDebug = sdkConfieg.isDebug

            config = AdConfig.BaiduConfig(
                appId = sdkConfig.appId,
                appName = sdkConfig.name,
                debug = globalDebug
            )

            // An empty appId is skipped here but is still passed into the BaiduConfig above.
            if (sdkConfig.appId.isNotEmpty()) {
                BaiduSdkHelper.setAppId(sdkConfig.appId)
            }

            val adSource = AdSource.BAIDU
            val coordinator = InitCallbackCoordinator(adSource)
            coordinator.setCallback { success, cfg ->
                LogUtils.d(TAG, "百度 SDK初始化完成: ${if (success) "成功" else "失败"}")
                AdInitHelper.onInitFinish(success, cfg)
            }

            val baiduSdkAdapter = BaiduSdkAdapter(coordinator)
            val decorator = TimeoutAdSDKDecorator(baiduSdkAdapter, coordinator)
            // The decorator, not the raw adapter, is what callers receive in the returned map.
            decorator.init(context, config)
            pendingMap[adSource] = decorator

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG,
                    "✅ 百度 SDK 初始化已执行\n" +
                    "   使用AppID: ${sdkConfig.appId}"
                )
            }

        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 百度广告源初始化失败", e)
            // A config is only present here if the failure came after it was built, for example
            // from setAppId or decorator.init.
            config?.let { cfg ->
                AdInitHelper.onInitFinish(false, cfg)
            }
        }

        return pendingMap
    }
}
