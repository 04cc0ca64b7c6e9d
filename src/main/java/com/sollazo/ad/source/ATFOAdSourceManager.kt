/*
 * A process-wide singleton that forwards ad-source lookups and listing to ATFOAdSourceRegistry and
 * wraps request creation with an availability check, debug logging and exception capture. Callers
 * get instances through getInstance. destroy clears the shared registry and drops the singleton,
 * so the next getInstance call builds a fresh manager over an empty registry.
 */
package com.sollazo.ad.source

import android.content.Context
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.IAdSDK
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.utils.LogUtils

/**
 * 广告源管理器
 * 基于广告源注册表
 */
class ATFOAdSourceManager private constructor() {
    /**
     * Read once when the instance is built, so a later change to the debug setting does not affect
     * this instance.
     */
    private val isDebug: Boolean = LogUtils.isDebug()

    companion object {
        private const val TAG = "ATFOAdSourceManager"

        @Volatile
        private var instance: ATFOAdSourceManager? = null

        fun getInstance(): ATFOAdSourceManager {
            // Double-checked locking: the @Volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: ATFOAdSourceManager().also { instance = it }
            }
        }
    }

    /**
     * 获取广告SDK
     */
    fun getAdSDK(adSource: AdSource): IAdSDK? {
        return ATFOAdSourceRegistry.getAdSDK(adSource)
    }

    /**
     * 创建广告请求
     */
    fun createAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        adSource: AdSource,
        posId: String
    ): IAdRequest? {
        // Any exception from the registry lookup or the SDK call is logged in debug builds and
        // becomes a null result.
        return try {
            val sdk = getAdSDK(adSource)
            // A source that is missing from the registry or is not yet initialized yields null
            // without calling the SDK.
            if (sdk == null || !sdk.isInitialized()) {
                if (isDebug) LogUtils.w(TAG, "广告源不可用: $adSource")
                return null
            }

            if (isDebug) {
                LogUtils.d(TAG, "创建广告请求:")
                LogUtils.d(TAG, "  广告源: $adSource")
                LogUtils.d(TAG, "  广告类型: ${adSlot.adType}")
                LogUtils.d(TAG, "  广告位ID: $posId")
                LogUtils.d(TAG, "  Context类型: ${context.javaClass.simpleName}")
            }

            sdk.createAdRequest(context, adSlot, posId, null)
        } catch (e: Exception) {
            if (isDebug) LogUtils.e(TAG, "创建广告请求失败: $adSource", e)
            null
        }
    }

    /**
     * 获取所有已注册的广告源
     */
    fun getAllRegisteredAdSources(): List<AdSource> {
        return ATFOAdSourceRegistry.getAllRegisteredAdSources()
    }

    /**
     * 获取可用的广告源
     */
    fun getAvailableAdSources(): List<AdSource> {
        return ATFOAdSourceRegistry.getAvailableAdSources()
    }

    /**
     * 检查广告源是否可用
     */
    fun isAdSourceAvailable(adSource: AdSource): Boolean {
        return ATFOAdSourceRegistry.isAdSourceAvailable(adSource)
    }

    /**
     * 销毁管理器
     */
    fun destroy() {
        // Manager references already held elsewhere still work afterwards, but every lookup then
        // runs against the cleared registry.
        ATFOAdSourceRegistry.clear()
        instance = null
        if (isDebug) {
            LogUtils.d(TAG, "广告源管理器已销毁")
        }
    }
}
