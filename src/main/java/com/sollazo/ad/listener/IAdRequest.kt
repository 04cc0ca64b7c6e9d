/*
 * Contract an ad-source adapter implements for one request: loading with a listener and timeout,
 * showing, validity, view and container access, destruction, and bid result notifications. The
 * Activity-taking showAd drops the activity and calls the two-argument showAd, so an adapter that
 * needs no activity implements only that one. Win notification computes a price and writes it back
 * into feedback.secondPrice.
 */
package com.sollazo.ad.listener

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.source.AdSource

/**
 * 广告请求接口，定义广告加载、展示、销毁等生命周期方法
 */
interface IAdRequest {

    fun getAdSource(): AdSource

    /**
     * 获取广告类型
     */
    fun getAdType(): AdType

    /** 获取广告物料地址，默认无 */
    fun getAdMaterialUrls(): AdMaterialUrls? = null

    /**
     * 加载广告
     */
    fun loadAd(context: Context, listener: IAdListener, timeout: Int = 3500)

    /**
     * 展示广告
     */
    fun showAd(
        activity: Activity?,
        container: ViewGroup?,
        interactionListener: AdInteractionListener?
    ) {
        showAd(container, interactionListener)
    }

    fun showAd(container: ViewGroup? = null, interactionListener: AdInteractionListener? = null)

    /**
     * 检查广告是否有效
     */
    fun isValid(): Boolean

    /**
     * 获取广告 View
     */
    fun getAdView(): View?

    /**
     * 获取广告展示容器
     */
    fun getDisplayContainer(): ViewGroup?

    /**
     * 销毁广告
     */
    fun destroy()

    /**
     * Loss notifications are ignored unless an adapter overrides this.
     */
    fun sendLossNotification(feedback: BidFeedback) {
        // 默认空实现
    }

    fun sendWinNotification(feedback: BidFeedback) {
        // 兜底策略：若无第二价格，则使用我方出价-1
        val secondPrice = feedback.secondPrice

        // Example: secondPrice 100 and winPrice 150 give 100 + 20 = 120, and min(120, 149) = 120.
        // With secondPrice null or 0 and winPrice 150 the result is 149, and winPrice 0 gives -1,
        // which is stored as 0.
        val winNotificationPrice = if (secondPrice == null || secondPrice == 0) {
            feedback.winPrice - 1
        } else {
            // 按规则：min(竞价方实际价格 + 20%(向下取整), 我方出价 - 1)
            val increasedPrice = secondPrice + (secondPrice * 0.2).toInt()
            minOf(increasedPrice, feedback.winPrice - 1)
        }

        // 更新 feedback 中的 secondPrice 字段，负数取 0
        feedback.secondPrice = if (winNotificationPrice < 0) 0 else winNotificationPrice
    }
}
