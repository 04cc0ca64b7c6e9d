/*
 * Turns the server's SDK config list into a started Noah ad SDK for AdSource.NOAH, and the
 * companion's register() adds this initializer to ATFOAdSourceRegistry. initializeFromServerConfig
 * picks the huichuan entry, builds a NoahConfig and creates one InitCallbackCoordinator. It hands
 * that coordinator to both the raw adapter and the TimeoutAdSDKDecorator, starts init and returns
 * a map holding the decorator. The init outcome reaches AdInitHelper.onInitFinish through the
 * coordinator callback, or directly as failure when an exception is thrown after the config is
 * built.
 */
package com.sollazo.ad.adapt.noah.initializer

import android.content.Context
import ad.noah.NoahAdSdkAdapter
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
 * 汇川广告源动态初始化器
 *
 * 根据服务器下发的配置初始化汇川广告源。
 */
class NoahAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    override fun getSupportedAdSources(): List<AdSource> = listOf(AdSource.NOAH)

    override fun getModuleName(): String = "adapt_noah"

    override fun initializeFromServerConfig(
        context: Context,
        sdkConfigList: List<SdkConfig>
    ): Map<AdSource, IAdSDK> {
        val result = mutableMapOf<AdSource, IAdSDK>()
        // Declared outside the try so the catch can report failure with it; it is still null if
        // the exception comes before step 2, and then AdInitHelper is not notified.
        var config: AdConfig.NoahConfig? = null

        try {
            // 1. 从配置中找到汇川的配置
            val noahConfig = sdkConfigList.firstOrNull {
                // Either name matches regardless of case, and only the first matching entry is
                // used, so later duplicates are ignored.
                it.name.equals("huichuan", ignoreCase = true) ||
                        it.name.equals("汇川", ignoreCase = true)
            }

            if (noahConfig == null) {
                LogUtils.d(
                    "ATFO_NoahAdSourceInitializer",
                    "服务器未下发汇川配置，跳过初始化"
                )
                // An empty map tells the caller there is no Noah source to use.
                return result
            }

            if (LogUtils.isDebug()) {
                LogUtils.d(
                    "ATFO_NoahAdSourceInitializer",
                    "📦 发现服务器汇川配置:\n" +
                            "   SDK名称: ${noahConfig.name}\n" +
                            "   AppID: ${noahConfig.appId}\n" +
                            "   appKey: ${noahConfig.appKey}"
                )
            }

            // 2. 构建 NoahConfig
            config = AdConfig.NoahConfig(
                noahConfig.appId,
                noahConfig.name,
                ATFOADSDKManager.getInstance().getSDKConfig()?.isDebug ?: false,
                noahConfig.appKey ?: ""
            )

            // 3. 使用 InitCallbackCoordinator 初始化 SDK
            // 创建 InitCallbackCoordinator
            val coordinator = InitCallbackCoordinator(AdSource.NOAH)
            // Set before sdk.init runs, so a completion reported during init still reaches
            // AdInitHelper.
            coordinator.setCallback { success, cfg ->
                LogUtils.d(
                    "ATFO_NoahAdSourceInitializer",
                    "汇川 SDK初始化完成: ${if (success) "成功" else "失败"}"
                )
                AdInitHelper.onInitFinish(success, cfg)
            }

            // 使用 coordinator 创建适配器
            val rawAdapter = NoahAdSdkAdapter(coordinator)

            // 创建装饰器并初始化
            val sdk = TimeoutAdSDKDecorator(rawAdapter, coordinator)
            sdk.init(context, config)

            // Reached only when init returned without throwing; on an exception the map comes back
            // empty.
            result[AdSource.NOAH] = sdk

            if (LogUtils.isDebug()) {
                LogUtils.d(
                    "ATFO_NoahAdSourceInitializer",
                    "✅ 汇川 SDK 初始化已执行\n" +
                            "   使用AppID: ${noahConfig.appId}"
                )
            }
        } catch (e: Exception) {
            LogUtils.e(
                "ATFO_NoahAdSourceInitializer",
                "❌ 汇川广告源动态初始化失败",
                e
            )
            // 初始化失败时也通知 AdInitHelper
            config?.let { AdInitHelper.onInitFinish(false, it) }
        }

        return result
    }

    companion object {
        /**
         * 注册此初始化器到 SDK
         */
        fun register() {
            ATFOAdSourceRegistry.registerAdSourceInitializer(NoahAdSourceInitializer())
        }
    }
}
