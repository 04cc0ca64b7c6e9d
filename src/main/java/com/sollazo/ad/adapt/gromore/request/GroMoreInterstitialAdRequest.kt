/*
 * Wraps a GroMore full-screen video ad as an IAdRequest. loadAd builds an SDK slot for codeId, and
 * the first load or cache callback stores the ad, works out a load price and reports it to the
 * IAdListener. The bidding layer then calls sendWinNotification or sendLossNotification, which
 * pass prices to the ad when it implements TTClientBidding. showAd displays the ad from an
 * Activity and maps SDK events onto an AdInteractionListener. getAdMaterialUrls walks named fields
 * of the loaded ad to gather image, video and landing URLs, and destroy clears state so loadAd can
 * run again.
 */
package com.sollazo.ad.adapt.gromore.request

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.sollazo.ad.adapt.gromore.GromoreAssetReader.addNonBlankString
import com.sollazo.ad.adapt.gromore.GromoreAssetReader.collectNativeUrls
import com.sollazo.ad.adapt.gromore.GromoreAssetReader.toObjectList
import com.sollazo.ad.adapt.gromore.GromoreAssetReader.unwrapSupplier
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor.readField
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import zaldavik.isGrmWaterfall
import zaldavik.loadPrice

class GroMoreInterstitialAdRequest(val adSlot: ATFOAdSlot, val codeId: String) : IAdRequest {

    companion object {
    }

    /**
     * Set by loadAd and cleared by destroy; load callbacks read it when they fire, so results that
     * arrive after destroy reach no one.
     */
    var listener: IAdListener? = null
    /**
     * Null until a load callback delivers an ad, and null again after destroy; isValid, showAd,
     * the bidding notifications and getAdMaterialUrls all work from it.
     */
    private var interstitialAd: TTFullScreenVideoAd? = null

    // 缓存第一次get到的价格
    private var loadPrice: Int = -1

    /**
     * Full-screen ads are shown through showAd with an Activity, so neither a view nor a container
     * is handed out.
     */
    override fun getAdView(): android.view.View? = null

    override fun getDisplayContainer(): ViewGroup? = null

    override fun getAdSource(): AdSource = AdSource.GRM

    override fun getAdType(): com.sollazo.ad.model.AdType = adSlot.adType

    // 判断广告是否有效
    override fun isValid(): Boolean = interstitialAd?.expirationTimestamp?.let { it == 0L || it > System.currentTimeMillis() } ?: false

