package com.sollazo.ad.listener

/**
 * SDK 初始化结果监听器
 */
interface ATFOAdInitListener {
    fun onSuccess()

    fun onFail()
}
