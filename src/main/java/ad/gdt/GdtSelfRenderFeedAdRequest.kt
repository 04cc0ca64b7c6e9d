/*
 * Loads one GDT native ad through NativeUnifiedAD and renders it either into views the host built
 * (registerNativeInteraction) or into a layout built here (showAd). loadAd must come first: it
 * stores the listener the SDK load callback reports to, and only an accepted load sets
 * nativeAdData, which the render, bidding-report, material and feed-data methods all read. Both
 * render paths choose media by pattern type, a MediaView for video, a three-image row, or one
 * image, and forward SDK events through listener adapters. Close clicks send negative feedback and
 * close locally, once per bind, guarded by the closed flag.
 */
package ad.gdt

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFONativeAppInfo
import com.sollazo.ad.model.ATFONativeFeedAdContext
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.ATFONativeImage
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.NativeFieldExtractor
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.constants.AdPatternType
import com.qq.e.comm.listeners.NegativeFeedbackListener
import com.qq.e.comm.pi.IBidding
import com.qq.e.comm.pi.IBiddingLoss
import com.qq.e.comm.util.AdError

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

/**
 * 广点通信息流自渲染请求：通过 [NativeUnifiedAD] 拉取 [NativeUnifiedADData] 并绑定到视图展示。
 */
internal class GdtSelfRenderFeedAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest, INativeFeedAdRequest {

    /**
     * Load listener, set by loadAd and read by the SDK load callbacks through this field; once
     * destroy nulls it, a late load result is not reported.
     */
    private var listener: IAdListener? = null
    /**
     * Weak, so a Context is not kept alive; only createVideoAdView reads it, falling back to the
     * SDK manager context.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * The one accepted ad: null until onADLoaded passes every check, and null again after destroy.
     */
    private var nativeAdData: NativeUnifiedADData? = null
    private var adContainer: NativeAdContainer? = null
    /**
     * Last MediaView created or bound; resolveMediaView falls back to it.
     */
    private var mediaView: MediaView? = null
    /**
     * Set by the first close so onAdClosed and container removal run once; each
     * registerNativeInteraction or showAd resets it so a new bind can close again.
     */
    private var closed = false

    /**
     * Context and listener are stored before the load starts because the SDK callbacks read them
     * from the fields rather than from parameters.
     */
    override fun loadAd(context: Context, listener: IAdListener, timeoutMs: Int) {
        LogUtils.d("ATFO_GDTCusFeedAdReq", "开始加载GDT自渲染信息流, codeId=$codeId, timeout=$timeoutMs")
        this.contextRef = WeakReference(context)
        this.listener = listener
        loadNativeFeedAd(context)
    }

    /**
     * 加载自渲染信息流广告
     */
    private fun loadNativeFeedAd(context: Context) {
        // Each callback path below ends in a single onAdLoadFail or onAdLoadSuccess call on the
        // stored listener.
        val nativeUnifiedAD = NativeUnifiedAD(
            context,
            codeId,
            object : NativeADUnifiedListener {
                override fun onADLoaded(adList: List<NativeUnifiedADData>?) {
                    if (adList.isNullOrEmpty()) {
                        listener?.onAdLoadFail(-1, "广告列表为空")
                        return
                    }

                    val data = adList[0]
                    if (!data.isValid()) {
                        listener?.onAdLoadFail(-1, "广告无效")
                        return
                    }
                    // 视频广告不要求具备可渲染的素材字段
                    val isVideoFeed = data.getAdPatternType() == AdPatternType.NATIVE_VIDEO
                    // Applies only to self-render slots and skips video ads. Example: an image ad
                    // with no renderable fields fails with -1 on a self-render slot but is
                    // accepted as a video ad or on another slot.
                    if (adSlot.isNativeFeedSelfRender() && !NativeFieldExtractor.hasRenderableFields(data) && !isVideoFeed) {
                        listener?.onAdLoadFail(
                            -1,
                            "GDT宿主自渲染素材为空(render_type=1): posId=$codeId"
                        )
                        return
                    }

                    // Stored before onAdLoadSuccess so any render or bidding call made from inside
                    // that callback already sees the ad.
                    nativeAdData = data
                    // The SDK ecpm becomes the reported price in CNY; the log labels it in fen and
                    // masks it.
                    val price = data.ecpm
                    LogUtils.d("ATFO_GDTCusFeedAdReq",
                        "GDT自渲染信息流加载成功，价格: ${price.maskPrice()}分, pattern=${data.adPatternType}, video=$isVideoFeed"
                    )
                    listener?.onAdLoadSuccess(
                        AdLoadInfo(
                            adSource = AdSource.GDT,
                            price = price,
                            currency = "CNY"
                        )
                    )
                }

                override fun onNoAD(error: AdError?) {
                    LogUtils.e("ATFO_GDTCusFeedAdReq", "自渲染信息流加载失败: ${error?.errorMsg}")
                    listener?.onAdLoadFail(error?.errorCode ?: -1, error?.errorMsg ?: "unknown")
                }
            }
        )

        // 加载广告数量 1 条
        nativeUnifiedAD.loadData(1)
    }

