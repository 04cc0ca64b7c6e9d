/*
 * Adapts one GroMore feed ad to the host's request interfaces. loadAd clears state and asks the
 * SDK, on the main thread, for a single feed ad; the ad's mediation manager then decides whether
 * it is a template (express) ad or a host self-rendered one, and the load price is worked out on
 * an IO coroutine before onAdLoadSuccess. Template ads are shown only through showAd, which
 * renders and puts the SDK view into the caller's container. Self-rendered ads are shown by the
 * caller through buildNativeFeedData, getAdView and registerNativeInteraction, and each path
 * refuses the other mode. The loaded ad, the mode flag, the cached view and the listeners are
 * shared fields that destroy clears on the main thread, while getAdMaterialUrls and the bid
 * notifications read the same ad afterwards.
 */
package com.sollazo.ad.adapt.gromore.request

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sollazo.ad.adapt.gromore.GromoreAssetReader
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFONativeFeedAdContext
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.ATFONativeImage
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.DensityUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.sollazo.ad.utils.UIUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import zaldavik.CsjV3Utils
import zaldavik.MainThreadDispatcher
import zaldavik.isGrmWaterfall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one slot and code id; a second loadAd clears the stored ad and cached view
 * references before loading again, but it does not call destroy on the previous ad.
 */
class GroMoreFeedAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest, INativeFeedAdRequest {

    companion object {
        private const val TAG = "ATFO_GRMFeedAdRequest"
    }

    /**
     * Assigned only after the load passes every check in onFeedAdLoad; null means not loaded yet,
     * load failed, or destroyed.
     */
    private var feedAd: TTFeedAd? = null
    /**
     * Cached either by getAdView for video self-render or by a template render success; getAdView
     * returns it as is until loadAd or destroy clears it.
     */
    private var adView: View? = null
    /**
     * True only when the mediation manager reports isExpress; a null manager leaves it false, so
     * the ad is treated as self-rendered and showAd will refuse it.
     */
    private var expressMode: Boolean = false
    private var adListener: IAdListener? = null
    private var interactionListener: AdInteractionListener? = null

    /**
     * Stays -1 until a load reaches the price coroutine, then holds the reported price (0 in
     * waterfall mode); here it is only used in the show-price log lines.
     */
    private var loadPrice = -1 // 记录加载时的价格

    /**
     * Reset to -1 by loadAd, set by resolveReportedPrice when the SDK load price is positive, and
     * overwritten with the show eCPM when either onAdShow callback fires.
     */
    private var showPrice = -1 // 记录展示时的价格

    override fun getAdType(): AdType = adSlot.adType

    /**
     * The resets run on the caller's thread at once, so a stale ad or view from a previous load
     * cannot be returned while the new request is still waiting for the main thread.
     */
    override fun loadAd(context: Context, listener: IAdListener, extra: Int) {
        showPrice = -1
        adListener = listener
        feedAd = null
        expressMode = false
        adView = null
        MainThreadDispatcher.runOnMain {
            loadFeedAdOnMain(context)
        }
    }

