/*
 * Implements IAdSDK by forwarding source lookup, initialisation, request creation and the
 * initialised check unchanged to the wrapped SDK, returning its results as they are. It adds no
 * behaviour of its own, so it can stand in wherever the wrapped IAdSDK is expected.
 */
package com.sollazo.ad.listener

import android.content.Context

import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.source.AdSource

/**
 * 广告 SDK 装饰器，将调用委托给原始 SDK
 */
class IADSDKDecorator(private val originalSDK: IAdSDK) : IAdSDK {

    /**
     * 获取广告源标识
     */
    override fun getAdSource(): AdSource = originalSDK.getAdSource()

    /**
     * 初始化 SDK
     */
    override fun init(context: Context, config: AdConfig) {
        originalSDK.init(context, config)
    }

    /**
     * 创建广告请求
     */
    override fun createAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        codeId: String,
        container: Any?
    ): IAdRequest {
        return originalSDK.createAdRequest(context, adSlot, codeId, container)
    }

    /**
     * SDK 是否已初始化
     */
    override fun isInitialized(): Boolean {
        return originalSDK.isInitialized()
    }
}
