/*
 * Wraps one GDT splash-ad request behind IAdRequest. loadAd builds a SplashAD, fetches it without
 * showing it, and reports its eCPM to the load listener so the caller can run bidding. The caller
 * then reports the auction result through sendWinNotification or sendLossNotification, and shows
 * the ad with showAd. showAd also stores the interaction listener that the SDK callbacks forward
 * clicks, exposures and closes to. The loaded flag decides whether a later SDK error counts as a
 * load failure or a show failure.
 */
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
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 优量汇开屏广告请求封装。
 *
 * 通过构造器接收 adSlot 参数。
 */
class GDTSplashAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    /**
     * Set by loadAd; null before the first load and after destroy, which makes isValid return
     * false and lets the show and bid-notification paths skip the SDK.
     */
    private var splashAd: SplashAD? = null
    private var loadListener: IAdListener? = null
    private var interactionListener: AdInteractionListener? = null
    /**
     * False from the start of each loadAd until onADLoaded fires; onNoAD reads it to send an error
     * to the load listener or to the interaction listener.
     */
    private var loaded: Boolean = false

    // MARK: - IAdRequest

    override fun getAdSource(): AdSource = AdSource.GDT

    override fun getAdType(): AdType = adSlot.adType

    /**
     * Both view getters return null, since the ad is drawn only into the container passed to
     * showAd.
     */
    override fun getAdView(): View? = null

    override fun getDisplayContainer(): ViewGroup? = null

    override fun isValid(): Boolean {
        return splashAd?.isValid ?: false
    }

    /**
     * Reads a fixed chain of internal fields by name through NativeFieldExtractor, and returns
     * null as soon as any link is missing instead of a partial result. Blank strings are dropped
     * and each list is de-duplicated, so if img and img2 hold the same URL, imageURLs ends with
     * one entry.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
        val liteAbstractAD = splashAd ?: return null

        val imageURLs = mutableListOf<String>()
        val videoURLs = mutableListOf<String>()
        val landingURLs = mutableListOf<String>()

        // 1. 读取 SplashAD 的内部字段 a
        val splashADExt = NativeFieldExtractor.readField(liteAbstractAD, "a") ?: return null

        // 2. 再读取一层字段 a
        val rAdNativeAD = NativeFieldExtractor.readField(splashADExt, "a") ?: return null

        // 3. 获取具体实现，字段 r 不存在时取 t
        val concreteImpl = NativeFieldExtractor.readField(rAdNativeAD, "r")
            ?: NativeFieldExtractor.readField(rAdNativeAD, "t")
        // Reached only when neither r nor t exists on the object.
        if (concreteImpl == null) return null

        // 4. 获取 JSONObject M
        val jsonObject = NativeFieldExtractor.readField(concreteImpl, "M") ?: return null

        // 5. 从 nameValuePairs 获取广告数据
        val nameValuePairs = NativeFieldExtractor.readField(jsonObject, "nameValuePairs") ?: return null

        // 提取 URL 字段
        val imgUrl = NativeFieldExtractor.readField(nameValuePairs, "img") as? String
        val img2Url = NativeFieldExtractor.readField(nameValuePairs, "img2") as? String
        val videoUrl = NativeFieldExtractor.readField(nameValuePairs, "video") as? String
        val invokeUrl = NativeFieldExtractor.readField(nameValuePairs, "customized_invoke_url") as? String
        val landingPageUrl = NativeFieldExtractor.readField(nameValuePairs, "landing_page_url") as? String
        val packageUrl = NativeFieldExtractor.readField(nameValuePairs, "package_url") as? String

        // 添加图片URL
        imgUrl?.takeIf { it.isNotBlank() }?.let { imageURLs.add(it) }
        img2Url?.takeIf { it.isNotBlank() }?.let { imageURLs.add(it) }

        // 添加视频URL
        videoUrl?.takeIf { it.isNotBlank() }?.let { videoURLs.add(it) }

        // 添加跳转链接（按 invoke、落地页、下载链接顺序）
        invokeUrl?.takeIf { it.isNotBlank() }?.let { landingURLs.add(it) }
        landingPageUrl?.takeIf { it.isNotBlank() }?.let { landingURLs.add(it) }
        packageUrl?.takeIf { it.isNotBlank() }?.let { landingURLs.add(it) }

        // A result is returned if any one list has an entry, so a video-only ad yields empty image
        // and landing lists rather than null.
        if (imageURLs.isNotEmpty() || videoURLs.isNotEmpty() || landingURLs.isNotEmpty()) {
            return AdMaterialUrls(imageURLs.distinct(), videoURLs.distinct(), landingURLs.distinct())
        }

        return null
    }

    /**
     * Each call resets loaded, replaces the load listener and drops the previous SplashAD
     * reference; timeoutMs goes straight to the SplashAD constructor.
     */
    override fun loadAd(context: Context, listener: IAdListener, timeoutMs: Int) {
        loaded = false
        loadListener = listener

        splashAd = SplashAD(context, codeId, object : SplashADListener {

            // interactionListener is set only in showAd, so any of these events before showAd
            // reaches no listener.
            override fun onADClicked() {
                if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "开屏广告点击")
                interactionListener?.onAdClicked()
            }

            override fun onADDismissed() {
                if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "开屏广告关闭")
                interactionListener?.onAdClosed()
            }

            // SDK exposure is reported as onAdShowSuccess, while onADPresent below is reported as
            // onAdExposed.
            override fun onADExposure() {
                if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "开屏广告曝光")
                interactionListener?.onAdShowSuccess()
            }

            override fun onADLoaded(expireTimestamp: Long) {
                loaded = true
                if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "开屏广告加载成功，回调给外部准备竞价,过期时间: $expireTimestamp")

                // Falls back to 0 if the ad reference was cleared; the price is passed on
                // unchanged, with currency CNY.
                val ecpm: Int = splashAd?.getECPM() ?: 0
                if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "💰 GDT开屏广告价格: ${maskPrice(ecpm)}分")

                val info = AdLoadInfo(
                    AdSource.GDT,
                    ecpm,
                    "CNY"
                )
                loadListener?.onAdLoadSuccess(info)
            }

            override fun onADPresent() {
                if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "开屏广告展示")
                interactionListener?.onAdExposed()
            }

            override fun onADTick(millisUntilFinished: Long) {}

            // Example: a timeout before loading calls onAdLoadFail, while an error after
            // onADLoaded calls onAdShowFailed. A null error becomes code -1 with message
            // "unknown".
            override fun onNoAD(error: AdError?) {
                if (LogUtils.isDebug) LogUtils.e("ATFO_GDTSplashAdRequest", "开屏广告加载失败: ${error?.errorMsg}")
                if (loaded) {
                    interactionListener?.onAdShowFailed(
                        error?.errorCode ?: -1,
                        error?.errorMsg ?: "unknown"
                    )
                } else {
                    loadListener?.onAdLoadFail(
                        error?.errorCode ?: -1,
                        (error?.errorMsg ?: "unknown")
                    )
                }
            }
        }, timeoutMs)

        // 仅拉取广告，展示在 showAd 中进行
        LogUtils.d("ATFO_GDTSplashAdRequest", "GDT发起开屏请求")
        // Only loads the ad; nothing is displayed until showAd(container) is called.
        splashAd?.fetchAdOnly()
    }

    /**
     * Adds nothing to the IAdRequest default for the activity variant.
     */
    override fun showAd(activity: Activity?, container: ViewGroup?, listener: AdInteractionListener?) {
        super.showAd(activity, container, listener)
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        if (LogUtils.isDebug) LogUtils.d("ATFO_GDTSplashAdRequest", "GDT发起开屏展示")
        // Stored before the null check, so SDK callbacks use this listener even if this call
        // fails.
        interactionListener = listener
        val splashAd = splashAd
        if (splashAd == null) {
            listener?.onAdShowFailed(-1, "广告对象为空")
            return
        }

        // With a null container, neither the SDK call nor any failure callback happens, so the
        // caller gets no response.
        if (container != null) {
            try {
                splashAd.showAd(container)
            } catch (ex: Exception) {
                LogUtils.e("ATFO_GDTSplashAdRequest", "展示广告失败", ex)
                listener?.onAdShowFailed(-1, "展示广告失败: ${ex.message}")
            }
        }
    }

    /**
     * lossReason 0 or 1 maps to 1, and any other value maps to 10001; for example, 2 becomes
     * 10001. adnId is "3" only when the winner is CREATIVE, and "2" otherwise, including when the
     * winner is null. Without an ad object, only the log line runs.
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        val adData = splashAd
        if (adData != null) {
            val reasonStr = feedback.lossReason
            val gdtReason = when {
                reasonStr == 0 || reasonStr == 1 -> 1
                else -> 10001
            }
            val adnId = when (feedback.winner) {
                AdSource.CREATIVE -> "3"
                else -> "2"
            }
            adData.sendLossNotification(hashMapOf(
                "winPrice" to feedback.winPrice,
                "lossReason" to gdtReason,
                "adnId" to adnId
            ))
        }
        LogUtils.d("ATFO_GDTSplashAdRequest", "GDT 开屏 竞败: 竞胜价=${maskPrice(feedback.winPrice)}, 竞胜渠道=${feedback.winner?.name ?: "未知"}, 败因=${feedback.lossReason}")
    }

    /**
     * The default handling runs first; a missing secondPrice is reported to the SDK as 0 for
     * highestLossPrice.
     */
    override fun sendWinNotification(feedback: BidFeedback) {
        super.sendWinNotification(feedback)
        val adData = splashAd
        if (adData != null) {
            adData.sendWinNotification(hashMapOf(
                "expectCostPrice" to feedback.winPrice,
                "highestLossPrice" to (feedback.secondPrice ?: 0)
            ))
        }
        LogUtils.d("ATFO_GDTSplashAdRequest", "GDT 开屏 竞胜: 二价=${maskPrice(feedback.secondPrice ?: 0)}, 二价渠道=${feedback.secondPriceWinner?.name ?: "未知"}")
    }

    /**
     * Only clears references, calling nothing on the SDK object; afterwards isValid is false,
     * getAdMaterialUrls returns null and callbacks reach no listener.
     */
    override fun destroy() {
        splashAd = null
        loadListener = null
        interactionListener = null
    }

    companion object Helper
}
