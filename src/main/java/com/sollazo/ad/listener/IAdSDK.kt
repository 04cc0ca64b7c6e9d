package com.sollazo.ad.listener

import android.content.Context
import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.source.AdSource

/**
 * 广告源 SDK 适配接口：初始化三方 SDK 并按广告位创建请求
 */
interface IAdSDK {
    fun getAdSource(): AdSource

    fun init(context: Context, config: AdConfig)

    fun createAdRequest(context: Context, adSlot: ATFOAdSlot, codeId: String, container: Any?): IAdRequest

    fun isInitialized(): Boolean
}
