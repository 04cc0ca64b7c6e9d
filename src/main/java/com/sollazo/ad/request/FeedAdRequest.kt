/*
 * Turns one feed ad response into something a host can display, either as a view rendered by
 * FeedAdRenderer or as native data the host lays out itself. With native layout,
 * registerNativeInteraction attaches one-time exposure tracking, click and close handling to the
 * host's views. getAdView returns the rendered view if showAd produced one, otherwise a lazily
 * built, muted, looping video player. The fields renderedView, videoView, exposed and destroyed
 * carry state between these calls, and destroy detaches and releases whichever views exist.
 */
package com.sollazo.ad.request

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ad.overlay.AdRenderer
import ad.splash.toAdMaterialUrls
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFONativeAppInfo
import com.sollazo.ad.model.ATFONativeFeedAdContext
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.ATFONativeImage
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.render.FeedAdRenderer
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracking.TrackingRouter
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.ViewVisibilityUtils
import com.sollazo.ad.view.ScalingMode
import com.sollazo.ad.view.SoundToggleVideoView
import splashad.SplashAdClickHandler
import java.lang.ref.WeakReference

/**
 * 信息流广告请求实现。
 */
class FeedAdRequest(
    private val slot: ATFOAdSlot,
    private val adData: ATFOAdResponse.AdData,
    private val requestId: String?,
    private val impression: Impression?,
    private val autoStart: Boolean
) : IAdRequest, INativeFeedAdRequest {

    /**
     * Set only by showAd. getAdView prefers it, and it is detached both when
     * FeedInteractionListener sees a close and in destroy.
     */
    private var renderedView: View? = null
    /**
     * Built lazily by getAdView and cached, so repeated calls return the same player until destroy
     * clears it.
     */
    private var videoView: View? = null
    /**
     * Ensures the impression is tracked and onAdExposed fires at most once per request, even if
     * the visibility check reports visible several times.
     */
    private var exposed = false
    /**
     * Held weakly so this request does not keep the Activity alive. getAdView falls back to the
     * SDK context when it has been cleared.
     */
    private var contextRef: WeakReference<Context>? = null

    override fun getAdType(): AdType = AdType.FEED
    override fun getAdSource(): AdSource = AdSource.CREATIVE

    override fun loadAd(context: Context, listener: IAdListener, timeoutMs: Int) {
        contextRef = WeakReference(context)
        // The context is stored before delegating so a later getAdView can use it. Loading itself
        // is left entirely to AdRequestManager.
        AdRequestManager.loadCreative(
            slot, adData, requestId, impression, listener, timeoutMs, autoStart
        )
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        // The wrapper forwards every callback and, on close, also detaches the rendered view from
        // its parent.
        val adListener = FeedInteractionListener(listener, this)
        val adView = FeedAdRenderer(adData, false, requestId, impression, adListener)
            .let { renderer ->
                val ctx = container?.context ?: return
                val creative = adData.creative ?: return
                renderer.render(ctx, creative, slot, container)
            }
        renderedView = adView
        container?.addView(adView)
    }

    override fun registerNativeInteraction(
        container: ViewGroup,
        clickableViews: List<View>,
        closeViews: List<View>,
        listener: AdInteractionListener?,
        layoutParams: FrameLayout.LayoutParams?
    ) {
        // Without a creative there is nothing to track or click, so the failure is reported with
        // code -1 and no listeners are attached.
        val creative = adData.creative ?: run {
            listener?.onAdRenderFail(-1, "native feed creative 为空")
            return
        }

        // 曝光上报：等待视图可见后上报一次，并回调 onAdExposed
        ViewVisibilityUtils.isViewReallyVisible(container) { isVisible ->
            if (!isVisible) {
                LogUtils.d(TAG, "曝光未达成: slotId=${slot.slotId}, requestId=$requestId, " +
                    "shown=${ViewVisibilityUtils.isShown(container)}")
                return@isViewReallyVisible
            }
            // Checked inside the callback because visibility may be reported after destroy. The
            // flag is set before tracking, so if tracking throws, exposure is not retried.
            if (destroyed || exposed) return@isViewReallyVisible
            exposed = true
            try {
                TrackingRouter.trackImpression(container, adData)
                listener?.onAdExposed()
            } catch (t: Throwable) {
                LogUtils.e(TAG, "曝光回调异常: ${t.message}", t)
            }
        }

        // 点击处理
        val targets = if (clickableViews.isEmpty()) listOf(container) else clickableViews
        // Each target opens the creative at its own centre. For a 300x100 view the click point is
        // (150, 50). A view not yet laid out reports 0 and falls back to (0, 0).
        targets.forEach { target ->
            target.setOnClickListener {
                // 使用目标 view 的实际尺寸计算中心点，而非整个容器
                val w = target.width.takeIf { it > 0 }?.toFloat() ?: 0f
                val h = target.height.takeIf { it > 0 }?.toFloat() ?: 0f
                // A fresh Impression is built from the slot on every click, separate from the one
                // passed to the constructor.
                val impression = Impression(slot.slotId, slot.adType.value, adData.styleId, adData.renderType)
                SplashAdClickHandler.handleClick(
                    container, creative, w / 2, h / 2, adData, impression, requestId
                )
                listener?.onAdClicked()
            }
        }

        // Close views notify the caller's listener directly, without going through
        // FeedInteractionListener.
        closeViews.forEach { view ->
            view.setOnClickListener { notifyClosed(listener, view) }
        }
    }

    override fun buildNativeFeedData(
        adObject: ATFONativeFeedAdContext,
        requestId: String
    ): ATFONativeFeedAdData? {
        // A missing creative yields null. Icon, image, app info and logo are each optional, and a
        // missing image leaves images empty and videoCover null.
        val creative = adData.creative ?: return null
        val icon = creative.icon?.url?.let {
            ATFONativeImage(url = it)
        }
        val image = creative.image?.url?.let {
            ATFONativeImage(url = it)
        }
        val appInfo = creative.appInfo?.let {
            ATFONativeAppInfo(
                it.name,
                it.packageName,
                it.version,
                it.developerName,
                it.privacyPolicyUrl,
                it.introduction,
                it.icon
            )
        }
        // The logo is null when the SDK has no context or the drawable fails to decode.
        val platformLogo = ATFOADSDKManager.instance.context?.let {
            BitmapFactory.decodeResource(it.resources, com.sollazo.ad.R.drawable.atfo_icon_logo)
                ?.let { bitmap -> ATFONativeImage(bitmap = bitmap) }
        }
        return ATFONativeFeedAdData(
            adId = adObject.adId,
            requestId = requestId,
            price = adObject.price,
            title = creative.title,
            description = creative.description,
            source = creative.source,
            icon = icon,
            images = listOfNotNull(image),
            videoUrl = creative.video?.url,
            videoCover = image,
            videoDurationSec = creative.video?.duration,
            landingUrl = creative.landingUrl,
            deeplinkUrl = creative.deeplinkUrl,
            downloadUrl = creative.downloadUrl,
            buttonText = adData.click?.text,
            appInfo = appInfo,
            adLogo = platformLogo
        )
    }

    /**
     * Always reports valid, with no expiry or state check.
     */
    override fun isValid(): Boolean = true

    override fun destroy() {
        // Set first so any exposure callback still pending becomes a no-op.
        destroyed = true
        videoView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            (it as? SoundToggleVideoView)?.release()
        }
        videoView = null
        renderedView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            (it as? AdRenderer)?.destroy()
        }
        renderedView = null
    }

    override fun getAdMaterialUrls(): AdMaterialUrls? = adData.toAdMaterialUrls()
    /**
     * Priority is the rendered view, then the cached video player, then a newly built player. Null
     * is returned when there is no creative, no video URL, or no usable context.
     */
    override fun getAdView(): View? {
        // 优先返回已渲染的视图
        if (renderedView != null) return renderedView

        return videoView ?: run {
            val creative = adData.creative ?: return null
            if (creative.video?.url.isNullOrBlank()) return null
            // The stored context is used unless it is a destroyed Activity. A cleared reference or
            // a destroyed Activity both fall back to the SDK-wide context.
            val ctx = contextRef?.get()?.let { candidate ->
                // 已销毁的 Activity 改用 SDK 全局 context
                if (candidate is Activity && candidate.isDestroyed) {
                    ATFOADSDKManager.instance.context
                } else candidate
            } ?: ATFOADSDKManager.instance.context
            ctx?.let {
                val player = SoundToggleVideoView(it, null, 0).apply {
                    looping = true
                    setScalingMode(ScalingMode.FIT)
                    // 信息流广告默认静音播放
                    setMuted(true)
                    bindAd(adData)
                }
                videoView = player
                videoView
            }
        }
    }

    override fun getDisplayContainer(): ViewGroup? = null

    /**
     * Volatile because it is written by destroy and read inside the visibility callback.
     */
    @Volatile private var destroyed = false
    private fun notifyClosed(listener: AdInteractionListener?, triggerView: View) {
        listener?.onAdClosed()
    }

    /**
     * 转发渲染回调，关闭时移除已渲染的视图。
     */
    private class FeedInteractionListener(
        private val listener: AdInteractionListener?,
        private val request: FeedAdRequest
    ) : AdInteractionListener {
        override fun onAdClicked(from: Int?) { listener?.onAdClicked(from) }
        override fun onAdShowSuccess() { listener?.onAdShowSuccess() }
        override fun onAdShowFailed(code: Int, errorMessage: String) { listener?.onAdShowFailed(code, errorMessage) }
        override fun onAdClicked() { listener?.onAdClicked() }
        override fun onAdRenderFail(code: Int, errorMessage: String) { listener?.onAdRenderFail(code, errorMessage) }
        override fun onAdExposed() { listener?.onAdExposed() }
        /**
         * The outer listener is told first. The view is then detached from whatever parent it has,
         * and any exception is swallowed so closing never fails.
         */
        override fun onAdClosed() {
            listener?.onAdClosed()
            // 移除通过 FeedAdRenderer 渲染的视图
            try {
                val view = request.renderedView
                if (view != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
            } catch (_: Exception) {}
        }
        override fun onReward() { listener?.onReward() }
    }

    companion object {
        private const val TAG = "ATFO_ATFOFeedAdRequest"
    }
}