    /**
     * Runs two independent passes that append into shared lists, then removes duplicates; returns
     * null when no ad is loaded or when every list ends up empty.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
        val ad = interstitialAd ?: return null

        val images = ArrayList<String>()
        val videos = ArrayList<String>()
        val landings = ArrayList<String>()

        // Any throwable in this pass is swallowed, and URLs added before the failure stay in the
        // lists; the second pass still runs.
        try {
            // Each step reads one named field and unwraps it, and a null at any step makes the
            // whole chain null; for list-valued fields only the first element is followed.
            val mgResp = readField(ad, "m")
                ?.let { unwrapSupplier(readField(it, "v")) }
                ?.let { toObjectList(readField(it, "mValues")).getOrNull(0) }
                ?.let { unwrapSupplier(readField(it, "r")) }
                ?.let { unwrapSupplier(readField(it, "r")) }
                ?.let { unwrapSupplier(readField(it, "v")) }
            if (mgResp != null) {
                // From the first "lm" entry, the node's "eq" and "pj" children add landing URLs
                // and "kc" then "r" adds a cover image and a video URL.
                val nlResp = toObjectList(readField(mgResp, "lm")).getOrNull(0)
                    ?.let { unwrapSupplier(readField(it, "at")) }
                    ?.let { unwrapSupplier(readField(it, "e")) }
                if (nlResp != null) {
                    unwrapSupplier(readField(nlResp, "eq"))?.let {
                        addNonBlankString(unwrapSupplier(readField(it, "e")), landings)
                        addNonBlankString(unwrapSupplier(readField(it, "v")), landings)
                    }
                    unwrapSupplier(readField(nlResp, "pj"))?.let {
                        addNonBlankString(unwrapSupplier(readField(it, "r")), landings)
                    }
                    unwrapSupplier(readField(nlResp, "kc"))?.let { kc ->
                        unwrapSupplier(readField(kc, "r"))?.let {
                            addNonBlankString(unwrapSupplier(readField(it, "cover_url")), images)
                            addNonBlankString(unwrapSupplier(readField(it, "video_url")), videos)
                        }
                    }
                }
                // Same shape read from the first "e" entry, whose own "y" field also adds a
                // landing URL.
                toObjectList(readField(mgResp, "e")).getOrNull(0)
                    ?.let { unwrapSupplier(readField(it, "at")) }
                    ?.let { unwrapSupplier(readField(it, "e")) }
                    ?.let { creative ->
                        addNonBlankString(unwrapSupplier(readField(creative, "y")), landings)
                        unwrapSupplier(readField(creative, "eq"))?.let {
                            addNonBlankString(unwrapSupplier(readField(it, "e")), landings)
                            addNonBlankString(unwrapSupplier(readField(it, "v")), landings)
                        }
                        unwrapSupplier(readField(creative, "kc"))?.let {
                            unwrapSupplier(readField(it, "r"))?.let { kcResp ->
                                addNonBlankString(unwrapSupplier(readField(kcResp, "cover_url")), images)
                                addNonBlankString(unwrapSupplier(readField(kcResp, "video_url")), videos)
                            }
                        }
                    }
            }
        } catch (e: Throwable) {
        }

        try {
            // collectNativeUrls fills the lists from this node before the nested "qv" then "zj"
            // path is tried.
            val vResp = unwrapSupplier(readField(ad, "v"))
            collectNativeUrls(vResp, images, videos, landings)
            val zjResp = unwrapSupplier(readField(vResp, "qv"))
                ?.let { unwrapSupplier(readField(it, "zj")) }
            if (zjResp != null) {
                // "l" 可能是 List 或数组，只取第一个元素
                val first = when (val items = unwrapSupplier(readField(zjResp, "l"))) {
                    is List<*> -> items.getOrNull(0)
                    is Array<*> -> items.getOrNull(0)
                    else -> null
                }
                // From the first item, "gz" then "l" reaches a node whose "n" adds one landing URL
                // and whose "bd" list adds one image URL per element.
                first
                    ?.let { unwrapSupplier(readField(it, "gz")) }
                    ?.let { unwrapSupplier(readField(it, "l")) }
                    ?.let { consumer ->
                        addNonBlankString(unwrapSupplier(readField(consumer, "n")), landings)
                        toObjectList(readField(consumer, "bd")).forEach { bd ->
                            addNonBlankString(unwrapSupplier(readField(bd, "qv")), images)
                        }
                    }
            }
        } catch (e: Throwable) {
        }

        // distinct keeps the first occurrence in order, for example landings [a, b, a] become [a,
        // b].
        val material = AdMaterialUrls(
            imageURLs = images.distinct(),
            videoURLs = videos.distinct(),
            landingURLs = landings.distinct()
        )
        return material.takeIf { it.imageURLs.isNotEmpty() || it.videoURLs.isNotEmpty() || it.landingURLs.isNotEmpty() }
    }

    /**
     * Resets the price, listener and delivery flag before requesting, so a reused request can
     * report a fresh result.
     */
    override fun loadAd(context: Context, listener: IAdListener, strategyIndex: Int) {
        this.ecpmPrice = -1
        this.listener = listener
        this.loadDelivered = false

        // The slot carries only codeId, the orientation value and a muted mediation slot.
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder().setMuted(true).build()
            )
            .build()

        // 使用 TT SDK 加载
        adNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                // Failures go straight to the listener and leave loadDelivered and interstitialAd
                // untouched.
                override fun onError(code: Int, message: String) {
                    this@GroMoreInterstitialAdRequest.listener?.onAdLoadFail(code, message)
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    // The load callback and the ad-bearing cache callback both go through
                    // deliverInterstitialLoadSuccess; its guard lets the listener hear only the
                    // first of them.
                    this@GroMoreInterstitialAdRequest.deliverInterstitialLoadSuccess(ad)
                }

