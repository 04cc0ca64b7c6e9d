/*
 * Wraps a Noah SDK interstitial ad behind the IAdRequest interface. loadAd stores the load
 * listener and calls InterstitialAd.getAd; the SDK callback then either keeps the ad and reports
 * its price, or reports a failure. showAd stores the interaction listener and shows the kept ad,
 * and later SDK callbacks forward clicks, closes and exposures to that listener. The usual order
 * is loadAd, then showAd and the bid notifications, then destroy, which clears all three fields.
 */
package ad.noah

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.core.ATFOADSDKManager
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
import com.sollazo.ad.utils.ContextUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.elravo.api.AdError
import com.elravo.api.InterstitialAd
import org.json.JSONObject

/**
 * 汇川插屏广告请求实现
 * 对接 Noah SDK
 */
class NoahInterstitialAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    /**
     * Set only in onAdLoaded, so it is null before a load succeeds and after destroy; isValid then
     * returns false and showAd reports a failure.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Cleared by destroy, and onAdLoaded checks it, so an ad that arrives after destroy is
     * destroyed at once rather than kept.
     */
    private var loadListener: IAdListener? = null
    /**
     * Set only by showAd; click, close and shown callbacks that fire before that find it null and
     * are dropped.
     */
    private var interactionListener: AdInteractionListener? = null

    override fun getAdSource(): AdSource = AdSource.NOAH

    override fun getAdType(): AdType = adSlot.adType

    override fun getAdView(): View? = null

    /**
     * Looked up from ATFOADSDKManager.currentActivity on every call, so the result follows
     * whichever activity is current at that moment.
     */
    override fun getDisplayContainer(): ViewGroup? = ContextUtils.getActivityContentView(ATFOADSDKManager.currentActivity)

    /**
     * Gathers URLs from two separate reflected paths into three lists, then removes duplicates; it
     * returns null when no ad is loaded or every list is empty.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
            val ad = interstitialAd ?: return null
            val images = mutableListOf<String>()
            val videos = mutableListOf<String>()
            val landings = mutableListOf<String>()

            // Ad content JSON is read by reflection from the SDK's internal fields
            val remote = NativeFieldExtractor.readField(ad, "mInterstitialRemote")
            val map = NativeFieldExtractor.readField(remote, "mAdapter")
            val bf = NativeFieldExtractor.readField(map, "Ed")
            val bV = NativeFieldExtractor.readField(bf, "BF")
            val mMap = NativeFieldExtractor.readField(bV, "mMap") as? Map<*, *>
            // Only a String value whose key prints as "1021" is used; a value of any other type
            // leaves jsonStr null, and parsing is skipped.
            val jsonStr = mMap?.entries?.firstOrNull { it.key?.toString() == "1021" }?.value as? String
            if (!jsonStr.isNullOrBlank()) {
                // Malformed JSON silently ends this block, but any URLs added before the failure
                // stay in the lists.
                runCatching {
                    val jsonObject = JSONObject(jsonStr).optJSONObject("ad_content")
                    if (jsonObject != null) {
                        // This field holds its own JSON string, and only that string's "LD" entry
                        // is kept as a video URL.
                        jsonObject.optString("1_video_aliyun").takeIf { it.isNotBlank() }?.let { video ->
                            JSONObject(video).optString("LD")?.takeIf { it.isNotBlank() }?.let { videos.add(it) }
                        }
                        jsonObject.optString("img_1").takeIf { it.isNotBlank() }?.let { images.add(it) }
                        jsonObject.optString("origin_url").takeIf { it.isNotBlank() }?.let { landings.add(it) }
                        // Both origin_url and scheme go into landings, so one ad can contribute
                        // two landing entries here.
                        jsonObject.optString("scheme").takeIf { it.isNotBlank() }?.let { landings.add(it) }
                    }
                }
            }

            // Wrapped on its own, so a failure on this path keeps whatever the first path already
            // found.
            runCatching {
                val mInterstitialRemote = NativeFieldExtractor.readField(ad, "mInterstitialRemote")
                val mAdapter = mInterstitialRemote?.let { NativeFieldExtractor.readField(it, "mAdapter") }
                val eg = mAdapter?.let { NativeFieldExtractor.readField(it, "EG") }
                val bX = eg?.let { NativeFieldExtractor.readField(it, "bx") }
                val bV = bX?.let { NativeFieldExtractor.readField(it, "bV") }
                val turlList = bV?.let { NativeFieldExtractor.readField(it, "turlList") }
                // turlList may arrive as a List or an Array; any other type contributes nothing.
                val turlList2 = when (turlList) {
                    is List<*> -> turlList
                    is Array<*> -> turlList.toList()
                    else -> null
                }
                turlList2?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.let { landings.addAll(it) }
            }

            // distinct keeps the first occurrence, so a turl equal to origin_url appears only once
            // in landingURLs.
            return AdMaterialUrls(
                imageURLs = images.distinct(),
                videoURLs = videos.distinct(),
                landingURLs = landings.distinct()
            ).takeIf { it.imageURLs.isNotEmpty() || it.videoURLs.isNotEmpty() || it.landingURLs.isNotEmpty() }
        }

    /**
     * The comparison with true turns a missing ad into false.
     */
    override fun isValid(): Boolean = interstitialAd?.isValid == true

    override fun loadAd(context: Context, listener: IAdListener, adIndex: Int) {
        this.loadListener = listener

        try {
            LogUtils.d(TAG, "汇川发起插屏请求")

            InterstitialAd.getAd(context, codeId, object : InterstitialAd.AdListener {
                override fun onAdClicked(ad: InterstitialAd) {
                    LogUtils.d(TAG, "汇川插屏广告点击")
                    interactionListener?.onAdClicked()
                }

                override fun onAdClosed(ad: InterstitialAd) {
                    LogUtils.d(TAG, "汇川插屏广告关闭")
                    interactionListener?.onAdClosed()
                }

                override fun onAdError(adError: AdError) {
                    LogUtils.e(TAG, "汇川插屏广告加载失败: ${adError.errorCode}, ${adError.errorMessage}")
                    loadListener?.onAdLoadFail(
                        adError.errorCode,
                        "汇川插屏广告加载失败: ${adError.errorMessage}"
                    )
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    LogUtils.d(TAG, "汇川插屏广告加载成功")
                    // destroy may already have run by the time this callback arrives.
                    if (loadListener == null) {
                        runCatching { ad.destroy() }
                        return
                    }
                    interstitialAd = ad
                    // The price is passed on with toInt and is always labelled CNY.
                    val adInfo = AdLoadInfo(AdSource.NOAH, ad.price.toInt(), "CNY")
                    loadListener?.onAdLoadSuccess(adInfo)
                }

                override fun onAdShown(ad: InterstitialAd) {
                    LogUtils.d(TAG, "汇川插屏广告曝光成功")
                    // One shown event reports both show success and exposure to the same listener.
                    interactionListener?.onAdShowSuccess()
                    interactionListener?.onAdExposed()
                }

                override fun onVideoEnd(ad: InterstitialAd) {
                    LogUtils.d(TAG, "汇川插屏广告视频播放结束")
                }

                override fun onVideoStart(ad: InterstitialAd) {
                    LogUtils.d(TAG, "汇川插屏广告视频播放开始")
                }
            })
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 汇川插屏广告请求异常", e)
            loadListener?.onAdLoadFail(-1, "汇川插屏广告请求异常: ${e.message}")
        }
    }

    override fun showAd(group: ViewGroup?, e: AdInteractionListener?) {
        interactionListener = e

        // The listener is stored before this check, so a failed show still reports to it.
        if (interstitialAd == null) {
            LogUtils.e(TAG, "汇川插屏广告对象为空，无法展示")
            e?.onAdShowFailed(-1, "广告对象为空")
            return
        }

        try {
            LogUtils.d(TAG, "汇川插屏请求展示")
            interstitialAd?.show()
        } catch (e2: Exception) {
            LogUtils.e(TAG, "❌ 汇川插屏广告展示异常", e2)
            e?.onAdShowFailed(-1, "展示广告失败: ${e2.message}")
        }
    }

    override fun sendLossNotification(feedback: BidFeedback) {
        interstitialAd?.let {
            // Maps the loss reason to the Noah SDK's loss code
            val recommendReason = when (feedback.lossReason) {
                0 -> 2
                1 -> 1
                else -> 5
            }
            it.sendLossNotification(feedback.winPrice, recommendReason)
        }
        val winPriceMasked = maskPrice(feedback.winPrice)
        val winnerName = feedback.winner?.name ?: "未知"
        LogUtils.d(
            TAG,
            "汇川插屏广告 竞败: 竞胜价=$winPriceMasked, 竞胜渠道=$winnerName, 败因=${feedback.lossReason}"
        )
    }

    /**
     * If the SDK destroy throws, the fields below are not cleared, because they are assigned after
     * it.
     */
    override fun destroy() {
        try {
            interstitialAd?.destroy()
            interstitialAd = null
            loadListener = null
            interactionListener = null

            LogUtils.d(TAG, "🗑️ 汇川插屏广告已销毁")
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 销毁汇川插屏广告失败", e)
        }
    }

    override fun sendWinNotification(feedback: BidFeedback) {
        // The interface's default handling runs first, then the SDK is told the winning price.
        super.sendWinNotification(feedback)
        interstitialAd?.sendWinNotification(feedback.winPrice)
        // A missing second price is logged as a masked 0.
        val price = feedback.secondPrice ?: 0
        val priceMasked = maskPrice(price)
        val priceChannel = feedback.secondPriceWinner?.name ?: "未知"
        LogUtils.d(TAG, "汇川插屏广告 竞胜: 二价=$priceMasked, 二价渠道=$priceChannel")
    }

    companion object {
        private const val TAG = "ATFO_NoahInterstitialAdRequest"
    }
}
