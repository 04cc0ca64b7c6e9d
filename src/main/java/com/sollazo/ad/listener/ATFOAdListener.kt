package com.sollazo.ad.listener

import android.view.View

import com.sollazo.ad.model.ATFOAdResponse

/**
 * 广告监听器接口
 */
interface ATFOAdListener {
    /**
     * 广告加载成功
     */
    fun onAdLoaded(adView: View?, adData: ATFOAdResponse.AdData?)

    /**
     * 广告加载失败
     */
    fun onAdError(error: ATFOAdError)

    /**
     * 广告点击
     */
    fun onAdClicked() {}

    /**
     * 广告展示
     */
    fun onAdShown() {}

    /**
     * 广告关闭
     */
    fun onAdClosed() {}

    /**
     * 开屏广告跳过
     */
    fun onAdSkipped() {}
}
