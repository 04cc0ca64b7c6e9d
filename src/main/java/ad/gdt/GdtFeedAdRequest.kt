/*
 * Wraps a GDT NativeExpressAD template feed ad behind the mediation's IAdRequest and
 * INativeFeedAdRequest interfaces. loadAd builds the SDK loader, keeps the first returned
 * NativeExpressADView and reports its eCPM to the load listener. showAd or
 * registerNativeInteraction then attach that view to a container and call render, and the SDK
 * callbacks are forwarded to the interaction listener. The loader, the view and both listeners are
 * mutable state: loadAd and showAd set them and destroy clears them. So showing, reading materials
 * and bid feedback only act on a loaded view, and self-render slots are rejected both when loading
 * and when binding.
 */
package ad.gdt

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFONativeFeedAdContext
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * GDT 信息流广告请求实现
 */
class GdtFeedAdRequest(
        private val adSlot: ATFOAdSlot,
        private val codeId: String
) : IAdRequest, INativeFeedAdRequest {

    /**
     * Created on each template loadAd; getAdMaterialUrls reads nested fields from it by
     * reflection. It is null before loading and after destroy.
     */
    private var nativeExpressAd: NativeExpressAD? = null
    /**
     * The single view kept from a load; isValid, getAdView, showAd and both bid notifications all
     * depend on it.
     */
    private var nativeExpressView: NativeExpressADView? = null
    /**
     * Set at the start of loadAd; receives load success, load failure and render failure.
     */
    private var feedListener: IAdListener? = null
    /**
     * Assigned only in showAd, so exposure, click, close and render callbacks that arrive earlier
     * reach no one.
     */
    private var interactionListener: AdInteractionListener? = null

    override fun getAdSource(): AdSource = AdSource.GDT
    override fun getAdType(): AdType = adSlot.adType
    override fun getAdView(): View? = nativeExpressView
    override fun getDisplayContainer(): ViewGroup? = null
    /**
     * False before a successful load and after destroy, because the view is null then.
     */
    override fun isValid(): Boolean = nativeExpressView?.isValid() ?: false

    /**
     * timeoutMs is not passed on to the SDK in this method.
     */
    override fun loadAd(context: Context, listener: IAdListener, timeoutMs: Int) {
        this.feedListener = listener

        // Self-render slots stop here with a load failure, and no SDK loader is created for them.
        if (adSlot.isNativeFeedSelfRender()) {
            loadNativeFeedAd()
            return
        }

        // 默认渲染方式：尝试加载模板
        val adSize =
                if (adSlot.width > 0) ADSize(adSlot.width, adSlot.height) else ADSize(-1, -2)
        // A slot width above zero gives an exact size from width and height. Otherwise ADSize(-1,
        // -2) is used: width 0 with height 300 still yields (-1, -2), and the height is ignored.
        nativeExpressAd =
                NativeExpressAD(context, adSize, codeId, object : NativeExpressAD.NativeExpressADListener {
                    override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                        LogUtils.d("ATFO_GDTFeedAdRequest", "信息流广告加载成功，数量: ${list?.size}")
                        // Only the first view is kept even when several arrive; a null or empty
                        // list becomes a load failure with code -1.
                        if (!list.isNullOrEmpty()) {
                            val adView = list[0]
                            nativeExpressView = adView

                            // The bid price is the view's eCPM, or 0 if the view is null; the log
                            // prints it masked, in fen.
                            val ecpm = nativeExpressView?.getECPM() ?: 0
                            LogUtils.d("ATFO_GDTFeedAdRequest", "💰 GDT开屏广告价格: ${maskPrice(ecpm)}分")

                            val adLoadInfo =
                                    AdLoadInfo(
                                            adSource = AdSource.GDT,
                                            price = ecpm,
                                            currency = "CNY"
                                    )
                            // The load listener is told the source is GDT, the price is the eCPM
                            // and the currency is CNY.
                            feedListener?.onAdLoadSuccess(adLoadInfo)
                        } else {
                            feedListener?.onAdLoadFail(-1, "广告列表为空")
                        }
                    }

                    // A missing error object maps to code -1 and the message "unknown".
                    override fun onNoAD(adError: AdError?) {
                        LogUtils.e("ATFO_GDTFeedAdRequest", "信息流广告加载失败: ${adError?.errorMsg}")
                        feedListener?.onAdLoadFail(
                                adError?.errorCode ?: -1,
                                adError?.errorMsg ?: "unknown"
                        )
                    }

                    override fun onADExposure(view: NativeExpressADView?) {
                        LogUtils.d("ATFO_GDTFeedAdRequest", "信息流广告曝光")
                        interactionListener?.onAdExposed()
                    }

                    override fun onADClicked(view: NativeExpressADView?) {
                        LogUtils.d("ATFO_GDTFeedAdRequest", "信息流广告点击")
                        interactionListener?.onAdClicked()
                    }

                    override fun onADClosed(view: NativeExpressADView?) {
                        LogUtils.d("ATFO_GDTFeedAdRequest", "信息流广告关闭")
                        interactionListener?.onAdClosed()
                    }

                    // Render failure goes to both the interaction listener and the load listener.
                    override fun onRenderFail(view: NativeExpressADView?) {
                        LogUtils.e("ATFO_GDTFeedAdRequest", "信息流广告渲染失败")
                        interactionListener?.onAdRenderFail(-1, "广告渲染失败")
                        feedListener?.onAdRenderFail(-1, "广告渲染失败")
                    }

                    // A successful render is what the interaction listener receives as show
                    // success.
                    override fun onRenderSuccess(view: NativeExpressADView?) {
                        LogUtils.d("ATFO_GDTFeedAdRequest", "信息流广告渲染成功")
                        interactionListener?.onAdShowSuccess()
                    }

                    override fun onADLeftApplication(view: NativeExpressADView?) {
                        LogUtils.d("ATFO_GDTFeedAdRequest", "信息流广告离开应用")
                    }
                })

        // Requests a single ad; the result arrives asynchronously through onADLoaded or onNoAD.
        nativeExpressAd?.loadAD(1)
    }

    /**
     * GDT 模板信息流不支持宿主自渲染，直接回调加载失败。
     */
    private fun loadNativeFeedAd() {
        // Reports code -1, with codeId included in the message.
        feedListener?.onAdLoadFail(-1, "GDT模板信息流不支持宿主自渲染(render_type=1): posId=$codeId")
    }

    override fun buildNativeFeedData(
            adObject: ATFONativeFeedAdContext,
            requestId: String
    ): ATFONativeFeedAdData? {
        // Template slots yield no native data. Other slots get an object built from the context's
        // id and price, plus logo and common fields that NativeFieldExtractor takes from the kept
        // view, which may be null.
        if (adSlot.isTemplateRender()) {
            return null
        }
        val adView = nativeExpressView
        val data =
                ATFONativeFeedAdData(
                        adObject.adId,
                        requestId,
                        adObject.price,
                        source = "GDT",
                        adLogo = NativeFieldExtractor.adLogoImage(adView)
                )
        return NativeFieldExtractor.withCommonFields(data, adView)
    }

    /**
     * Destroys the SDK view and drops every reference. Afterwards showAd reports an empty view,
     * and the bid notifications skip the SDK call.
     */
    override fun destroy() {
        nativeExpressView?.destroy()
        nativeExpressAd = null
        nativeExpressView = null
        feedListener = null
        interactionListener = null
    }

    override fun getAdMaterialUrls(): AdMaterialUrls? {
        // Without a loader there is nothing to read reflectively.
        val ad = nativeExpressAd ?: return null
        val imageUrls = ArrayList<String>()
        val videoUrls = ArrayList<String>()
        val landingUrls = ArrayList<String>()

        // 只收集非空白的字符串值
        fun addIfNotBlank(value: Any?, target: MutableList<String>) {
            (value as? String)?.takeIf { it.isNotBlank() }?.let { target.add(it) }
        }

        // 通过反射读取 SDK 内部的广告数据对象
        val adData = NativeFieldExtractor.readField(ad, "m")
                ?.let { NativeFieldExtractor.readField(it, "this\$0") }
                ?.let { NativeFieldExtractor.readField(it, "adView") }
                ?.let { NativeFieldExtractor.readField(it, "f") }
                ?.let { NativeFieldExtractor.readField(it, "G") }
                ?.let { NativeFieldExtractor.readField(it, "a") }
        // Each readField step in the chain yields null once an earlier step did. The four fields
        // read here go into the landing list or the image list. addIfNotBlank drops values that
        // are not strings or are blank.
        addIfNotBlank(NativeFieldExtractor.readField(adData, "R0"), landingUrls)
        addIfNotBlank(NativeFieldExtractor.readField(adData, "S0"), landingUrls)
        addIfNotBlank(NativeFieldExtractor.readField(adData, "g0"), landingUrls)
        addIfNotBlank(NativeFieldExtractor.readField(adData, "f"), imageUrls)

        // 广告原始 JSON 中的字段
        val jsonFields = NativeFieldExtractor.readField(ad, "m")
                ?.let { NativeFieldExtractor.readField(it, "a") }
                ?.let { NativeFieldExtractor.readField(it, "e") }
                ?.let { NativeFieldExtractor.readField(it, "f") }
                ?.let { NativeFieldExtractor.readField(it, "F") }
                ?.let { NativeFieldExtractor.readField(it, "a") }
                ?.let { NativeFieldExtractor.readField(it, "M") }
                ?.let { NativeFieldExtractor.readField(it, "nameValuePairs") }
        // A second reflective chain ends at nameValuePairs. When it resolves, the keys img,
        // customized_invoke_url, landing_page_url and package_url are read from it.
        if (jsonFields != null) {
            addIfNotBlank(NativeFieldExtractor.readField(jsonFields, "img"), imageUrls)
            addIfNotBlank(NativeFieldExtractor.readField(jsonFields, "customized_invoke_url"), landingUrls)
            addIfNotBlank(NativeFieldExtractor.readField(jsonFields, "landing_page_url"), landingUrls)
            addIfNotBlank(NativeFieldExtractor.readField(jsonFields, "package_url"), landingUrls)
        }

        // Duplicates are removed per list, keeping first-seen order. videoUrls is never filled in
        // this method.
        val urls = AdMaterialUrls(imageUrls.distinct(), videoUrls.distinct(), landingUrls.distinct())
        // Returns null instead of an all-empty object, for example when neither reflective chain
        // resolves.
        return if (urls.imageURLs.isEmpty() && urls.videoURLs.isEmpty() && urls.landingURLs.isEmpty()) {
            null
        } else {
            urls
        }
    }

    override fun registerNativeInteraction(
            container: ViewGroup,
            clickableViews: List<View>,
            closeViews: List<View>,
            listener: AdInteractionListener?,
            params: FrameLayout.LayoutParams?
    ) {
        // Binding for self-render slots fails at once through the render-failure callback, and
        // showAd is not reached.
        if (adSlot.isNativeFeedSelfRender()) {
            listener?.onAdRenderFail(-1, "GDT模板信息流不支持宿主自渲染绑定")
            return
        }
        // The adapter forwards to the caller's listener but turns show failures into render
        // failures and swallows show success. The caller therefore hears only about exposure,
        // clicks, closing and failures.
        showAd(container, object : AdInteractionListener {
            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }

            override fun onAdExposed() {
                listener?.onAdExposed()
            }

            override fun onAdRenderFail(code: Int, errorMessage: String) {
                listener?.onAdRenderFail(code, errorMessage)
            }

            // 展示失败同样按渲染失败回调
            override fun onAdShowFailed(code: Int, errorMessage: String) {
                listener?.onAdRenderFail(code, errorMessage)
            }

            override fun onAdShowSuccess() {}
        })
    }

    override fun showAd(containerView: ViewGroup?, listener: AdInteractionListener?) {
        // Stored before the null check, so the listener is in place for render and exposure
        // callbacks from the SDK.
        this.interactionListener = listener

        // Without a loaded view, showing fails with code -1 and nothing is attached.
        val adView = nativeExpressView ?: run {
            listener?.onAdShowFailed(-1, "广告视图为空")
            return
        }
        // A null container does nothing, and no callback is sent.
        containerView?.run {
            try {
                // Clearing first makes the ad the container's only child. addView throws if the
                // view already has another parent, and the catch below handles that.
                removeAllViews()
                addView(adView)

                // 渲染广告
                adView.render()
            } catch (e: Exception) {
                // Any exception here is reported as a show failure that carries the exception
                // message.
                LogUtils.e("ATFO_GDTFeedAdRequest", "展示广告失败", e)
                listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
            }
        }
    }

    // ==================== 竞价端到端反馈实现 ====================

    override fun sendLossNotification(feedback: BidFeedback) {
        // 通知 GDT 竞价失败
        nativeExpressView?.let { bidView ->
            // 将竞败原因映射到 GDT 的竞败原因
            val reasonMapped =
                    if (feedback.lossReason == 0 ||
                                    feedback.lossReason == 1
                    )
                            1
                    else 10001
            val adnIdWin = if (feedback.winner == AdSource.CREATIVE) "3" else "2"
            // Sends the raw winPrice with a mapped reason: lossReason 0 or 1 becomes 1, and any
            // other value, such as 2, becomes 10001. adnId is "3" when CREATIVE won and "2"
            // otherwise.
            bidView.sendLossNotification(
                    hashMapOf(
                            "winPrice" to feedback.winPrice,
                            "lossReason" to reasonMapped,
                            "adnId" to adnIdWin
                    )
            )
        }
        // Logged even when no view exists and nothing was sent to GDT.
        LogUtils.d(
                "ATFO_GDTFeedAdRequest",
                "GDT 信息流 竞败: 竞胜价=${maskPrice(feedback.winPrice)}, " +
                        "竞胜渠道=${feedback.winner?.name ?: "未知"}, " +
                        "败因=${feedback.lossReason}"
        )
    }

    /**
     * Sends winPrice as expectCostPrice and secondPrice as highestLossPrice, with 0 when
     * secondPrice is absent; the call is skipped without a view.
     */
    override fun sendWinNotification(feedback: BidFeedback) {
        // The interface's default handling runs before the GDT call.
        super.sendWinNotification(feedback)
        // 通知 GDT 竞价成功
        nativeExpressView?.let { bidView ->
            bidView.sendWinNotification(
                    hashMapOf(
                            "expectCostPrice" to feedback.winPrice,
                            "highestLossPrice" to (feedback.secondPrice ?: 0)
                    )
            )
        }
        // Logged regardless of whether a view existed; a missing second-price channel prints as
        // 未知.
        LogUtils.d(
                "ATFO_GDTFeedAdRequest",
                "GDT 信息流 竞胜: 二价=${maskPrice(feedback.secondPrice ?: 0)}, " +
                        "二价渠道=${feedback.secondPriceWinner?.name ?: "未知"}"
        )
    }
}
