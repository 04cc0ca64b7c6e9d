/*
 * Wraps a GroMore splash ad from the CSJ SDK as an IAdRequest. loadAd builds an SDK AdSlot from
 * the slot size, requests the splash ad, and reports a load price or a failure to the IAdListener.
 * The loaded CSJSplashAd is kept in splashAd, which showAd, isValid, getAdMaterialUrls, the bid
 * notifications and destroy all read, so loadAd must succeed before those do anything. showAd
 * attaches an SDK listener that records the show-time eCPM into showPrice and forwards show, click
 * and close events to the AdInteractionListener.
 */
package com.sollazo.ad.adapt.gromore.request

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import zaldavik.CsjV3Utils
import zaldavik.isGrmWaterfall
import com.sollazo.ad.adapt.gromore.GromoreAssetReader
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.DensityUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTClientBidding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @ClassName GroMoreSplashAdRequest
 * @Description GroMore开屏广告请求器
 */
internal class GroMoreSplashAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String,
) : IAdRequest {

    companion object {
        private const val TAG = "ATFO_GRMSplashAdRequest"
    }

    /**
     * Replaced on every loadAd and cleared by destroy; SDK callbacks read this field, so callbacks
     * that arrive after destroy reach nobody.
     */
    private var listener: IAdListener? = null
    private var splashAd: CSJSplashAd? = null
    /**
     * -1 means no successful load yet; after a load it holds 0 in waterfall mode, otherwise the
     * SDK load price clamped to at least 0.
     */
    private var loadPrice: Int = -1 // 加载成功时的实际价格
    /**
     * Seeded at load only when the load price is positive, then overwritten at show time from the
     * SDK show eCPM.
     */
    private var showPrice: Int = -1 // 广告展示时的真实价格
    /**
     * Set by showAd and cleared on close and by destroy, so events after close are not forwarded.
     */
    private var interactionListener: AdInteractionListener? = null // 外部展示广告

    override fun getAdType(): AdType {
        return adSlot.adType
    }

    override fun getAdSource(): AdSource {
        return AdSource.GRM
    }

    override fun loadAd(context: Context, listener: IAdListener, timeout: Int) {
        this.listener = listener
        // Both prices are reset so a reused request never reports the previous ad's prices.
        this.showPrice = -1
        this.loadPrice = -1 // 重置价格
        val ttAdManager: TTAdManager = TTAdSdk.getAdManager()
        val ttAdNative: TTAdNative = ttAdManager.createAdNative(context)
        val builder = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(adSlot.width, adSlot.height)
        // The image size stays in pixels, while the express view size is converted to dp.
        val splashAdSlot = builder.setExpressViewAcceptedSize(
            DensityUtils.px2dp(context, adSlot.width),
            DensityUtils.px2dp(context, adSlot.height)
        ).build()
        LogUtils.d(
            TAG,
            "GRM发起开屏请求" + adSlot.width + "," + adSlot.height + "," + DensityUtils.px2dp(context, adSlot.width) + "," + DensityUtils.px2dp(context, adSlot.height)
        )
        ttAdNative.loadSplashAd(splashAdSlot, object : TTAdNative.CSJSplashAdListener {

            // A null error is reported as code -1 with "unknown".
            override fun onSplashLoadFail(error: CSJAdError?) {
                if (LogUtils.isDebug())
                    LogUtils.d(TAG, "GRM 开屏加载回调失败，回调给外部")
                this@GroMoreSplashAdRequest.listener?.onAdLoadFail(
                    error?.code ?: -1,
                    error?.msg ?: "unknown"
                )
            }

            // Render success is not forwarded; the caller learns of success only through
            // onAdLoadSuccess.
            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                if (LogUtils.isDebug())
                    LogUtils.d(TAG, "GRM 开屏渲染失败回调")
                val code = error?.code ?: -1
                val msg = error?.msg ?: "渲染失败"
                // Reported to both listeners; interactionListener is non-null only if showAd has
                // already run.
                this@GroMoreSplashAdRequest.listener?.onAdRenderFail(code, msg)
                this@GroMoreSplashAdRequest.interactionListener?.onAdRenderFail(code, msg)
            }

            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                // Stored at once, before the price lookup finishes on the IO dispatcher.
                this@GroMoreSplashAdRequest.splashAd = ad
                // The price is read on IO and the result is delivered on Main.
                CoroutineScope(Dispatchers.IO).launch {
                    // Waterfall slots report 0 and get their real price at show time; otherwise
                    // negative values become 0, e.g. -5 gives 0, while 320 gives 320.
                    val loadPrice = if (this@GroMoreSplashAdRequest.adSlot.isGrmWaterfall()) {
                        0 // 瀑布流模式 价格需要在展示的时候获取
                    } else {
                        CsjV3Utils.getLoadPrice(ad).toInt().coerceAtLeast(0)
                    }
                    // A load price of 0 leaves showPrice at -1 until onSplashAdShow sets it.
                    if (loadPrice > 0) {
                        this@GroMoreSplashAdRequest.showPrice = loadPrice
                    }
                    this@GroMoreSplashAdRequest.loadPrice = loadPrice
                    withContext(Dispatchers.Main) {
                        if (LogUtils.isDebug()) {
                            LogUtils.d(TAG, "GRM 开屏加载回调成功，回调给外部准备竞价lastPrice:${loadPrice.maskPrice()}")
                        }
                        // Prices are always reported in CNY.
                        val info = AdLoadInfo(AdSource.GRM, loadPrice, "CNY")
                        this@GroMoreSplashAdRequest.listener?.onAdLoadSuccess(info)
                    }
                }
            }
        }, timeout)
    }

    override fun showAd(activity: Activity?, container: ViewGroup?, listener: AdInteractionListener?) {
        super.showAd(activity, container, listener)
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        // Stored before the checks, so the listener is kept even when showing fails.
        interactionListener = listener
        LogUtils.d(TAG, "GRM开屏广告展示")
        val currentAd = splashAd
        // Both guards report code -1 and return without touching the SDK.
        if (currentAd == null) {
            listener?.onAdShowFailed(-1, "广告对象为空")
            return
        }
        if (container == null) {
            listener?.onAdShowFailed(-1, "展示容器为空")
            return
        }
        try {
            // A null container has already been reported as a show failure above.
            container?.let { container ->
                currentAd.splashAdListener = object : CSJSplashAd.SplashAdListener {

                    override fun onSplashAdShow(ad: CSJSplashAd?) {
                        // A missing or non-numeric eCPM becomes 0; "245.8" parses to 245.8 and
                        // toInt truncates it to 245. This replaces any positive load price.
                        val showEcpmStr = splashAd?.mediationManager?.showEcpm?.ecpm
                        showPrice = (showEcpmStr?.toDoubleOrNull() ?: 0.0).toInt()
                        // In waterfall mode loadPrice is 0, so the logged difference equals the
                        // show price.
                        LogUtils.d(
                            TAG, "💰 GROMORE开屏广告价格 show:${showPrice.maskPrice()}分 load:${loadPrice.maskPrice()}分 差值:${
                                (showPrice - loadPrice).maskPrice()
                            }分"
                        )
                        interactionListener?.onAdShowSuccess()
                    }

                    override fun onSplashAdClick(ad: CSJSplashAd?) {
                        if (LogUtils.isDebug())
                            LogUtils.d(TAG, "GRM 开屏点击回调成功")
                        interactionListener?.onAdClicked()
                    }

                    // clickOther is not passed on to the caller.
                    override fun onSplashAdClose(ad: CSJSplashAd?, clickOther: Int) {
                        if (LogUtils.isDebug())
                            LogUtils.d(TAG, "GRM 开屏加载关闭成功")
                        interactionListener?.onAdClosed()
                        // Cleared so that no later SDK callback reaches the caller.
                        interactionListener = null
                    }
                }
                // 展示广告
                splashAd?.showSplashView(container)
            }
        } catch (e: Exception) {
            // Any exception thrown while attaching the listener or showing is reported with code
            // -1 and the exception message.
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }

    override fun isValid(): Boolean {
        // True only if an ad is loaded and its mediation manager reports ready; this is false
        // after destroy.
        return splashAd?.mediationManager?.isReady == true
    }

    override fun getAdView(): View? {
        return null // 开屏广告 无法使用该方法
    }

    /**
     * Reads the ad's material through a chain of internal SDK fields; any failure in the chain
     * yields empty lists and therefore null.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
        val reader = GromoreAssetReader
        val ad = splashAd ?: return null
        val landingUrls = ArrayList<String>()
        val imageUrls = ArrayList<String>()
        val videoUrls = ArrayList<String>()
        runCatching {
            // 通过反射逐层读取SDK内部的素材数据
            val material = reader.unwrapSupplier(
                NativeFieldExtractor.readField(
                    reader.unwrapSupplier(
                        NativeFieldExtractor.readField(
                            reader.unwrapSupplier(NativeFieldExtractor.readField(ad, "v")),
                            "qv"
                        )
                    ),
                    "zj"
                )
            )
            // Items from both fields are concatenated, and the loop stops at the first item that
            // yields any URL, so the result comes from at most one item.
            for (item in reader.toObjectList(NativeFieldExtractor.readField(material, "pf")) +
                reader.toObjectList(NativeFieldExtractor.readField(material, "zj"))) {
                // A failure in one item is swallowed so that later items are still tried.
                runCatching {
                    reader.collectUrls(item, imageUrls, videoUrls, landingUrls)
                }
                if (imageUrls.isNotEmpty() || videoUrls.isNotEmpty() || landingUrls.isNotEmpty()) {
                    break
                }
            }
        }
        // Duplicates are removed; the result is null when all three lists are empty.
        val urls = AdMaterialUrls(imageUrls.distinct(), videoUrls.distinct(), landingUrls.distinct())
        return if (urls.imageURLs.isNotEmpty() || urls.videoURLs.isNotEmpty() || urls.landingURLs.isNotEmpty()) {
            urls
        } else {
            null
        }
    }

    override fun getDisplayContainer(): ViewGroup? {
        return null
    }

    /**
     * Releases the SDK ad and drops every reference. Afterwards isValid returns false, showAd
     * reports an empty ad and the bid notifications do nothing.
     */
    override fun destroy() {
        splashAd?.mediationManager?.destroy()
        splashAd = null
        listener = null
        interactionListener = null
    }

    /**
     * 发送竞价结果通知
     * @param feedback 竞价反馈数据
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        // lossReason 0 or 1 maps to "low_price" and any other value to "other"; the SDK is
        // notified only if splashAd implements TTClientBidding.
        val reason = if (feedback.lossReason == 0 || feedback.lossReason == 1) {
            "low_price"
        } else {
            "other"
        }
        (splashAd as? TTClientBidding)?.loss(feedback.winPrice.toDouble(), reason, "other")
        LogUtils.d(
            TAG,
            "GroMore开屏 竞败: 竞胜价=${feedback.winPrice.maskPrice()}, 竞胜渠道=${feedback.winner?.name ?: "未知"}, 败因=${feedback.lossReason}"
        )
    }

    override fun sendWinNotification(feedback: BidFeedback) {
        // Runs the interface default first, then reports the win price to the SDK as a Double when
        // the ad supports client bidding.
        super.sendWinNotification(feedback)
        (splashAd as? TTClientBidding)?.win(feedback.winPrice.toDouble())
        LogUtils.d(
            TAG,
            "GroMore开屏 竞胜: 二价=${(feedback.secondPrice ?: 0).maskPrice()}, 二价渠道=${feedback.secondPriceWinner?.name ?: "未知"}"
        )
    }

}
