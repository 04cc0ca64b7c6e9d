/*
 * Wraps a splash ad SDK behind IAdRequest. loadAd asks the SDK for an ad by codeId and reports its
 * price through IAdListener. showAd draws the stored ad into a container, and the SDK's display
 * callbacks are passed to the AdInteractionListener that showAd captured. The loaded ad and both
 * listeners are shared mutable fields, so showAd, isValid, bid notifications and getAdMaterialUrls
 * act only after a successful load, and destroy clears all three. After an auction, bid results
 * are passed to the SDK, and getAdMaterialUrls digs image, video and landing URLs out of the ad's
 * internal data.
 */
package ad.noah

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
import com.elravo.api.AdError
import com.elravo.api.SplashAd
import org.json.JSONObject

class NoahSplashAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    /**
     * Set only in onAdLoaded and cleared by destroy; every other method treats null as not loaded.
     */
    private var splashAd: com.elravo.api.SplashAd? = null
    /**
     * Cleared by destroy; a null value when the load finishes tells onAdLoaded that the request
     * was abandoned.
     */
    private var adListener: IAdListener? = null
    /**
     * Set by showAd, so display callbacks that arrive before any showAd call are dropped.
     */
    private var interactionListener: AdInteractionListener? = null

    override fun getAdSource(): AdSource = AdSource.NOAH

    override fun getAdType(): AdType = adSlot.adType

    override fun getDisplayContainer(): ViewGroup? = null

    override fun getAdView(): View? = null

    override fun loadAd(context: Context, listener: IAdListener, timeoutMs: Int) {
        adListener = listener

        try {
            LogUtils.d(TAG, "汇川发起开屏请求")

            SplashAd.getAd(
                context,
                codeId,
                object : SplashAd.AdListener {
                    override fun onAdLoaded(ad: SplashAd) {
                        LogUtils.d(TAG, "汇川开屏广告加载成功")
                        // destroy ran before the SDK answered, so the new ad is released instead
                        // of stored; runCatching keeps a failing destroy from escaping the
                        // callback.
                        if (adListener == null) {
                            runCatching { ad.destroy() }
                            return
                        }
                        splashAd = ad
                        // toInt drops any fractional part, so a price of 12.9 would be reported as
                        // 12.
                        val adLoadInfo = AdLoadInfo(
                            AdSource.NOAH,
                            ad.price.toInt(),
                            "CNY"
                        )
                        adListener?.onAdLoadSuccess(adLoadInfo)
                    }

                    override fun onAdError(error: AdError) {
                        LogUtils.e(TAG, "汇川开屏广告加载失败: ${error.errorCode}, ${error.errorMessage}")
                        adListener?.onAdLoadFail(error.errorCode, "汇川开屏广告加载失败: ${error.errorMessage}")
                    }

                    override fun onAdShown(ad: SplashAd) {
                        LogUtils.d(TAG, "汇川开屏广告曝光成功")
                        // A single SDK shown event is reported as both a show success and an
                        // exposure.
                        interactionListener?.onAdShowSuccess()
                        interactionListener?.onAdExposed()
                    }

                    override fun onAdClicked(ad: SplashAd) {
                        LogUtils.d(TAG, "汇川开屏广告点击")
                        interactionListener?.onAdClicked()
                    }

                    // Skip and countdown end both map to onAdClosed, so the listener cannot tell
                    // them apart.
                    override fun onAdSkip(ad: SplashAd) {
                        LogUtils.d(TAG, "汇川开屏广告点击Skip按钮")
                        interactionListener?.onAdClosed()
                    }

                    override fun onAdTimeOver(splashAd: SplashAd) {
                        LogUtils.d(TAG, "汇川开屏广告倒计时结束")
                        interactionListener?.onAdClosed()
                    }
                }
            )

        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 汇川开屏广告请求异常", e)
            // Only synchronous throws from getAd land here; code -1 keeps them apart from SDK
            // error codes.
            adListener?.onAdLoadFail(-1, "汇川开屏广告请求异常: ${e.message}")
        }
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        // Stored before the checks so later SDK display callbacks reach this listener; the early
        // failures below go straight to the parameter.
        interactionListener = listener

        // The missing ad is checked before the container, so with both missing only the ad failure
        // is reported.
        if (splashAd == null) {
            LogUtils.e(TAG, "汇川开屏广告对象为空，无法展示")
            listener?.onAdShowFailed(-1, "广告对象为空")
            return
        }

        if (container == null) {
            LogUtils.e(TAG, "汇川开屏广告容器为空，无法展示")
            listener?.onAdShowFailed(-1, "广告容器为空")
            return
        }

        try {
            LogUtils.d(TAG, "汇川开屏请求展示")
            splashAd?.showSplashAd(container)
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 汇川开屏广告展示异常", e)
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }

    override fun isValid(): Boolean {
        // False before a load completes and after destroy.
        return splashAd?.isValid ?: false
    }

    override fun destroy() {
        try {
            splashAd?.destroy()
            splashAd = null
            // With adListener cleared, a load that completes later discards its ad in onAdLoaded.
            adListener = null
            interactionListener = null
            LogUtils.d(TAG, "🗑️ 汇川开屏广告已销毁")
        } catch (e: Exception) {
            LogUtils.e(TAG, "❌ 销毁汇川开屏广告失败", e)
        }
    }

    override fun sendWinNotification(winInfo: BidFeedback) {
        // The interface default runs first, then the SDK gets the winning price.
        super.sendWinNotification(winInfo)
        splashAd?.sendWinNotification(winInfo.winPrice)
        // A missing second price is logged as 0 before masking.
        LogUtils.d(TAG, "汇川开屏广告 竞胜: 二价=${(winInfo.secondPrice ?: 0).maskPrice()}, 二价渠道=${winInfo.secondPriceWinner?.name ?: "未知"}")
    }

    override fun sendLossNotification(lossInfo: BidFeedback) {
        // Map our loss reason to Noah's loss reason codes
        splashAd?.sendLossNotification(lossInfo.winPrice, when (lossInfo.lossReason) {
            // Reasons 0 and 1 become the SDK codes 2 and 1; any other value, for example 3, is
            // sent as 5.
            0 -> 2
            1 -> 1
            else -> 5
        })
        LogUtils.d(TAG, "汇川开屏广告 竞败: 竞胜价=${lossInfo.winPrice.maskPrice()}, 竞胜渠道=${lossInfo.winner?.name ?: "未知"}, 败因=${lossInfo.lossReason}")
    }

    override fun getAdMaterialUrls(): AdMaterialUrls? {
        // Without a loaded ad there is nothing to inspect, so the result is null.
        val ad = splashAd ?: return null

        val imageUrls = mutableListOf<String>()
        val videoUrls = mutableListOf<String>()
        val landingUrls = mutableListOf<String>()

        // Objects already visited by the recursive map search
        val visited = mutableMapOf<Int, Int>()

        // Read the material map through the SDK's internal fields; fall back to a recursive search
        val splashAssets = NativeFieldExtractor.readField(ad, "mSplashAssets")
        // Each readField takes the previous result, so the chain walks four nested fields; the
        // cast yields null if the last value is not a Map.
        val assets = NativeFieldExtractor.readField(splashAssets, "mAssets")
        val springContent = NativeFieldExtractor.readField(assets, "Cs")
        val customMap = NativeFieldExtractor.readField(springContent, "BF") as? Map<*, *>

        // The search runs only when the direct chain yields no map; any exception it throws
        // becomes null.
        val resolvedMap = customMap ?: runCatching {
            val recursiveResult = NestedMapFinder.findMapWithKey(visited, "1021", NestedMapFinder, ad, 8)
            recursiveResult as? Map<*, *>
        }.getOrNull()

        // Keys are compared as strings, so a numeric key with the same digits also matches; only
        // the first match is used.
        val entry = resolvedMap?.entries?.firstOrNull { it.key?.toString() == "1021" }
        entry?.value?.let { rawVal ->
            runCatching {
                // Turns the value into a JSONObject whatever form it was stored in; if parsing
                // fails, no URLs are extracted at all.
                when (rawVal) {
                    is JSONObject -> rawVal
                    is Map<*, *> -> JSONObject(rawVal)
                    is String -> JSONObject(rawVal)
                    else -> JSONObject(rawVal.toString())
                }
            }.getOrNull()?.let { json ->
                json.optString("landingPageUrl").takeIf { it.isNotBlank() }?.let { landingUrls.add(it) }
                json.optString("scheme").takeIf { it.isNotBlank() }?.let { landingUrls.add(it) }

                json.optJSONObject("ad_content")?.let {
                    // This field is itself a JSON string, and only its LD entry is kept; a
                    // malformed string adds no video.
                    it.optString("1_video_aliyun")?.takeIf { v -> v.isNotBlank() }?.let { vStr ->
                        runCatching {
                            val videoObj = JSONObject(vStr)
                            videoObj.optString("LD")
                        }.getOrNull()?.takeIf { v -> v.isNotBlank() }?.let { vUrl -> videoUrls.add(vUrl) }
                    }
                }

                json.optJSONObject("ad_content")?.let {
                    it.optString("img_1").takeIf { i -> i.isNotBlank() }?.let { i -> imageUrls.add(i) }
                }

                json.optJSONObject("ad_content")?.let {
                    it.optString("origin_url").takeIf { o -> o.isNotBlank() }?.let { o -> landingUrls.add(o) }
                }

                json.optJSONObject("ad_content")?.let {
                    it.optString("scheme").takeIf { s -> s.isNotBlank() }?.let { s -> landingUrls.add(s) }
                }
            }
        }

        // 全部去重
        val result = AdMaterialUrls(
            imageURLs = imageUrls.distinct(),
            videoURLs = videoUrls.distinct(),
            landingURLs = landingUrls.distinct()
        )

        // An ad with no usable URLs yields null rather than an empty object; distinct keeps
        // first-seen order, so a landingPageUrl equal to origin_url appears once.
        return if (result.imageURLs.isEmpty() && result.videoURLs.isEmpty() && result.landingURLs.isEmpty()) null else result
    }

    companion object {
        private const val TAG = "ATFO_NoahSplashAdRequest"
    }
}
