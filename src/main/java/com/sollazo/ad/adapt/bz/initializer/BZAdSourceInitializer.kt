/*
 * Does the same job for the Beizi source. It looks up the server entry named "beizi", builds a
 * BZConfig, starts BZSdkAdapter wrapped in a TimeoutAdSDKDecorator, and returns that decorator
 * under AdSource.BZ. The adapter and the decorator share one InitCallbackCoordinator, whose
 * callback reports the outcome to AdInitHelper.onInitFinish. A missing global SDK config does not
 * stop initialization; debug simply falls back to false.
 */
package com.sollazo.ad.adapt.bz.initializer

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

import bzsdk.BZSdkAdapter

/**
 * 倍孜广告源初始化器（基于AdSource）
 */
class BZAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    companion object {
        private const val TAG = "ATFO_BZAdSourceInitializer"

        /**
         * Creates a fresh initializer on each call and hands it to ATFOAdSourceRegistry.
         */
        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(BZAdSourceInitializer())
        }
    }

    override fun getModuleName(): String = "adapt_bz"

    override fun getSupportedAdSources(): List<AdSource> = listOf(AdSource.BZ)

    override fun initializeFromServerConfig(
        context: Context,
        sdkConfigList: List<SdkConfig>
    ): Map<AdSource, IAdSDK> {
        val pendingMap = mutableMapOf<AdSource, IAdSDK>()
        // Kept outside the try so the catch can report failure with it; it is null for any
        // exception thrown before the BZConfig is built.
        var config: AdConfig.BZConfig? = null
        try {
            // Server names are compared with "beizi", ignoring case, not with the enum name BZ; if
            // duplicates exist, the first one is used.
            val bzConfig = sdkConfigList.firstOrNull {
                it.name.equals("beizi", ignoreCase = true)
            }

            if (bzConfig == null) {
                LogUtils.d(TAG, "服务器未下发倍孜配置，跳过初始化")
                return pendingMap
            }

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, buildString {
                    append("📦 发现服务器倍孜配置:")
                    append("\n   SDK名称: ${bzConfig.name}")
                    append("\n   AppID: ${bzConfig.appId}")
                })
            }

            val appId = bzConfig.appId
            val name = bzConfig.name
            // 使用SDK全局配置的debug模式
            val isDebug = (ATFOADSDKManager.getInstance().getSDKConfig()?.isDebug) ?: false
            // appId is passed on as received; an empty value is not filtered here.
            config = AdConfig.BZConfig(
                appId = appId,
                appName = name,
                debug = isDebug
            )

            val adSource = AdSource.BZ
            val coordinator = InitCallbackCoordinator(adSource)
            coordinator.setCallback { success, cfg ->
                LogUtils.d(TAG, "倍孜 SDK初始化完成: ${if (success) "成功" else "失败"}")
                AdInitHelper.onInitFinish(success, cfg)
            }

            val bzSdkAdapter = BZSdkAdapter(coordinator)
            val decorator = TimeoutAdSDKDecorator(bzSdkAdapter, coordinator)
            // Any exception from init is caught below, which then reports failure using this same
            // config.
            decorator.init(context, config)
            pendingMap[adSource] = decorator

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG,
                    "✅ 倍孜 SDK 初始化已执行\n" +
                    "   使用AppID: ${bzConfig.appId}"
                )
            }

        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 倍孜广告源动态初始化失败", e)
            config?.let { cfg ->
                AdInitHelper.onInitFinish(false, cfg)
            }
        }

        // Empty when no "beizi" entry exists or when a failure occurred before the decorator was
        // stored.
        return pendingMap
    }
}
