package com.sollazo.ad.listener

/**
 * 广告加载监听器：适配器请求的加载 / 渲染结果
 */
interface IAdListener {
    fun onAdLoadSuccess(loadInfo: AdLoadInfo)

    fun onAdLoadFail(errorCode: Int, message: String)

    fun onAdRenderFail(errorCode: Int, message: String)
}
