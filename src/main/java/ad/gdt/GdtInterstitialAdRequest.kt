package ad.gdt

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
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
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

/**
 * GDT 插屏广告请求实现
 *
 * 封装优量汇 UnifiedInterstitialAD API
 */
class GdtInterstitialAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    /**
     * Replaced by each loadAd call that receives an Activity and cleared by destroy. isValid,
     * showAd and getAdMaterialUrls all treat a null here as "no ad".
     */
    private var interstitialAd: UnifiedInterstitialAD? = null
    /**
     * Set before the Activity check. The SDK listener reads this field at callback time rather
     * than the parameter, so nulling it in destroy drops any later load callbacks.
     */
    private var loadListener: IAdListener? = null
    /**
     * Assigned only in showAd. Render-fail, click, open, exposure and close callbacks forward
     * through it, so any that fire before showAd are dropped.
     */
    private var interactionListener: AdInteractionListener? = null

    override fun getAdSource(): AdSource = AdSource.GDT

    /**
     * The type is taken from the slot given at construction, not from the SDK object.
     */
    override fun getAdType(): AdType = adSlot.adType

    /**
     * Every result except the non-Activity rejection arrives later, through the SDK listener's
     * onADReceive or onNoAD.
     */
    override fun loadAd(context: Context, adListener: IAdListener, timeout: Int) {
        this.loadListener = adListener

        // 验证 Activity Context
        val activity = context as? Activity
        // A non-Activity context fails at once with code -1, and no new ad is created, so any
        // earlier interstitialAd is left as it was.
        if (activity == null) {
            adListener.onAdLoadFail( -1,"GDT插屏加载失败: context 必须是 Activity Context")
            return
        }

        // The anonymous listener captures this request, so each callback reads interstitialAd and
        // the listener fields as they are when it fires.
        interstitialAd = UnifiedInterstitialAD(
            activity,
            codeId,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告加载成功")
                    // If interstitialAd was cleared before this runs, the price falls back to 0.
                    // For example, an ecpm of 1500 is reported as price 1500 in 分 with currency
                    // CNY.
                    val eCPM = interstitialAd?.ecpm ?: 0
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "💰 GDT开屏广告价格: ${maskPrice(eCPM)}分")
                    val adLoadInfo = AdLoadInfo(
                        adSource = AdSource.GDT,
                        price = eCPM,
                        currency = "CNY"
                    )
                    loadListener?.onAdLoadSuccess(adLoadInfo)
                }

                override fun onVideoCached() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告视频缓存完成")
                }

                // A null error is reported as code -1 with message "unknown".
                override fun onNoAD(adError: AdError?) {
                    LogUtils.e("ATFO_GDTInterstitialAdRequest", "插屏广告加载失败: ${adError?.errorMsg}")
                    loadListener?.onAdLoadFail(
                        adError?.errorCode ?: -1,
                        adError?.errorMsg ?: "unknown"
                    )
                }

                override fun onRenderSuccess() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告渲染成功")
                }

                // Render failure goes to the interaction listener, not the load listener, so it
                // only reaches a caller that has already called showAd.
                override fun onRenderFail() {
                    interactionListener?.onAdRenderFail(
                        -1,
                        "广告渲染失败: render fail"
                    )
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告渲染失败")
                }

                override fun onADClicked() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告点击")
                    interactionListener?.onAdClicked()
                }

                override fun onADLeftApplication() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告离开应用")
                }

                // Show success is reported here, when the ad opens, not when show() returns
                // without throwing.
                override fun onADOpened() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告打开")
                    interactionListener?.onAdShowSuccess()
                }

                override fun onADExposure() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告曝光")
                    interactionListener?.onAdExposed()
                }

                override fun onADClosed() {
                    LogUtils.d("ATFO_GDTInterstitialAdRequest", "插屏广告关闭")
                    interactionListener?.onAdClosed()
                }
            })

        // 开始加载广告
        interstitialAd?.loadAD()
    }

    /**
     * The win price is sent as the expected cost, and a missing secondPrice is sent as 0. For
     * example, winPrice 800 with secondPrice null sends 800 and 0.
     */
    override fun sendWinNotification(bidFeedback: BidFeedback) {
        super.sendWinNotification(bidFeedback)
        interstitialAd?.sendWinNotification(
            hashMapOf(
                "expectCostPrice" to bidFeedback.winPrice,
                "highestLossPrice" to (bidFeedback.secondPrice ?: 0)
            )
        )
        LogUtils.d(
            "ATFO_GDTInterstitialAdRequest",
            "GDT 插屏 竞胜: 二价=${maskPrice(bidFeedback.secondPrice ?: 0)}, 二价渠道=${bidFeedback.secondPriceWinner?.name ?: "未知"}"
        )
    }

    /**
     * lossReason 0 or 1 is sent as 1, and any other value as 10001; for example, 2 becomes 10001.
     * adnId is "3" only when the winner is CREATIVE, and "2" otherwise, including a null winner.
     */
    override fun sendLossNotification(bidFeedback: BidFeedback) {
        interstitialAd?.sendLossNotification(
            hashMapOf(
                "winPrice" to bidFeedback.winPrice, // 竞胜方出价
                "lossReason" to if (bidFeedback.lossReason == 0 || bidFeedback.lossReason == 1) 1 else 10001,
                "adnId" to if (bidFeedback.winner == AdSource.CREATIVE) "3" else "2"
            )
        )
        LogUtils.d(
            "ATFO_GDTInterstitialAdRequest",
            "GDT 插屏 竞败: 竞胜价=${maskPrice(bidFeedback.winPrice)}, 竞胜渠道=${bidFeedback.winner?.name ?: "未知"}, 败因=${bidFeedback.lossReason}"
        )
    }

    /**
     * False before any successful load and after destroy.
     */
    override fun isValid(): Boolean {
        return interstitialAd?.isValid ?: false
    }

    /**
     * Returns null because the ad is displayed full-screen through show(activity), not placed into
     * a view.
     */
    override fun getAdView(): View? {
        // 全屏插屏广告
        return null
    }

    override fun getDisplayContainer(): ViewGroup? {
        // 全屏插屏广告
        return null
    }

    override fun getAdMaterialUrls(): AdMaterialUrls? {
        // Returns null when there is no ad object, or later when neither pool yields a non-blank
        // string.
        val ad = interstitialAd ?: return null

        val imageURLs = mutableListOf<String>()
        val videoURLs = mutableListOf<String>()
        val landingURLs = mutableListOf<String>()

        // GDT 插屏广告素材来源：ad.a.a.b.v.M 与 ad.a.a.b.A.F.a.M (nameValuePairs)
        // 第一个池：ad.a.a.b.v.M
        val aField = NativeFieldExtractor.readField(ad, "a")
        // Each step reads one named field from the previous object. The ?.let chain stops at the
        // first null, so a missing link skips the pool instead of reaching its keys.
        val aaField = aField?.let { NativeFieldExtractor.readField(it, "a") }
        val bField = aaField?.let { NativeFieldExtractor.readField(it, "b") }
        val vField = bField?.let { NativeFieldExtractor.readField(it, "v") }
        val MField = vField?.let { NativeFieldExtractor.readField(it, "M") }
        val nvpField = MField?.let { NativeFieldExtractor.readField(it, "nameValuePairs") }

        // Only non-blank String values are kept. customized_invoke_url, landing_page_url and
        // package_url all go into landingURLs, in that order.
        if (nvpField != null) {
            val img = (NativeFieldExtractor.readField(nvpField, "img") as? String)?.takeIf { it.isNotBlank() }
            val video = (NativeFieldExtractor.readField(nvpField, "video") as? String)?.takeIf { it.isNotBlank() }
            val custInvokeUrl = (NativeFieldExtractor.readField(nvpField, "customized_invoke_url") as? String)?.takeIf { it.isNotBlank() }
            val landingUrl = (NativeFieldExtractor.readField(nvpField, "landing_page_url") as? String)?.takeIf { it.isNotBlank() }
            val packageUrl = (NativeFieldExtractor.readField(nvpField, "package_url") as? String)?.takeIf { it.isNotBlank() }
            img?.let { imageURLs.add(it) }
            video?.let { videoURLs.add(it) }
            custInvokeUrl?.let { landingURLs.add(it) }
            landingUrl?.let { landingURLs.add(it) }
            packageUrl?.let { landingURLs.add(it) }
        }

        // 第二个池：ad.a.a.b.A.F.a.M
        val AField = bField?.let { NativeFieldExtractor.readField(it, "A") }
        val FField = AField?.let { NativeFieldExtractor.readField(it, "F") }
        val aField2 = FField?.let { NativeFieldExtractor.readField(it, "a") }
        val MField2 = aField2?.let { NativeFieldExtractor.readField(it, "M") }
        val nvp2 = MField2?.let { NativeFieldExtractor.readField(it, "nameValuePairs") }

        // Reads the same five keys, and its values are appended after the first pool's values.
        if (nvp2 != null) {
            (NativeFieldExtractor.readField(nvp2, "img") as? String)?.let { if (it.isNotBlank()) imageURLs.add(it) }
            (NativeFieldExtractor.readField(nvp2, "video") as? String)?.let { if (it.isNotBlank()) videoURLs.add(it) }
            (NativeFieldExtractor.readField(nvp2, "customized_invoke_url") as? String)?.let { if (it.isNotBlank()) landingURLs.add(it) }
            (NativeFieldExtractor.readField(nvp2, "landing_page_url") as? String)?.let { if (it.isNotBlank()) landingURLs.add(it) }
            (NativeFieldExtractor.readField(nvp2, "package_url") as? String)?.let { if (it.isNotBlank()) landingURLs.add(it) }
        }

        // distinct keeps the first occurrence, so a URL found in both pools appears once, at the
        // first pool's position. For example, img "x" in both pools gives imageURLs ["x"].
        val result = AdMaterialUrls(
            imageURLs = imageURLs.distinct(),
            videoURLs = videoURLs.distinct(),
            landingURLs = landingURLs.distinct()
        )
        // When all three lists are empty, null is returned, so callers never receive an empty
        // material object.
        return if (result.imageURLs.isEmpty() && result.videoURLs.isEmpty() && result.landingURLs.isEmpty()) null else result
    }

    override fun showAd(container: ViewGroup?, interactionListener: AdInteractionListener?) {
        // With no activity passed, the container's context must itself be an Activity, or the show
        // fails.
        showAd(null, container, interactionListener)
    }

    override fun showAd(activity: Activity?, container: ViewGroup?, interactionListener: AdInteractionListener?) {
        // Stored before the checks, so this listener also receives the failure reports below and
        // any later SDK callbacks.
        this.interactionListener = interactionListener

        // 验证 Activity Context
        val act = activity ?: (container?.context as? Activity)
        // An explicit activity takes precedence over the container's context; the container is
        // used for nothing else.
        if (act == null) {
            interactionListener?.onAdShowFailed(-1, "GDT插屏展示失败: context 必须是 Activity Context")
            return
        }

        // Covers both a destroyed or never-loaded ad and one the SDK reports as invalid. All of
        // these give code -1.
        if (interstitialAd?.isValid == true) {
            // An exception thrown by show() is logged and reported as a show failure with code -1
            // and the exception message.
            try {
                interstitialAd?.show(act)
            } catch (e: Exception) {
                LogUtils.e("ATFO_GDTInterstitialAdRequest", "展示广告失败", e)
                interactionListener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
            }
        } else {
            LogUtils.w("ATFO_GDTInterstitialAdRequest", "插屏广告无效，无法展示")
            interactionListener?.onAdShowFailed(-1, "广告已过期或无效")
        }
    }

    override fun destroy() {
        // The SDK object is destroyed before the references are cleared. Callbacks that fire
        // afterwards find null listeners and do nothing.
        interstitialAd?.destroy()
        interstitialAd = null
        loadListener = null
        interactionListener = null
    }
}