    private fun loadFeedAdOnMain(context: Context) {
        // Creating the native loader and calling loadFeedAd both happen inside the main-thread
        // post made by loadAd.
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
        val slot = buildAdSlot(context)
        LogUtils.d(
            TAG,
            "GroMore loadFeedAd posId=$codeId selfRender=${adSlot.isNativeFeedSelfRender()}"
        )
        ttAdNative.loadFeedAd(slot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                adListener?.onAdLoadFail(code, message ?: "GroMore信息流加载失败")
            }

            override fun onFeedAdLoad(list: List<TTFeedAd>?) {
                // Only the first ad is used, which matches setAdCount(1) in buildAdSlot; a null or
                // empty list is reported as load failure with code -1.
                val ad = list?.firstOrNull() ?: run {
                    adListener?.onAdLoadFail(-1, "GroMore信息流加载为空")
                    return
                }
                val mgr = ad.mediationManager
                expressMode = mgr?.isExpress == true
                LogUtils.d(
                    TAG,
                    "GroMore onFeedAdLoad isExpress=$expressMode serverSelfRender=${adSlot.isNativeFeedSelfRender()} imageMode=${ad.imageMode}"
                )
                if (!expressMode) {
                    // render_type=1 宿主自渲染：注册视频状态监听（若为视频素材）
                    if (!hasSelfRenderMaterial(ad)) {
                        adListener?.onAdLoadFail(
                            -1,
                            "GroMore宿主自渲染素材为空(render_type=1): posId=$codeId"
                        )
                        return
                    }
                    attachVideoListenerIfNeeded(ad)
                    // Download handling needs an Activity; a plain Context skips this, and any
                    // exception from the SDK is ignored so it cannot fail the load.
                    try {
                        (context as? Activity)?.let { ad.setActivityForDownloadApp(it) }
                    } catch (_: Exception) {}
                }
                // The ad is stored before the price coroutine starts, so isValid and getAdView can
                // already see it before onAdLoadSuccess is delivered.
                feedAd = ad
                // The scope is not tied to this request; if destroy runs before the coroutine
                // finishes, adListener is already null and the success callback is dropped.
                CoroutineScope(Dispatchers.IO).launch {
                    var newLoadPrice: Double = 0.0
                    // In waterfall mode the SDK price is never read, newLoadPrice stays 0.0, and
                    // resolveReportedPrice returns 0 regardless.
                    if (!adSlot.isGrmWaterfall()) {
                        newLoadPrice = resolveLoadPrice(ad)
                    }
                    // Example: a fetched price of 12.7 stores 12 in showPrice and reports 12; a
                    // fetched 0.0 reports whatever showPrice holds, which is -1 right after loadAd
                    // reset it.
                    val loadPrice = resolveReportedPrice(newLoadPrice)
                    // 更新成员变量
                    this@GroMoreFeedAdRequest.loadPrice = loadPrice
                    // The listener is always called back on the main dispatcher, even though the
                    // price was worked out on IO.
                    withContext(Dispatchers.Main) {
                        adListener?.onAdLoadSuccess(AdLoadInfo(AdSource.GRM, loadPrice, "CNY"))
                    }
                }
            }
        })
    }

    /**
     * Checks run in a fixed order, each failing with code -1: ad loaded, template mode, SDK
     * readiness, then a non-null container.
     */
    private fun showAdOnMain(container: ViewGroup?, listener: AdInteractionListener?) {
        interactionListener = listener
        val ad = feedAd ?: run {
            listener?.onAdShowFailed(-1, "GroMore信息流广告对象为空")
            return
        }
        if (!expressMode) {
            listener?.onAdShowFailed(-1, "GroMore宿主自渲染请使用 getAdView/registerInteraction 展示，勿调用 showAd")
            return
        }
        val mgr = ad.mediationManager
        // Only an explicit false stops the show; a null mediation manager lets it continue to
        // rendering.
        if (mgr?.isReady() == false) {
            listener?.onAdShowFailed(-1, "GroMore模板广告未就绪(isReady=false)")
            return
        }
        val root = container ?: run {
            listener?.onAdShowFailed(-1, "GroMore模板展示容器为空")
            return
        }
        // Any exception thrown while setting the callbacks or calling render is turned into
        // onAdShowFailed instead of escaping the main-thread post.
        try {
            showExpressAd(root, ad)
        } catch (e: Exception) {
            LogUtils.e(TAG, "展示模板广告失败", e)
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        MainThreadDispatcher.runOnMain {
            showAdOnMain(container, listener)
        }
    }

    /**
     * 模板信息流：设置渲染与 dislike 回调后渲染，成功后把 adView 放入容器
     */
    private fun showExpressAd(container: ViewGroup, ad: TTFeedAd) {
        // The render listener and the dislike callback are set before render() at the end of this
        // method, so no render callback can arrive without a listener.
        ad.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                LogUtils.d(TAG, "feed express render success (ignore callback view, use getAdView)")
                // Show success is reported before the view is checked, so a null getAdView results
                // in both onAdShowSuccess and onAdRenderFail for the same render.
                interactionListener?.onAdShowSuccess()
                // 使用 ad.getAdView() 获取；勿只信回调 view
                val scene = ad.adView
                if (scene != null) {
                    adView = scene
                    // The SDK view may still be attached from an earlier render, and addView on a
                    // view that already has a parent throws, so it is detached first.
                    UIUtils.removeFromParent(scene)
                    // Clearing the container first means the ad view is its only child after this.
                    container.removeAllViews()
                    container.addView(scene)
                } else {
                    LogUtils.w(TAG, "模板 onRenderSuccess 但 getAdView() 为 null")
                    interactionListener?.onAdRenderFail(-1, "模板渲染成功但 getAdView 为空")
                }
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                LogUtils.d(TAG, "feed express render fail, errCode: $code, errMsg: $msg")
                val message = msg ?: "未获取到原因"
                interactionListener?.onAdRenderFail(code, message)
                // A render failure is reported twice, as a render failure and as a show failure,
                // with the same code and message; a null message becomes a fixed fallback text.
                interactionListener?.onAdShowFailed(code, message)
            }

            override fun onAdClick() {
                LogUtils.d(TAG, "feed express click")
                interactionListener?.onAdClicked()
            }

            override fun onAdShow() {
                LogUtils.d(TAG, "feed express show")
                // 获取广告价格并打印日志
                val showEcpm = ad.mediationManager?.showEcpm
                val newShowPrice = showEcpm?.ecpm?.toDoubleOrNull() ?: 0.0
                showPrice = newShowPrice.toInt()
                LogUtils.d(TAG, "💰 GROMORE FEED广告价格: ${maskPrice(showPrice)}分, load:${maskPrice(loadPrice)}分, 差值:${maskPrice(showPrice - loadPrice)}分")
                interactionListener?.onAdExposed()
            }
        })

        val mgr = ad.mediationManager
        // The dislike callback is set only when the SDK reports a dislike and the container's
        // context is an Activity; choosing a reason reports onAdClosed but, unlike the self-render
        // path, does not empty the container.
        if (mgr?.hasDislike() == true) {
            (container.context as? Activity)?.let { activity ->
                ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onShow() {}

                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        interactionListener?.onAdClosed()
                    }

                    override fun onCancel() {}
                })
            }
        }
        ad.render()
    }

    /**
     * Requires the mediation manager to report ready; no ad or a null manager both count as
     * invalid.
     */
    override fun isValid(): Boolean = feedAd?.mediationManager?.isReady == true

    override fun getDisplayContainer(): ViewGroup? = null

    /**
     * The cached view is returned before the thread check, so a view cached earlier can be read
     * from any thread.
     */
    override fun getAdView(): View? {
        if (adView != null) return adView
        val ad = feedAd ?: return null
        // The SDK view is only read on the main thread; off the main thread this returns null and
        // caches nothing, so a later main-thread call can still succeed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils.w(TAG, "getAdView 需在主线程调用")
            return null
        }
        // 图文 imageMode：业务请走 nativeInfo + registerInteraction
        if (!isVideoImageMode(ad.imageMode)) {
            LogUtils.d(TAG, "getAdView: 图文自渲染返回 null，请走 nativeInfo + registerInteraction")
            return null
        }
        // 视频 imageMode：缓存 SDK 返回的 adView
        val scene = ad.adView
        if (scene != null) {
            adView = scene
            LogUtils.d(TAG, "getAdView: 视频自渲染返回 SDK adView=${adView!!.javaClass.simpleName}")
            return adView
        }
        LogUtils.w(TAG, "getAdView: GroMore 视频 ad.adView 为空")
        return null
    }

    /**
     * Any one of three checks is enough: renderable fields found by the extractor, a video image
     * mode, or a non-blank custom video URL; an exception while reading the custom video counts as
     * no material.
     */
    private fun hasSelfRenderMaterial(ad: TTFeedAd): Boolean {
        if (NativeFieldExtractor.hasRenderableFields(ad)) return true
        if (isVideoImageMode(ad.imageMode)) return true
        return try {
            val video = ad.customVideo
            !video?.videoUrl.isNullOrBlank()
        } catch (_: Exception) {
            false
        }
    }

    // imageMode 5 与 15 为视频素材
    private fun isVideoImageMode(imageMode: Int): Boolean {
        return imageMode == 5 ||
            imageMode == 15
    }

    /**
     * Non-video ads get no video listener; if the SDK throws while setting it, only a warning is
     * logged and the load goes on.
     */
    private fun attachVideoListenerIfNeeded(ad: TTFeedAd) {
        if (!isVideoImageMode(ad.imageMode)) return
        try {
            ad.setVideoAdListener(GroMoreVideoListener())
        } catch (e: Exception) {
            LogUtils.w(TAG, "setVideoAdListener: ${e.message}")
        }
    }

    /**
     * The caller may be on any thread; every view and SDK operation is posted to the main thread.
     */
    override fun registerNativeInteraction(
        container: ViewGroup,
        clickableViews: List<View>,
        closeViews: List<View>,
        listener: AdInteractionListener?,
        layoutParams: FrameLayout.LayoutParams?
    ) {
        MainThreadDispatcher.runOnMain {
            registerNativeInteractionOnMain(container, clickableViews, closeViews, listener, layoutParams)
        }
    }

    private fun registerNativeInteractionOnMain(
        container: ViewGroup,
        clickableViews: List<View>,
        closeViews: List<View>,
        listener: AdInteractionListener?,
        layoutParams: FrameLayout.LayoutParams?
    ) {
        // Fails with onAdRenderFail rather than a show failure, because in this path the host does
        // the rendering.
        val ad = feedAd ?: run {
            listener?.onAdRenderFail(-1, "GroMore宿主自渲染广告对象为空")
            return
        }
        if (expressMode) {
            listener?.onAdRenderFail(-1, "GroMore模板广告请使用 showAd 展示")
            return
        }
        // clickableViews 为空时以容器兜底
        val effectiveClicks = if (clickableViews.isNotEmpty()) clickableViews else listOf(container)
        // 多个可点击 View 时，最后一个作为 creative
        val creativeViews = resolveCreativeViews(effectiveClicks)

        // This bridge forwards clicks and exposure to the caller's listener and writes the show
        // price back into this request.
        val interaction = NativeInteractionListener(listener, ad, this)
        try {
            (container.context as? Activity)?.let { ad.setActivityForDownloadApp(it) }
        } catch (_: Exception) {}

        // Remembers which close view opens the dislike dialog, so the plain close handler below
        // does not replace its click listener.
        var dislikeView: View? = null
        if (ad.mediationManager?.hasDislike() == true) {
            try {
                (container.context as? Activity)?.let { activity ->
                    val dislikeDialog = ad.getDislikeDialog(activity)
                    ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {}

                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            listener?.onAdClosed()
                            container.removeAllViews()
                        }

                        override fun onCancel() {}
                    })
                    // Only the first close view becomes the dislike trigger, and only when the SDK
                    // returns a dialog; otherwise every close view closes directly.
                    dislikeView = closeViews.firstOrNull()?.takeIf { dislikeDialog != null }
                    dislikeView?.setOnClickListener {
                        dislikeDialog?.showDislikeDialog()
                    }
                }
            } catch (_: Exception) {}
        }

        // Registration comes after the download Activity and dislike callback are set;
        // creativeViews is either empty or the last clickable view.
        ad.registerViewForInteraction(container, effectiveClicks, creativeViews, interaction)

        // Every other close view reports onAdClosed and empties the container. Nothing calls
        // destroy here.
        closeViews.forEach { close ->
            if (close === dislikeView) return@forEach
            close.setOnClickListener {
                listener?.onAdClosed()
                container.removeAllViews()
            }
        }
        LogUtils.d(
            TAG,
            "GroMore 自渲染 registerViewForInteraction clicks=${effectiveClicks.size} creative=${creativeViews.size}"
        )
    }

    /**
     * @return 多于一个可点击 View 时仅取最后一个作为 creative，否则为空列表
     */
    private fun resolveCreativeViews(
        clickViews: List<View>
    ): List<View> {
        // Example: clicks [a] or the container fallback give [], and clicks [a, b, c] give [c],
        // while all three stay registered as clickable.
        if (clickViews.size <= 1) return emptyList()
        return listOf(clickViews.last())
    }

    override fun buildNativeFeedData(
        adObject: ATFONativeFeedAdContext,
        requestId: String,
    ): ATFONativeFeedAdData? {
        // Template slots return null, so native data is built only for self-rendered slots.
        if (adSlot.isTemplateRender()) return null  // 模板渲染走 showAd
        val ad = feedAd ?: return null
        // Only images flagged valid with a non-blank URL are kept; a null list gives an empty
        // list.
        val imageUrls = ad.getImageList()
            ?.filterNotNull()
            ?.filter { it.isValid && !it.imageUrl.isNullOrBlank() }
            ?.map { ATFONativeImage(it.imageUrl, it.width, it.height) }
            ?: emptyList()
        val coverImage = ad.videoCoverImage
            ?.takeIf { it.isValid && !it.imageUrl.isNullOrBlank() }
            ?.let { ATFONativeImage(it.imageUrl, it.width, it.height) }
        val iconImage = ad.icon
            ?.takeIf { it.isValid && !it.imageUrl.isNullOrBlank() }
            ?.let { ATFONativeImage(it.imageUrl, it.width, it.height) }
        val videoUrl = try {
            ad.customVideo?.videoUrl?.takeIf { it.isNotBlank() }
        } catch (_: Exception) {
            null
        }
        val videoDuration = try {
            // Only a positive duration is passed on; zero, negative or a throwing getter all give
            // null.
            ad.videoDuration.toLong().takeIf { it > 0 }
        } catch (_: Exception) {
            null
        }
        // The GroMore logo is resolved once and used both when building the data and again after
        // the common fields are merged.
        val grmAdLogo = resolveGrmAdLogo(ad)
        val built = ATFONativeFeedAdData(
            adId = adObject.adId,
            requestId = requestId,
            price = adObject.price,
            title = ad.title,
            description = ad.description,
            source = ad.source,
            icon = iconImage,
            images = imageUrls.ifEmpty { listOfNotNull(coverImage) },
            videoUrl = videoUrl,
            videoCover = coverImage,
            videoDurationSec = videoDuration,
            buttonText = ad.buttonText,
            sdkVideoRender = isVideoImageMode(ad.imageMode),
            adLogo = grmAdLogo,
        )
        // The common fields are merged over the built data, then the GroMore logo is put back
        // unless it is null, in which case the merged logo is kept.
        return NativeFieldExtractor.withCommonFields(built, ad).let { fields ->
            fields.copy(adLogo = grmAdLogo ?: fields.adLogo)
        }
    }

    /**
     * Cleanup is posted to the main thread; clearing the listeners means late SDK or price
     * callbacks have nothing to call. Mode and price fields are left as they are.
     */
    override fun destroy() {
        MainThreadDispatcher.runOnMain {
            feedAd?.destroy()
            feedAd = null
            adView = null
            adListener = null
            interactionListener = null
        }
    }

    /**
     * Each numbered block runs in its own runCatching, so a failure in one block does not skip the
     * others, but an exception inside a block drops the rest of that block.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? {
        val ad = feedAd ?: return null
        val images = mutableListOf<String>()
        val videos = mutableListOf<String>()
        val landing = mutableListOf<String>()

        // The public getters come first, so their URLs come before the reflected ones and are kept
        // first by distinct.
        runCatching {
            // 1. imageList
            ad.imageList?.let { list ->
                images.addAll(list.mapNotNull { it?.imageUrl?.takeIf { url -> url.isNotBlank() } })
            }

            // 2. videoCoverImage
            ad.videoCoverImage?.imageUrl?.takeIf { it.isNotBlank() }?.let {
                images.add(it)
            }

            // 3. customVideo
            ad.customVideo?.videoUrl?.takeIf { it.isNotBlank() }?.let {
                videos.add(it)
            }
        }

        // 4. 反射读取 m.v.mValues[0].r.e.bc.by.y
        runCatching {
            // Every step of this chain reads a field reflectively, unwraps it with unwrapSupplier
            // and stops quietly at the first null; only the first element of mValues is followed.
            val m = NativeFieldExtractor.readField(ad, "m")
            if (m != null) {
                val v = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(m, "v"))
                if (v != null) {
                    val mValues = GromoreAssetReader.toObjectList(NativeFieldExtractor.readField(v, "mValues"))
                    val firstValue = mValues.getOrNull(0)
                    if (firstValue != null) {
                        val r = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(firstValue, "r"))
                        if (r != null) {
                            val e = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(r, "e"))
                            if (e != null) {
                                // e.bc
                                val bc = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(e, "bc"))
                                if (bc != null) {
                                    // bc.by
                                    val by = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(bc, "by"))
                                    if (by != null) {
                                        // by.y
                                        GromoreAssetReader.addNonBlankString(
                                            GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(by, "y")),
                                            landing
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 5. 反射读取 m.v.mValues[0].r.e.y.eq.mt
        runCatching {
            // Follows the same start of the chain as block 4, then branches through different
            // fields and adds to both images and landing.
            val m = NativeFieldExtractor.readField(ad, "m")
            if (m != null) {
                val v = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(m, "v"))
                if (v != null) {
                    val mValues = GromoreAssetReader.toObjectList(NativeFieldExtractor.readField(v, "mValues"))
                    val firstValue = mValues.getOrNull(0)
                    if (firstValue != null) {
                        val r = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(firstValue, "r"))
                        if (r != null) {
                            val e = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(r, "e"))
                            if (e != null) {
                                // e.y
                                val y = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(e, "y"))
                                if (y != null) {
                                    // y.eq
                                    val eq = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(y, "eq"))
                                    if (eq != null) {
                                        // eq.mt
                                        val mt = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(eq, "mt"))
                                        if (mt != null) {
                                            // mt.sw[0].r
                                            val sw = GromoreAssetReader.toObjectList(NativeFieldExtractor.readField(mt, "sw"))
                                            GromoreAssetReader.addNonBlankString(
                                                GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(sw.getOrNull(0), "r")),
                                                images
                                            )
                                            // mt.y
                                            GromoreAssetReader.addNonBlankString(
                                                GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(mt, "y")),
                                                landing
                                            )
                                            // mt.eq.e
                                            val mtEq = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(mt, "eq"))
                                            GromoreAssetReader.addNonBlankString(
                                                mtEq?.let { GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(it, "e")) },
                                                landing
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 6. 反射读取 v.l.n.a.di
        runCatching {
            // This chain starts from a field of the ad itself rather than from the chain used in
            // blocks 4 and 5.
            val v = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(ad, "v"))
            if (v != null) {
                val l = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(v, "l"))
                if (l != null) {
                    val n = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(l, "n"))
                    if (n != null) {
                        val a = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(n, "a"))
                        if (a != null) {
                            // a.di
                            val di = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(a, "di"))
                            if (di != null) {
                                // di.a
                                val adInfo = GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(di, "a"))
                                GromoreAssetReader.addNonBlankString(
                                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(adInfo, "l")),
                                    landing
                                )
                                GromoreAssetReader.addNonBlankString(
                                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(adInfo, "zj")),
                                    landing
                                )
                                // di.dj.qv
                                val qv = GromoreAssetReader.unwrapSupplier(
                                    NativeFieldExtractor.readField(
                                        GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(di, "dj")),
                                        "qv"
                                    )
                                )
                                GromoreAssetReader.addNonBlankString(
                                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(qv, "cover_url")),
                                    images
                                )
                                GromoreAssetReader.addNonBlankString(
                                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(qv, "video_url")),
                                    videos
                                )
                                GromoreAssetReader.addNonBlankString(
                                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(qv, "endcard")),
                                    landing
                                )
                                // di.bd
                                val bd = GromoreAssetReader.toObjectList(NativeFieldExtractor.readField(di, "bd"))
                                // Every element of bd contributes its qv value to the image list.
                                bd.forEach { item ->
                                    GromoreAssetReader.addNonBlankString(
                                        GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(item, "qv")),
                                        images
                                    )
                                }
                                // di.n
                                GromoreAssetReader.addNonBlankString(
                                    GromoreAssetReader.unwrapSupplier(NativeFieldExtractor.readField(di, "n")),
                                    landing
                                )
                            }
                        }
                    }
                }
            }
        }

        // distinct drops duplicates and keeps each URL where it first appeared, so the order
        // follows the blocks above.
        val materialUrls = AdMaterialUrls(
            imageURLs = images.distinct(),
            videoURLs = videos.distinct(),
            landingURLs = landing.distinct()
        )

        // Returns null rather than an empty object when no URL of any kind was found.
        return if (materialUrls.imageURLs.isNotEmpty() || materialUrls.videoURLs.isNotEmpty() || materialUrls.landingURLs.isNotEmpty()) {
            materialUrls
        } else {
            null
        }
    }

    override fun getAdSource(): AdSource = AdSource.GRM

    /**
     * Loss reasons 0 and 1 are sent as "low_price" and every other reason as "other"; the winner's
     * network type is always sent as "other".
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        val lossReason = feedback.lossReason
        val filterReasonDescription = if (lossReason == 0 || lossReason == 1) {
            "low_price"
        } else {
            "other"
        }
        val (winnerPriceValue, winReasonValue, winnerAdnType) = Triple(feedback.winPrice.toDouble(), filterReasonDescription, "other")
        (feedAd as? TTClientBidding)?.loss(winnerPriceValue, winReasonValue, winnerAdnType)

        val priceText = maskPrice(feedback.winPrice)
        val sourceName = feedback.winner?.name ?: "未知"
        LogUtils.d(TAG, "GroMore信息流 竞败: 竞胜价=$priceText, 竞胜渠道=$sourceName, 败因=${feedback.lossReason}")
    }

    override fun sendWinNotification(feedback: BidFeedback) {
        // The interface's default handling runs before the SDK is told the win price.
        super.sendWinNotification(feedback)
        (feedAd as? TTClientBidding)?.win(feedback.winPrice.toDouble())
        // A missing second price is logged as 0, and a missing second-price winner as a fixed
        // unknown text.
        val secondPrice = feedback.secondPrice ?: 0
        val secondPriceText = maskPrice(secondPrice)
        val sourceName = feedback.secondPriceWinner?.name ?: "未知"
        LogUtils.d(TAG, "GroMore信息流 竞胜: 二价=$secondPriceText, 二价渠道=$sourceName")
    }

    /**
     * Attached only to video self-render ads; it logs load and error and ignores the playback
     * events.
     */
    class GroMoreVideoListener : TTFeedAd.VideoAdListener {
        override fun onVideoLoad(ad: TTFeedAd?) {
            LogUtils.d(TAG, "GroMore 自渲染视频 onVideoLoad")
        }

        override fun onVideoError(errorCode: Int, extraCode: Int) {
            LogUtils.w(TAG, "GroMore 自渲染视频 onVideoError code=$errorCode extra=$extraCode")
        }

        override fun onVideoAdStartPlay(ad: TTFeedAd?) {}

        override fun onVideoAdPaused(ad: TTFeedAd?) {}

        override fun onVideoAdContinuePlay(ad: TTFeedAd?) {}

        override fun onProgressUpdate(current: Long, duration: Long) {}

        override fun onVideoAdComplete(ad: TTFeedAd?) {}
    }

    private fun buildAdSlot(context: Context): AdSlot {
        // A width of 0 or less falls back to the screen width; a height of 0 or less stays 0.
        val expectWidth = if (adSlot.width > 0) adSlot.width else DensityUtils.getScreenWidth(context)
        val expectHeight = if (adSlot.height > 0) adSlot.height else 0
        val widthDp = DensityUtils.px2dp(context, expectWidth)
        // Example: a 0 height gives 0f dp, so the template size only fixes the width.
        val heightDp = if (expectHeight > 0) DensityUtils.px2dp(context, expectHeight) else 0f

        // Ads from this slot always start muted.
        val mediationAdSlot = MediationAdSlot.Builder()
            .setMuted(true)
            .build()

        val builder = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setMediationAdSlot(mediationAdSlot)

        // Self-render requests pass sizes in pixels to setImageAcceptedSize, and template requests
        // pass the dp-converted sizes to setExpressViewAcceptedSize.
        if (adSlot.isNativeFeedSelfRender()) {
            // render_type=1 宿主自渲染：按广告位尺寸拉取原生素材（非 express 自适应）
            builder.setImageAcceptedSize(expectWidth, expectHeight)
        } else {
            builder.setExpressViewAcceptedSize(widthDp, heightDp)
        }
        return builder.build()
    }

    private fun resolveGrmAdLogo(ad: TTFeedAd): ATFONativeImage? {
        return NativeFieldExtractor.adLogoImage(ad)
    }

    private fun resolveLoadPrice(ad: TTFeedAd): Double = CsjV3Utils.getLoadPrice(ad)

    /**
     * 上报用价格：信息流瀑布模式填 0；否则用 SDK 解析结果，解析失败时沿用上次成功值
     */
    private fun resolveReportedPrice(fetchedPrice: Double): Int {
        if (adSlot.isGrmWaterfall()) return 0
        if (fetchedPrice > 0.0) {
            showPrice = fetchedPrice.toInt()
        }
        return showPrice
    }

    /**
     * Holds the outer request so the show price it reads can be compared with the load price and
     * stored on that request.
     */
    private class NativeInteractionListener(
        private val listener: AdInteractionListener?,
        private val feedAd: TTFeedAd,
        private val outer: GroMoreFeedAdRequest,
    ) : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
            listener?.onAdClicked()
        }

        /**
         * Creative clicks and ordinary clicks are reported to the caller the same way.
         */
        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            listener?.onAdClicked()
        }

        override fun onAdShow(ad: TTNativeAd?) {
            // 获取广告价格并打印日志
            val showEcpm = feedAd.mediationManager?.showEcpm
            // As in the template path, a missing or non-numeric eCPM becomes 0 and the value is
            // truncated to an Int before it is stored in the outer request.
            val newShowPrice = showEcpm?.ecpm?.toDoubleOrNull() ?: 0.0
            outer.showPrice = newShowPrice.toInt()
            LogUtils.d(TAG, "💰 GROMORE FEED自渲染广告价格: ${maskPrice(outer.showPrice)}分, load:${maskPrice(outer.loadPrice)}分, 差值:${maskPrice(outer.showPrice - outer.loadPrice)}分")
            listener?.onAdExposed()
        }
    }
}