    override fun getAdType(): AdType = AdType.FEED

    override fun getAdSource(): AdSource = AdSource.GDT

    override fun isValid(): Boolean = nativeAdData?.isValid == true

    /**
     * Builds lazily through createVideoAdView, which returns null for missing, invalid or
     * non-video ads; a null result is not cached, so the next call tries again.
     */
    override fun getAdView(): View? {
        if (adContainer == null) {
            adContainer = createVideoAdView()
        }
        return adContainer
    }

    override fun getDisplayContainer(): ViewGroup? = null

    /**
     * Binds the loaded ad into host-built views: wraps the container, registers clicks, binds
     * media by pattern type, and wires close views to negative feedback plus a local close.
     * Failures go to onAdRenderFail, not onAdShowFailed.
     */
    override fun registerNativeInteraction(
        container: ViewGroup,
        clickableViews: List<View>,
        closeViews: List<View>,
        listener: AdInteractionListener?,
        closeLayoutParams: FrameLayout.LayoutParams?
    ) {
        val data = nativeAdData
        if (data == null || !data.isValid) {
            listener?.onAdRenderFail(-1, "广告数据为空或已失效")
            return
        }
        // Reset so this bind can close even if an earlier one already did.
        closed = false

        // Wrapping comes first because the click list below swaps references to the outer
        // container for the wrapper, which is what the ad gets bound to.
        val nativeContainer = ensureNativeContainer(container)
        // Unlike the adapter showAd uses, GdtInteractionListener does not report onAdShowSuccess
        // on exposure.
        data.setNativeAdEventListener(GdtInteractionListener(listener))

        // Default used only when the caller passes no params: wrap content at top-start with 8dp
        // margins, handed to bindAdToView.
        val layoutParams = closeLayoutParams ?: FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = container.context.dp2px(8f)
            topMargin = container.context.dp2px(8f)
        }

        // Empty input makes the whole wrapper clickable, and the outer container is swapped for
        // the wrapper. Example: [container, button] becomes [nativeContainer, button].
        val allClickableViews = ArrayList<View>(
            clickableViews.ifEmpty { listOf(nativeContainer) }.map { view ->
                if (view === container) nativeContainer else view
            }
        )

        // A video ad cannot render without a MediaView, so the method reports a render failure and
        // returns before any click or media binding.
        val mediaViewForVideo = if (data.adPatternType == AdPatternType.NATIVE_VIDEO) {
            resolveMediaView(nativeContainer, allClickableViews)
                ?: run {
                    listener?.onAdRenderFail(-1, "GDT视频广告未找到MediaView")
                    return
                }
        } else {
            null
        }
        // The MediaView is added when the host left it out, so it is passed to bindAdToView with
        // the other clickable views.
        mediaViewForVideo?.let {
            if (!allClickableViews.contains(it)) {
                allClickableViews.add(it)
            }
        }

        bindNegativeFeedback(data, container, listener)
        data.bindAdToView(container.context, nativeContainer, layoutParams, allClickableViews)

        when (data.adPatternType) {
            // Non-null here because the video branch above returned when no MediaView was found.
            AdPatternType.NATIVE_VIDEO -> bindGdtMediaView(mediaViewForVideo!!, listener)
            // Image views are collected depth-first from the clickable views; three-image ads bind
            // only when at least three exist, using the first three. Example: four found binds the
            // first three; two found binds none.
            AdPatternType.NATIVE_3IMAGE -> {
                val imageViews = findImageViews(allClickableViews)
                if (imageViews.size >= 3) data.bindImageViews(imageViews.take(3), 0)
            }
            else -> {
                val imageViews = findImageViews(allClickableViews)
                if (imageViews.isNotEmpty()) data.bindImageViews(imageViews, 0)
            }
        }

