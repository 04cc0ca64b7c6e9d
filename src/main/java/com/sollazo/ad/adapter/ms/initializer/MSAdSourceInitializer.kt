/*
 * Registers the MS ad source and starts it from the server-supplied SDK config list. register()
 * adds a new instance to ATFOAdSourceRegistry. initializeFromServerConfig then looks for a
 * "meishu" entry and builds an MSConfig from it. It wraps the SDK in a TimeoutAdSDKDecorator that
 * shares one callback coordinator, and calls init. The returned map is empty unless init returns
 * without throwing, and results reach AdInitHelper.onInitFinish through the coordinator callback.
 */
package com.sollazo.ad.adapter.ms.initializer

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

import g1.b_2

class MSAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    private val TAG = "ATFO_MeiShuAdSourceInitializer"

    companion object {
        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(MSAdSourceInitializer())
        }
    }

    override fun initializeFromServerConfig(context: Context, sdkConfigList: List<SdkConfig>): Map<AdSource, IAdSDK> {
        val initializedSdks = mutableMapOf<AdSource, IAdSDK>()
        // Declared outside the try so the catch block can report a failure with this config; if
        // the exception happens before the config is built, no failure is reported.
        var msConfig: AdConfig.MSConfig? = null

        try {
            // Matching ignores case, so "MeiShu" matches, and find keeps only the first entry, so
            // duplicate entries after it are ignored.
            val msConfigItem = sdkConfigList.find { it.name.equals("meishu", ignoreCase = true) }

            if (msConfigItem == null) {
                LogUtils.d(TAG, "服务器未下发美数配置，跳过初始化")
                return initializedSdks
            }

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, """
                📦 发现服务器美数配置:
                   SDK名称: ${msConfigItem.name}
                   AppID: ${msConfigItem.appId}
                """.trimIndent())
            }

            msConfig = AdConfig.MSConfig(
                appId = msConfigItem.appId,
                appName = msConfigItem.name,
                debug = ATFOADSDKManager.instance.sdkConfig?.isDebug ?: false
            )

            val adSourceType = AdSource.MS
            // This coordinator is handed to both the wrapped SDK and the timeout decorator; its
            // callback logs the outcome and forwards it to AdInitHelper.onInitFinish.
            val msCoordinator = InitCallbackCoordinator(adSourceType).apply {
                setCallback { isSuccess, config ->
                    val status = if (isSuccess) "成功" else "失败"
                    LogUtils.d(TAG, "美数 SDK初始化完成: $status")
                    AdInitHelper.onInitFinish(isSuccess, config)
                }
            }

            val msSdk = TimeoutAdSDKDecorator(b_2(msCoordinator), msCoordinator)
            msSdk.init(context, msConfig)
            // Added only after init returns without throwing; keyed by source, so the map holds at
            // most one entry.
            initializedSdks[adSourceType] = msSdk

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "✅ 美数 SDK 初始化已执行\n   使用AppID: ${msConfigItem.appId}")
            }

        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 美数广告源初始化失败", e)
            msConfig?.let { AdInitHelper.onInitFinish(false, it) }
        }

        return initializedSdks
    }

    override fun getModuleName(): String = "adapt_ms"

    override fun getSupportedAdSources(): List<AdSource> = listOf(AdSource.MS)
}