                // The no-argument cache callback only logs and never reports success.
                override fun onFullScreenVideoCached() {
                    LogUtils.d("ATFO_GRMInterstitialAdRequest", "插屏广告缓存完成")
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    ad?.let { this@GroMoreInterstitialAdRequest.deliverInterstitialLoadSuccess(it) }
                }
            }
        )
    }

    // 记录该次请求是否已经上报过加载结果（避免重复）
    private var loadDelivered: Boolean = false
    /**
     * Holds the last positive load price from the SDK; onAdShow later overwrites it with the show
     * eCPM.
     */
    private var ecpmPrice: Int = -1

    /**
     * 处理插屏广告加载成功回调
     */
    private fun deliverInterstitialLoadSuccess(ad: TTFullScreenVideoAd) {
        // Only the first success after loadAd is handled; later calls leave the stored ad and
        // price unchanged.
        if (loadDelivered) return
        loadDelivered = true
        interstitialAd = ad
        // When isGrmWaterfall() is true, the reported price is 0. Otherwise a positive loadPrice,
        // such as 350, is kept in ecpmPrice and reported. A price of 0 or less falls back to
        // ecpmPrice, which is -1 right after loadAd.
        loadPrice = if (adSlot.isGrmWaterfall()) 0 else {
            val price = ad.loadPrice.toInt()
            if (price > 0) {
                ecpmPrice = price
            }
            ecpmPrice
        }
        if (LogUtils.isDebug)
            LogUtils.d("ATFO_GRMInterstitialAdRequest", "GRM 插屏加载回调成功，回调给外部准备竞价lastPrice:${loadPrice.maskPrice()}")
        // The price computed above is reported in CNY.
        listener?.onAdLoadSuccess(AdLoadInfo(AdSource.GRM, loadPrice, "CNY"))
    }

    /**
     * 通知 GroMore 广告竞败
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        // Loss reasons 0 and 1 are sent as "low_price" and every other reason as "other".
        val adn = when (feedback.lossReason) {
            0, 1 -> "low_price"

            else -> "other"
        }
        // The safe cast skips the SDK call when no ad is loaded or the ad does not implement
        // TTClientBidding.
        val winPrice = feedback.winPrice.toDouble()
        (interstitialAd as? TTClientBidding)?.loss(winPrice, adn, "other")
        val logPrice = feedback.winPrice.maskPrice()
        val winnerName = feedback.winner?.name ?: "未知"
        LogUtils.d("ATFO_GRMInterstitialAdRequest", "GroMore插屏 竞败: 竞胜价=$logPrice, 竞胜渠道=$winnerName, 败因=${feedback.lossReason}")
    }


    // 通知 GroMore 广告竞胜
    override fun sendWinNotification(feedback: BidFeedback) {
        // The interface's default handling runs before the win price is passed to the ad.
        super.sendWinNotification(feedback)
        val ecpm = feedback.winPrice.toDouble()
        (interstitialAd as? TTClientBidding)?.win(ecpm)
        // A missing second price is logged as 0.
        val logPrice = (feedback.secondPrice ?: 0).maskPrice()
        val secondWinner = feedback.secondPriceWinner?.name ?: "未知"
        LogUtils.d("ATFO_GRMInterstitialAdRequest", "GroMore插屏 竞胜: 二价=$logPrice, 二价渠道=$secondWinner")
    }

    /**
     * Releases the mediation manager and clears loadDelivered so loadAd can deliver again;
     * loadPrice and ecpmPrice keep their values until the next load.
     */
    override fun destroy() {
        interstitialAd?.mediationManager?.destroy()
        interstitialAd = null
        listener = null
        loadDelivered = false
    }

    override fun showAd(displayContainer: ViewGroup?, listener: AdInteractionListener?) {
        // Passes a null activity, so the Activity must come from the container's context.
        showAd(null, displayContainer, listener)
    }

    override fun showAd(
        activity: Activity?,
        displayContainer: ViewGroup?,
        listener: AdInteractionListener?
    ) {
        // Without a loaded ad the show fails at once with code -1.
        if (interstitialAd == null) {
            listener?.onAdShowFailed(-1, "广告对象为空")
            return
        }

        try {
            // An explicit activity takes priority; a container context that is not an Activity
            // counts as missing.
            val context = activity ?: (displayContainer?.context as? Activity)

            if (context == null) {
                listener?.onAdShowFailed(
                    -1,
                    "Gromore插屏展示失败: context 必须是 Activity Context"
                )
                return
            }

            // The listener is registered before showFullScreenVideoAd so the callbacks from this
            // show reach it.
            interstitialAd?.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    // The show eCPM string is parsed as a double and truncated to an Int; a
                    // missing or non-numeric value gives 0, and "1200.5" gives 1200.
                    ecpmPrice = (interstitialAd?.mediationManager?.showEcpm?.ecpm?.toDoubleOrNull() ?: 0.0).toInt()
                    LogUtils.d("ATFO_GRMInterstitialAdRequest", "💰 GROMORE插屏广告价格: ${ecpmPrice.maskPrice()}分, load:${loadPrice.maskPrice()}分, 差值:${(ecpmPrice - loadPrice).maskPrice()}分")
                    listener?.onAdShowSuccess()
                }

                // Bar clicks map to onAdClicked, while video completion and skips are not
                // forwarded.
                override fun onAdVideoBarClick() {
                    listener?.onAdClicked()
                }

                override fun onAdClose() {
                    listener?.onAdClosed()
                }

                override fun onVideoComplete() {
                }

                override fun onSkippedVideo() {
                    LogUtils.d("ATFO_GRMInterstitialAdRequest", "插屏广告视频被跳过")
                }
            })

            interstitialAd?.showFullScreenVideoAd(context)

        } catch (e: Exception) {
            // Exceptions from listener setup or from showing are reported as a show failure with
            // code -1.
            LogUtils.e("ATFO_GRMInterstitialAdRequest", "展示广告失败$e")
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }
}