        // Each close view gets a click listener that replaces any it had and runs negative
        // feedback, then the one-time local close.
        closeViews.forEach { closeView ->
            closeView.setOnClickListener { closeAdByNegativeFeedback(data, container, listener) }
        }
    }

    /**
     * 显示自渲染信息流广告
     */
    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        // Builds the whole ad view inside the given container. Checks run in order container,
        // data, validity, each failure going to onAdShowFailed with -1; success is reported later
        // by GdtShowInteractionListener on exposure.
        val data = nativeAdData
        if (container == null) {
            listener?.onAdShowFailed(-1, "container 为空")
            return
        }
        if (data == null) {
            listener?.onAdShowFailed(-1, "广告数据为空")
            return
        }
        if (!data.isValid) {
            listener?.onAdShowFailed(-1, "广告已失效")
            return
        }

        LogUtils.d("ATFO_GDTCusFeedAdReq",
            "准备展示自渲染信息流, codeId=$codeId, container=${container.width}x${container.height}"
        )

        // Any exception while building or binding is logged and reported through onAdShowFailed.
        try {
            closed = false
            val context = container.context
            // Existing content is replaced; because the wrapper is added back only at the end, a
            // failure below leaves the container empty.
            container.removeAllViews()

            // Slot size wins, then the container's laid-out size, then screen width with 16:9
            // height. Example: nothing set, container not laid out, 1080px screen gives 1080 by
            // 608 (607.5 rounded).
            val widthPx = resolveTargetWidth(container)
            val heightPx = resolveTargetHeight(container, widthPx)

            val nativeContainer = NativeAdContainer(context).apply {
                layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
            }
            adContainer = nativeContainer

            val adLayout = FrameLayout(context)
            nativeContainer.addView(
                adLayout,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            val mainImageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = false
                visibility = View.GONE
            }
            val imageRow1View = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = false
            }
            val imageRow2View = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = false
            }
            val imageRow3View = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = false
            }
            val imageRowContainer = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                visibility = View.GONE
            }
            val weightParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            imageRowContainer.addView(imageRow1View, weightParams)
            imageRowContainer.addView(
                imageRow2View,
                LinearLayout.LayoutParams(weightParams)
            )
            imageRowContainer.addView(
                imageRow3View,
                LinearLayout.LayoutParams(weightParams)
            )
            val videoView = MediaView(context).apply {
                visibility = View.GONE
            }

            adLayout.addView(
                mainImageView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            adLayout.addView(
                imageRowContainer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            adLayout.addView(
                videoView,
                gdtVideoMediaLayoutParams(widthPx, heightPx, resolveGdtVideoAspectRatio(data))
            )

            val imageViews = mutableListOf<ImageView>()
            val clickableViews = mutableListOf<View>()
            // Only the views for the ad's pattern become visible and clickable; the close button
            // added later is not in the clickable list.
            when (data.adPatternType) {
                AdPatternType.NATIVE_VIDEO -> {
                    videoView.visibility = View.VISIBLE
                    mediaView = videoView
                    clickableViews.add(videoView)
                }
                AdPatternType.NATIVE_3IMAGE -> {
                    imageRowContainer.visibility = View.VISIBLE
                    imageViews.add(imageRow1View)
                    imageViews.add(imageRow2View)
                    imageViews.add(imageRow3View)
                    clickableViews.add(imageRow1View)
                    clickableViews.add(imageRow2View)
                    clickableViews.add(imageRow3View)
                }
                else -> {
                    mainImageView.visibility = View.VISIBLE
                    imageViews.add(mainImageView)
                    clickableViews.add(mainImageView)
                }
            }

            // This adapter reports onAdShowSuccess on exposure, which is this path's only
            // show-success report.
            data.setNativeAdEventListener(GdtShowInteractionListener(listener))
            bindNegativeFeedback(data, container, listener)
            data.bindAdToView(context, nativeContainer, null, clickableViews)

            if (data.adPatternType == AdPatternType.NATIVE_VIDEO) {
                bindGdtMediaView(videoView, listener)
            } else {
                if (imageViews.isNotEmpty()) {
                    data.bindImageViews(imageViews, 0)
                }
            }

            // 添加关闭按钮
            val closeBtn = TextView(context).apply {
                text = "x"
                textSize = 14f
                setPadding(context.dp2px(8f), context.dp2px(4f), context.dp2px(8f), context.dp2px(4f))
                isClickable = true
                isFocusable = true
                setOnClickListener { closeAdByNegativeFeedback(data, container, listener) }
            }
            val closeParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            )
            // Added after adLayout so, as a later FrameLayout child, it draws above the media at
            // the top-end corner.
            nativeContainer.addView(closeBtn, closeParams)

            container.addView(
                nativeContainer,
                ViewGroup.LayoutParams(widthPx, heightPx)
            )

        } catch (e: Exception) {
            LogUtils.e("ATFO_GDTCusFeedAdReq", "自渲染信息流展示失败", e)
            listener?.onAdShowFailed(-1, "展示广告失败: ${e.message}")
        }
    }

    override fun showAd(activity: Activity?, container: ViewGroup?, listener: AdInteractionListener?) {
        super.showAd(activity, container, listener)
    }

    /**
     * Exceptions from SDK destroy or view removal are ignored; finally still clears the ad, views,
     * listener and context, so isValid then returns false.
     */
    override fun destroy() {
        try {
            nativeAdData?.destroy()
            adContainer?.removeAllViews()
        } catch (e: Exception) {
        } finally {
            nativeAdData = null
            adContainer = null
            mediaView = null
            listener = null
            contextRef = null
        }
    }

    /**
     * After the inherited handling, sends expectCostPrice as the winning price and
     * highestLossPrice as the second price, 0 when absent. Example: winPrice 500 with no second
     * price sends {expectCostPrice=500, highestLossPrice=0}. Nothing is sent with no ad loaded.
     */
    override fun sendWinNotification(feedback: BidFeedback) {
        super.sendWinNotification(feedback)
        // 广点通竞胜通知：上报期望成交价与最高落败价
        val data: IBidding? = nativeAdData
        val secondPrice = feedback.secondPrice ?: 0
        data?.sendWinNotification(
            hashMapOf<String, Any>(
                "expectCostPrice" to feedback.winPrice,
                "highestLossPrice" to secondPrice
            )
        )
        LogUtils.d(
            "ATFO_GDTCusFeedAdReq",
            "GDT 自渲染信息流 竞胜: 二价=${secondPrice.maskPrice()}, " +
                "二价渠道=${feedback.secondPriceWinner?.name ?: "未知"}"
        )
    }

    /**
     * Maps winner CREATIVE to adnId "3" and any other or null winner to "2", and lossReason 0 or 1
     * to 1, any other value to 10001. Example: lossReason 2 with winner null sends lossReason
     * 10001 and adnId "2". Nothing is sent with no ad loaded.
     */
    override fun sendLossNotification(feedback: BidFeedback) {
        // 广点通竞败通知：上报竞胜价、竞败原因与竞胜方 adnId
        val data: IBiddingLoss? = nativeAdData
        val lossWinnerAdnId = when (feedback.winner) {
            AdSource.CREATIVE -> "3"
            else -> "2"
        }
        val reason = when (feedback.lossReason) {
            0, 1 -> 1
            else -> 10001
        }
        data?.sendLossNotification(
            hashMapOf<String, Any>(
                "winPrice" to feedback.winPrice,
                "lossReason" to reason,
                "adnId" to lossWinnerAdnId
            )
        )
        LogUtils.d(
            "ATFO_GDTCusFeedAdReq",
            "GDT 自渲染信息流 竞败: 竞胜价=${feedback.winPrice.maskPrice()}, " +
                "竞胜渠道=${feedback.winner?.name ?: "未知"}, " +
                "败因=${feedback.lossReason}"
        )
    }

    // 关闭广告容器，只执行一次
    private fun closeAdContainer(container: ViewGroup, listener: AdInteractionListener?) {
        if (closed) {
            return
        }
        // The flag is set before notifying, so a second close from a close view, the feedback
        // callback, or the listener itself returns at the check above.
        closed = true
        listener?.onAdClosed()
        // On the registerNativeInteraction path this also removes the host's own views, whether
        // they sit directly in the container or inside the wrapper.
        container.removeAllViews()
    }

    /**
     * 自渲染关闭：通过 {@link NativeUnifiedADData#negativeFeedback()} 通知广点通负反馈，再在本地关闭广告容器。
     */
    private fun closeAdByNegativeFeedback(
        data: NativeUnifiedADData,
        container: ViewGroup,
        listener: AdInteractionListener?
    ) {
        // A failing negativeFeedback call is only logged; the local close below runs either way,
        // and a later onComplainSuccess then finds closed set and does nothing.
        try {
            data.negativeFeedback()
        } catch (e: Exception) {
            LogUtils.e("ATFO_GDTCusFeedAdReq", "GDT负反馈关闭失败", e)
        }
        // 立即在本地关闭
        LogUtils.d("ATFO_GDTCusFeedAdReq", "GDT自渲染关闭按钮点击，执行本地关闭")
        closeAdContainer(container, listener)
    }

    /**
     * 负反馈回调：广点通负反馈成功后会回调此方法，在此统一处理广告关闭后续逻辑。
     */
    private fun bindNegativeFeedback(
        data: NativeUnifiedADData,
        container: ViewGroup,
        listener: AdInteractionListener?
    ) {
        // Each bind sets a listener capturing that bind's container and host listener;
        // SDK-confirmed feedback closes through the same once-only path.
        data.setNegativeFeedbackListener(object : NegativeFeedbackListener {
            override fun onComplainSuccess() {
                LogUtils.d("ATFO_GDTCusFeedAdReq", "GDT负反馈成功回调")
                closeAdContainer(container, listener)
            }
        })
    }

    /**
     * Lookup order: the native container tree, then the clickable views, then the cached view. A
     * found view is cached for later calls.
     */
    private fun resolveMediaView(nativeContainer: NativeAdContainer, clickableViews: List<View>): MediaView? {
        findMediaView(nativeContainer)?.let {
            mediaView = it
            return it
        }
        clickableViews.firstNotNullOfOrNull { view ->
            findMediaView(view)
        }?.let {
            mediaView = it
            return it
        }
        // Used only when neither search finds a MediaView; returns null when nothing was cached
        // either.
        mediaView?.let { return it }
        return null
    }

    /**
     * Depth-first, preorder search returning the first MediaView, which may be the view itself;
     * non-group views end the branch.
     */
    private fun findMediaView(view: View): MediaView? {
        if (view is MediaView) return view
        if (view !is ViewGroup) return null
        for (index in 0 until view.childCount) {
            findMediaView(view.getChildAt(index))?.let { return it }
        }
        return null
    }

    /**
     * Builds a video-only view for getAdView; any other pattern, missing or invalid data, or no
     * usable context returns null.
     */
    private fun createVideoAdView(): NativeAdContainer? {
        val data = nativeAdData ?: return null
        if (!data.isValid || data.adPatternType != AdPatternType.NATIVE_VIDEO) {
            return null
        }
        // Prefers the stored context unless it has been collected or is a destroyed Activity, then
        // the SDK manager's context.
        val context = contextRef?.get()?.takeIf { !(it is Activity && it.isDestroyed) }
            ?: ATFOADSDKManager.getInstance().context ?: return null
        // Slot size wins, otherwise screen width and 16:9 height; the wrapper itself matches
        // parent width while the MediaView inside is sized from widthPx.
        val widthPx = if (adSlot.width > 0) adSlot.width else context.resources.displayMetrics.widthPixels
        val heightPx = if (adSlot.height > 0) adSlot.height else mediaAreaHeight(widthPx)
        return NativeAdContainer(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightPx
            )
            mediaView = MediaView(context).also { videoView ->
                addView(videoView, gdtVideoMediaLayoutParams(widthPx, heightPx, resolveGdtVideoAspectRatio(data)))
            }
        }
    }

    /**
     * Does nothing without valid data; otherwise caches the view and binds it with muted autoplay
     * and a GdtMediaListener, reporting any exception as a render failure.
     */
    private fun bindGdtMediaView(videoView: MediaView, listener: AdInteractionListener?) {
        val data = nativeAdData ?: return
        if (!data.isValid) return
        mediaView = videoView
        try {
            val videoOption = VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build()
            data.bindMediaView(
                videoView,
                videoOption,
                createMediaListener(listener)
            )
            LogUtils.d("ATFO_GDTCusFeedAdReq", "GDT视频已绑定MediaView")
        } catch (e: Exception) {
            LogUtils.e("ATFO_GDTCusFeedAdReq", "GDT绑定MediaView失败", e)
            listener?.onAdRenderFail(-1, "GDT视频绑定失败: ${e.message}")
        }
    }

    /**
     * Uses video dimensions, then image dimensions, each read through NativeFieldExtractor under
     * several names and used only if both are positive, else 16:9. Example: video 720x1280 gives
     * 0.5625.
     */
    private fun resolveGdtVideoAspectRatio(data: NativeUnifiedADData): Float {
        val videoWidth = NativeFieldExtractor.int_(data, "videoWidth", "videoW", "getVideoWidth", "getVideoW")
        val videoHeight = NativeFieldExtractor.int_(data, "videoHeight", "videoH", "getVideoHeight", "getVideoH")
        if (videoWidth != null && videoWidth > 0 && videoHeight != null && videoHeight > 0) {
            return videoWidth.toFloat() / videoHeight.toFloat()
        }
        val imageWidth = NativeFieldExtractor.int_(data, "imageWidth", "imgWidth", "getImageWidth", "getImgWidth")
        val imageHeight = NativeFieldExtractor.int_(data, "imageHeight", "imgHeight", "getImageHeight", "getImgHeight")
        if (imageWidth != null && imageWidth > 0 && imageHeight != null && imageHeight > 0) {
            return imageWidth.toFloat() / imageHeight.toFloat()
        }
        return GDT_DEFAULT_VIDEO_ASPECT_RATIO
    }

    /**
     * Fits the largest box of the clamped aspect inside the container: full height if that width
     * fits, else full width; aspect clamps to 9:16..16:9 and sizes to at least 1. Example:
     * 1080x608 at aspect 0.5625 gives 342 by 608, centered.
     */
    private fun gdtVideoMediaLayoutParams(
        containerWidth: Int,
        containerHeight: Int,
        videoAspectRatio: Float
    ): FrameLayout.LayoutParams {
        val maxWidth = containerWidth.coerceAtLeast(1)
        val maxHeight = containerHeight.coerceAtLeast(1)
        val aspect = videoAspectRatio.coerceIn(GDT_MIN_VIDEO_ASPECT_RATIO, GDT_MAX_VIDEO_ASPECT_RATIO)
        val widthByHeight = (maxHeight * aspect).roundToInt()
        val (videoWidth, videoHeight) = if (widthByHeight <= maxWidth) {
            widthByHeight to maxHeight
        } else {
            maxWidth to (maxWidth / aspect).roundToInt().coerceAtLeast(1)
        }
        return FrameLayout.LayoutParams(
            videoWidth,
            videoHeight,
            Gravity.CENTER
        )
    }

    private fun createMediaListener(listener: AdInteractionListener?): NativeADMediaListener {
        return GdtMediaListener(listener)
    }

    /**
     * Returns the container if it is a NativeAdContainer, else its single NativeAdContainer child,
     * so repeated registrations do not nest wrappers, else a new wrapper; the result is recorded
     * in adContainer.
     */
    private fun ensureNativeContainer(container: ViewGroup): NativeAdContainer {
        if (container is NativeAdContainer) {
            adContainer = container
            return container
        }
        val existing = if (container.childCount == 1) container.getChildAt(0) else null
        if (existing is NativeAdContainer) {
            adContainer = existing
            return existing
        }

        val newContainer = NativeAdContainer(container.context)
        // Moves every existing child into the new wrapper in order, keeping each one's layout
        // params; each child is removed first because a View can have only one parent.
        while (container.childCount > 0) {
            val child = container.getChildAt(0)
            val params = child.layoutParams
            container.removeViewAt(0)
            newContainer.addView(child, params)
        }
        container.addView(
            newContainer,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        adContainer = newContainer
        return newContainer
    }

    private fun findImageViews(views: List<View>): List<ImageView> {
        val imageViews = mutableListOf<ImageView>()
        views.forEach { collectImageViews(it, imageViews) }
        return imageViews
    }

    private fun collectImageViews(view: View, imageViews: MutableList<ImageView>) {
        when (view) {
            is ImageView -> imageViews.add(view)
            is ViewGroup -> {
                for (index in 0 until view.childCount) {
                    collectImageViews(view.getChildAt(index), imageViews)
                }
            }
        }
    }

    private fun resolveTargetWidth(container: ViewGroup): Int = when {
        adSlot.width > 0 -> adSlot.width
        container.width > 0 -> container.width
        else -> container.context.resources.displayMetrics.widthPixels
    }

    private fun resolveTargetHeight(container: ViewGroup, widthPx: Int): Int = when {
        adSlot.height > 0 -> adSlot.height
        container.height > 0 -> container.height
        else -> mediaAreaHeight(widthPx)
    }

    // 按 16:9 计算媒体区域高度
    private fun mediaAreaHeight(widthPx: Int): Int = (widthPx * 0.5625f).roundToInt()

    /**
     * Converts dp to whole pixels by screen density. Example: 8dp at density 2.75 gives 22.
     */
    private fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

    /**
     * Gathers image, video and landing URLs from the public getters and two reflection paths,
     * drops blank values and duplicates, and returns null when no ad is loaded or nothing was
     * found.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? =
        nativeAdData?.let { data ->
            val images = mutableListOf<String>()
            val videos = mutableListOf<String>()
            val landings = mutableListOf<String>()
            try {
                // 正常 API：图片
                data.imgUrl?.takeIf { it.isNotBlank() }?.let { images.add(it) }
                data.imgList?.filterNotNull()?.filter { it.isNotBlank() }?.let { images.addAll(it) }
                // 正常 API：视频
                data.customizeVideo?.videoUrl?.takeIf { it.isNotBlank() }?.let { videos.add(it) }
            } catch (e: Throwable) {
            }

            // 反射读取 SDK 内部素材字段：a.B0.a.M.nameValuePairs
            val advObj = NativeFieldExtractor.readField(data, "a")
            // Path one converts any non-null value with toString and adds video, landing page and
            // package URLs.
            if (advObj != null) {
                val b0 = NativeFieldExtractor.readField(advObj, "B0")
                if (b0 != null) {
                    val vAd = NativeFieldExtractor.readField(b0, "a")
                    if (vAd != null) {
                        val mField = NativeFieldExtractor.readField(vAd, "M")
                        if (mField != null) {
                            val nvp = NativeFieldExtractor.readField(mField, "nameValuePairs")
                            if (nvp != null) {
                                val v = NativeFieldExtractor.readField(nvp, "video")?.toString()?.takeIf { it.isNotBlank() }
                                if (v != null) videos.add(v)
                                val landingPage = NativeFieldExtractor.readField(nvp, "landing_page_url")?.toString()?.takeIf { it.isNotBlank() }
                                if (landingPage != null) landings.add(landingPage)
                                val packageUrl = NativeFieldExtractor.readField(nvp, "package_url")?.toString()?.takeIf { it.isNotBlank() }
                                if (packageUrl != null) landings.add(packageUrl)
                            }
                        }
                    }
                }
            }

            // 反射读取 SDK 内部素材字段：a.N.a.M.nameValuePairs
            val vaObj = NativeFieldExtractor.readField(data, "a")
            // Path two accepts only values that are already Strings and adds image, video, invoke,
            // landing page and package URLs.
            if (vaObj != null) {
                val nField = NativeFieldExtractor.readField(vaObj, "N")
                if (nField != null) {
                    val vaN = NativeFieldExtractor.readField(nField, "a")
                    if (vaN != null) {
                        val mField = NativeFieldExtractor.readField(vaN, "M")
                        if (mField != null) {
                            val nvp = NativeFieldExtractor.readField(mField, "nameValuePairs")
                            if (nvp != null) {
                                val i = (NativeFieldExtractor.readField(nvp, "img") as? String)?.takeIf { it.isNotBlank() }
                                if (i != null) images.add(i)
                                val v = (NativeFieldExtractor.readField(nvp, "video") as? String)?.takeIf { it.isNotBlank() }
                                if (v != null) videos.add(v)
                                val invokeUrl = (NativeFieldExtractor.readField(nvp, "customized_invoke_url") as? String)?.takeIf { it.isNotBlank() }
                                if (invokeUrl != null) landings.add(invokeUrl)
                                val landingPage = (NativeFieldExtractor.readField(nvp, "landing_page_url") as? String)?.takeIf { it.isNotBlank() }
                                if (landingPage != null) landings.add(landingPage)
                                val packageUrl = (NativeFieldExtractor.readField(nvp, "package_url") as? String)?.takeIf { it.isNotBlank() }
                                if (packageUrl != null) landings.add(packageUrl)
                            }
                        }
                    }
                }
            }

            val deduped = AdMaterialUrls(
                imageURLs  = images.distinct(),
                videoURLs  = videos.distinct(),
                landingURLs = landings.distinct()
            )
            if (deduped.imageURLs.isEmpty() && deduped.videoURLs.isEmpty() && deduped.landingURLs.isEmpty()) null else deduped
        }

    /**
     * Returns null for template-render slots or when nothing is loaded; otherwise maps the ad into
     * the host's feed model, taking adId and price from the context object.
     */
    override fun buildNativeFeedData(adObject: ATFONativeFeedAdContext, requestId: String): ATFONativeFeedAdData? {
        if (adSlot.isTemplateRender()) return null
        val data = nativeAdData ?: return null
        // App info may be null; its name fills the title when the ad's title is blank, and it
        // supplies appInfo with the privacy agreement.
        val app = data.appMiitInfo
        // 主图：优先 imgUrl，为空时反射读取
        val mainUrl = gdtMainImageUrl(data)
        val imageList = gdtImageList(data, mainUrl)
        val singleImg = mainUrl?.let { ATFONativeImage(it) }
        val pattern = data.adPatternType
        // For video ads the main image becomes the cover, the duration is read reflectively and
        // sdkVideoRender is set; for others those fields stay null or false.
        val isVideo = pattern == AdPatternType.NATIVE_VIDEO
        val adnName = "GDT"
        val base = ATFONativeFeedAdData(
            adId = adObject.adId,
            requestId = requestId,
            price = adObject.price,
            title = data.title?.takeIf { it.isNotBlank() } ?: app?.appName,
            description = data.desc?.takeIf { it.isNotBlank() },
            icon = data.iconUrl?.takeIf { it.isNotBlank() }?.let { ATFONativeImage(it) },
            videoCover = if (isVideo) singleImg else null,
            images = imageList,
            videoDurationSec = if (isVideo) NativeFieldExtractor.long_(data, "videoDuration", "getVideoDuration") else null,
            source = adnName,
            buttonText = data.buttonText,
            appInfo = app?.let {
                ATFONativeAppInfo(
                    name = it.appName,
                    privacyPolicyUrl = it.privacyAgreement
                )
            },
            sdkVideoRender = isVideo,
            adLogo = ATFONativeImage(sdkRendered = true)
        )
        return NativeFieldExtractor.withCommonFields(base, data)
    }

    companion object {
        private const val GDT_DEFAULT_VIDEO_ASPECT_RATIO = 16f / 9f
        private const val GDT_MAX_VIDEO_ASPECT_RATIO = 16f / 9f
        private const val GDT_MIN_VIDEO_ASPECT_RATIO = 9f / 16f
    }

    /**
     * 主图地址：优先取 imgUrl，为空时通过反射读取。
     */
    private fun gdtMainImageUrl(data: NativeUnifiedADData): String? {
        data.imgUrl?.takeIf { it.isNotBlank() }?.let { return it }
        return NativeFieldExtractor.str(data, "getImgUrl", "imgUrl")
    }

    /**
     * Prefers imgList without null or blank entries, falling back to the main URL only when that
     * is empty. Example: [null, "", "u1"] gives [u1].
     */
    private fun gdtImageList(data: NativeUnifiedADData, singleUrl: String?): List<ATFONativeImage> {
        val listUrls = data.imgList
            ?.mapNotNull { it?.takeIf { url -> url.isNotBlank() } }
            .orEmpty()
            .map { ATFONativeImage(it) }
        if (listUrls.isNotEmpty()) {
            return listUrls
        }
        return listOfNotNull(singleUrl?.let { ATFONativeImage(it) })
    }
}
