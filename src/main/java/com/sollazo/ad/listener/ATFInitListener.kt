package com.sollazo.ad.listener

/**
 * SDK 初始化监听（含开始回调与失败原因）
 */
interface ATFInitListener {
    fun onStart()

    fun onSuccess()

    fun onFail(error: ATFOInitError)
}
