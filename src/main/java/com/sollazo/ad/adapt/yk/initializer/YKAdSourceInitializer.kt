/*
 * Builds the YK ad source from server config. initializeFromServerConfig takes the first entry
 * named youku, yk or yike, in any case, and adds the OAID and debug flag held by ATFOADSDKManager.
 * It starts a YkSdkAdapter wrapped in a TimeoutAdSDKDecorator, and both share one
 * InitCallbackCoordinator whose callback passes the outcome to AdInitHelper.onInitFinish. The
 * returned map holds the YK entry once init returns normally. It is empty when no entry matches or
 * a step throws.
 */
package com.sollazo.ad.adapt.yk.initializer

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

import yksdk.YkSdkAdapter

class YKAdSourceInitializer : ATFOAdSourceRegistry.IAdSourceInitializer {

    override fun getModuleName(): String {
        return "adapt_yk"
    }

    override fun getSupportedAdSources(): List<AdSource> {
        return listOf(AdSource.YK)
    }

    override fun initializeFromServerConfig(
        context: Context,
        sdkConfigList: List<SdkConfig>
    ): Map<AdSource, IAdSDK> {
        val result = mutableMapOf<AdSource, IAdSDK>()
        // Kept outside the try so the catch can send a failure callback; it is still null if the
        // throw happens before the config is built.
        var config: AdConfig.YKConfig? = null

        try {
            // 1. 查找服务器配置中匹配的广告源（名称为 youku / yk / yike）
            val sdkConfig = sdkConfigList.firstOrNull {
                it.name.equals("youku", ignoreCase = true) // 匹配服务器名称
                        || it.name.equals("yk", ignoreCase = true)
                        || it.name.equals("yike", ignoreCase = true)
            } ?: run {
                LogUtils.d(TAG, "服务器未下发 Youku/YK 配置，跳过初始化")
                // Non-local return: leaves initializeFromServerConfig with the empty map and sends
                // no callback.
                return result
            }

            // 从配置管理器获取OAID
            val oaid = ATFOADSDKManager.Companion.getInstance().getSDKConfig()?.oaid
                ?: ""

            // The OAID value itself is never logged, only whether it is present; a blank or
            // missing OAID shows as missing.
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, """
                    📦 发现服务器 Youku/YK 配置:
                       SDK名称: ${sdkConfig.name}
                       AppID: ${sdkConfig.appId}
                       AppKey: ${sdkConfig.appKey}
                       OAID: ${if (oaid.isNotBlank()) "已提供" else "缺失"}
                """.trimIndent())
            }

            // 2. 构建初始化配置（根据服务器下发参数动态构造）
            config = AdConfig.YKConfig(
                appId = sdkConfig.appId, // 服务器下发的AppID
                appName = sdkConfig.name, // 广告源名称（如"youku"）
                debug = ATFOADSDKManager.Companion.getInstance().getSDKConfig()?.isDebug ?: false,
                oaid = oaid,
                appKey = sdkConfig.appKey // 动态传入AppKey
            )

            // 3. 创建IAdSDK实例，并包装为超时装饰器
            val coordinator = InitCallbackCoordinator(AdSource.YK).apply {
                // The callback is set through apply before the adapter is constructed, so it is
                // already in place when init runs.
                setCallback { success, cfg ->
                    LogUtils.d(TAG, "Youku/YK SDK初始化完成: ${if (success) "成功" else "失败"}")
                    AdInitHelper.onInitFinish(success, cfg)
                }
            }
            // Adapter and decorator receive the same coordinator, which holds the callback set
            // above.
            val wrappedSdk = TimeoutAdSDKDecorator(
                YkSdkAdapter(coordinator),
                coordinator
            )

            // 执行动态初始化
            wrappedSdk.init(context, config)

            // 注册映射：key=服务器广告源（YK），value=SDK实例
            result[AdSource.YK] = wrappedSdk
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ Youku/YK 广告源动态初始化失败", e)
            // Failure is reported only when config was already built; an earlier throw leaves just
            // the error log.
            config?.let { AdInitHelper.onInitFinish(false, it) } // 确保回调触发
        }
        return result
    }

    companion object {
        private const val TAG = "ATFO_YKAdSourceInitializer"

        /**
         * 注册初始化器（供外部调用）
         */
        fun register() {
            // Each call builds and registers a new initializer instance.
            ATFOAdSourceRegistry.registerAdSourceInitializer(YKAdSourceInitializer())
        }
    }
}
