/*
 * Turns the server-delivered SDK config list into a GDT ad SDK instance for the registry.
 * register() adds one instance to ATFOAdSourceRegistry. initializeFromServerConfig picks the
 * "tengxun" entry and builds an AdConfig.GDTConfig from it. It then wraps GdtAdSdkAdapter in a
 * TimeoutAdSDKDecorator that shares one InitCallbackCoordinator, starts init and returns a map
 * with at most one entry.
 */
package com.sollazo.ad.adapt.gdt.initializer

import ad.gdt.GdtAdSdkAdapter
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

/**
 * 优量汇(GDT)广告源初始化器
 */
class GDTAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    companion object {
        private const val TAG = "ATFO_GDTAdSourceInitializer"

        @JvmStatic
        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(GDTAdSourceInitializer())
        }
    }

    override fun getSupportedAdSources(): List<AdSource> {
        return listOf(AdSource.GDT)
    }

    override fun getModuleName(): String {
        return "adapt_gdt"
    }

    override fun initializeFromServerConfig(
        context: Context,
        sdkConfigList: List<SdkConfig>
    ): Map<AdSource, IAdSDK> {
        val result = mutableMapOf<AdSource, IAdSDK>()
        // Declared outside the try so the catch block can report failure with the same config. If
        // the exception happens before it is built, it stays null and no finish is reported.
        var initFailConfig: AdConfig.GDTConfig? = null

        try {
            // The match ignores case, and only the first matching entry is used.
            val supplierConfig = sdkConfigList.find {
                it.name.equals("tengxun", ignoreCase = true)
            }

            if (supplierConfig == null) {
                LogUtils.d(TAG, "服务器未下发优量汇配置，跳过初始化")
                return result
            }

            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "📦 发现服务器优量汇配置:\n" +
                              "   SDK名称: ${supplierConfig.name}\n" +
                              "   AppID: ${supplierConfig.appId}")
            }

            // The debug flag comes from the manager's SDK config and is false when that config is
            // null.
            initFailConfig = AdConfig.GDTConfig(
                supplierConfig.appId,
                supplierConfig.name,
                ATFOADSDKManager.getInstance().getSDKConfig()?.isDebug ?: false
            )

            // The adapter and the decorator share this coordinator instance, so both report
            // through this one callback into AdInitHelper.onInitFinish.
            val callbackCoordinator = InitCallbackCoordinator(AdSource.GDT).also { coordinator ->
                coordinator.setCallback { success, config ->
                    LogUtils.d(TAG, "优量汇GDT SDK初始化完成: ${if (success) "成功" else "失败"}")
                    AdInitHelper.onInitFinish(success, config)
                }
            }

            val adapter = TimeoutAdSDKDecorator(
                GdtAdSdkAdapter(callbackCoordinator),
                callbackCoordinator
            )
            adapter.init(context, initFailConfig)
            // The entry is added only if init returns without throwing; otherwise the caller gets
            // an empty map.
            result[AdSource.GDT] = adapter


            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "✅ 优量汇GDT SDK 初始化已执行\n" +
                              "   使用AppID: ${supplierConfig.appId}")
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 优量汇GDT广告源动态初始化失败", e)
            if (initFailConfig != null) {
                AdInitHelper.onInitFinish(false, initFailConfig)
            }
        }

        return result
    }
}
