/*
 * Renders an interstitial ad inside a ConstraintLayout inflated from a layout resource. bindAd
 * stores the ad data, resets the render gate and hands the creative to renderMedia. renderMedia
 * picks video over image and reports readiness through renderFinishCallback. Every ready or
 * failure report is posted through renderCallbackDispatcher instead of being called directly, and
 * each posted lambda reads renderFinishCallback only when it runs. Tap, slide and shake listeners
 * are forwarded to the embedded interaction view, while window focus and detach pause, resume and
 * release the video player.
 */
package com.sollazo.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.overlay.AdInteractionView
import com.sollazo.ad.R
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class InterstitialAdRenderView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdInteractionView {

    private val TAG = "ATFO_InterstitialAdRenderView"

    // UI组件
    private var mediaContainer: FrameLayout? = null
    private var splashCoverView: ImageView? = null
    /**
     * Created in playVideo rather than found in the layout. It is released and nulled at the start
     * of each bindAd and on detach, so a previous player is never reused for a new ad.
     */
    private var videoView: AdVideoPlayerView? = null
    private var closeButton: ImageView? = null
    private var adIconView: ImageView? = null
    private var goNextView: TextView? = null
    private var soundControlView: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var splashLogoView: ImageView? = null
    private var splashLogoText: TextView? = null
    private var interactionView: InterstitialInteractionView? = null

    // 广告数据与回调
    private var closeListener: (() -> Unit)? = null
    private var adData: ATFOAdResponse.AdData? = null
    /**
     * Set through setOnRenderFinishCallback; each posted lambda reads this field when it runs, not
     * when it is queued.
     */
    internal var renderFinishCallback: ((ready: Boolean) -> Unit)? = null
    internal val renderCallbackDispatcher = ViewPostGate()
    /**
     * Starts muted and outlives bindAd, so each new player built in playVideo takes the current
     * state through initialMuted.
     */
    private var soundMuted = true

    /**
     * Inflation must come before bindViews, because the findViewById lookups only find the
     * children once the layout has been added to this view.
     */
    init {
        View.inflate(context, R.layout.atfo_layout_interstitial_video_view, this)
        bindViews()
    }

    // 显示开屏logo文字
    internal fun showSplashLogo() {
        splashLogoText?.visibility = View.VISIBLE
        splashLogoText?.visibility = View.VISIBLE
    }

    private fun bindViews() {
        // A failure here is only printed, which can leave later fields null; every use of these
        // fields goes through ?. or let, so a missing view is skipped rather than crashing.
        try {

            mediaContainer = findViewById(R.id.fl_media_container)
            splashCoverView = findViewById(R.id.iv_splash_cover)
            closeButton = findViewById(R.id.iv_close)
            adIconView = findViewById(R.id.iv_ad_icon)
            goNextView = findViewById(R.id.tv_go_next)
            titleView = findViewById(R.id.tv_title)
            contentView = findViewById(R.id.tv_content)
            splashLogoView = findViewById(R.id.iv_splash_logo)
            splashLogoText = findViewById(R.id.tv_splash_logo)
            soundControlView = findViewById(R.id.iv_sound_control)
            interactionView = findViewById(R.id.interaction_view)

            goNextView?.visibility = View.GONE

            soundControlView?.setOnClickListener { toggleSound(it) }

            closeButton?.setOnClickListener { onCloseClick(it) }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindAd(adData: ATFOAdResponse.AdData) {
        // Dropping the previous player first means a rebind never leaves an old video behind; the
        // new one, if any, is made in playVideo.
        videoView?.release()
        videoView = null
        this.adData = adData
        // The gate is reset before renderMedia can post anything for the new ad.
        renderCallbackDispatcher.reset()
        interactionView?.setAdData(adData)

        LogUtils.d(TAG, "开始渲染插屏广告: ${adData.adId}")

        // Media is rendered before the icon and text, so an exception in the block below cannot
        // stop the ready or failure report from being queued.
        renderMedia(adData.creative)
        try {
            val creative = adData.creative
            if (creative != null) {
                // A missing or empty icon URL falls back to the bundled logo; otherwise the icon
                // view is made visible and loaded with Glide.
                if (creative.icon?.url.isNullOrEmpty()) {
                    adIconView?.setImageResource(R.drawable.atfo_icon_logo)
                } else {
                    adIconView?.let { iconView ->
                        iconView.visibility = View.VISIBLE
                        Glide.with(context)
                            .load(creative.icon?.url)
                            .into(iconView)
                    }
                }

                // An empty title or description leaves whatever text the layout or a previous ad
                // already set.
                if (!creative.title.isNullOrEmpty()) {
                    titleView?.text = creative.title
                }

                if (!creative.description.isNullOrEmpty()) {
                    contentView?.text = creative.description
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        interactionView?.startShakeIfWindowFocused()
    }

    private fun renderMedia(creative: ATFOAdResponse.CreativeInfo?) {
        // A null creative is reported as not ready without touching any view.
        if (creative == null) {
            renderCallbackDispatcher.postCancellable(this) { renderFinishCallback?.invoke(false) }
            return
        }

        try {
            LogUtils.d(TAG, "🎯 渲染媒体内容分析:")

            val image = creative.image
            val video = creative.video
            LogUtils.d(TAG, "   📷 image: ${image?.url}")
            LogUtils.d(TAG, "   🎬 video是否存在: ${video != null}")
            LogUtils.d(TAG, "   🔗 video URL: ${video?.url}")

            // Branch order decides the media. A creative with both a non-empty video URL and an
            // image URL plays the video, one with only an image URL loads the picture into the
            // cover view, and one with neither reports failure.
            val logMessage = when {
                !video?.url.isNullOrEmpty() -> {
                    soundControlView?.visibility = View.VISIBLE
                    // video cannot be null here, since this branch requires a non-empty
                    // video?.url.
                    playVideo(video!!.url)
                    "✅ 选择渲染视频: ${video.url}"
                }

                !image?.url.isNullOrEmpty() -> {
                    try {
                        splashCoverView?.let { imageView ->
                            imageView.visibility = View.VISIBLE
                            // For images this method posts no report; readiness is left to the
                            // GlideRequestListener attached to this load.
                            Glide.with(context)
                                .load(image!!.url)
                                .listener(GlideRequestListener(false, this))
                                .transform(CenterCrop())
                                .into(imageView)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "✅ 选择渲染图片: ${image?.url}"
                }

                else -> {
                    LogUtils.w(TAG, "❌ 没有可渲染的媒体内容")
                    renderCallbackDispatcher.postCancellable(this) {
                        renderFinishCallback?.invoke(false)
                    }
                    // Returning here skips the success log below, because the else branch yields
                    // no message.
                    return
                }

            }

            LogUtils.d(TAG, logMessage)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playVideo(videoUrl: String?) {

        try {
            // Clearing the container and hiding the cover keeps earlier media from showing under
            // the new player.
            mediaContainer?.removeAllViews()
            splashCoverView?.visibility = View.GONE

            videoView = AdVideoPlayerView(context).apply {
                looping = true
                setScalingMode(ScalingMode.ZOOM)
                initialMuted = soundMuted
                coverEnabled = true
                // A ready cover already counts as ready, so a true report can be queued before the
                // first video frame arrives.
                onCoverReady = {
                    showSplashLogo()
                    renderCallbackDispatcher.postWhenAttached(this@InterstitialAdRenderView2) {
                        renderFinishCallback?.invoke(true)
                    }
                }

                onFirstFrame = {
                    splashCoverView?.visibility = View.GONE
                    LogUtils.d(TAG, "🎬 首帧渲染完成!")
                }

                // The render result reports either way: true through postStart, false through
                // postCancellable. One player can therefore produce both a cover-ready and a
                // render-result report.
                onRenderResult = { success ->
                    if (success) {
                        showSplashLogo()
                        renderCallbackDispatcher.postStart(this@InterstitialAdRenderView2) {
                            renderFinishCallback?.invoke(true)
                        }
                    } else {
                        renderCallbackDispatcher.postCancellable(this@InterstitialAdRenderView2) {
                            renderFinishCallback?.invoke(false)
                        }
                    }
                }
            }

            mediaContainer?.addView(
                videoView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // 没有广告数据时不做素材校验
            val mediaReady = adData?.let { bindableAdData ->
                videoView?.bindAd(bindableAdData) == true
            } ?: true
            // mediaReady is true when adData is null, so only a player bindAd that returns false
            // posts a failure here; success is left to the player callbacks above.
            if (!mediaReady) {
                LogUtils.w(TAG, "❌ 视频素材不可用")
                renderCallbackDispatcher.postCancellable(this) {
                    renderFinishCallback?.invoke(false)
                }
            }
        } catch (e: Exception) {
            // Any exception while building, configuring or attaching the player is logged with the
            // URL and reported as not ready.
            LogUtils.e(TAG, "渲染视频失败: $videoUrl,$e")
            renderCallbackDispatcher.postCancellable(this) {
                renderFinishCallback?.invoke(false)
            }
        }
    }

    private fun toggleSound(view: View) {
        try {
            // The flag is flipped first, then the icon and player follow the new value: muted
            // shows the sound-off icon, unmuted the sound-on icon.
            soundMuted = !soundMuted
            val iconRes = if (soundMuted) {
                R.drawable.atfo_icon_sound_off
            } else {
                R.drawable.atfo_icon_sound_on
            }
            soundControlView?.setImageResource(iconRes)
            videoView?.setMuted(soundMuted)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCloseClick(view: View) {

        // If no close listener was set, a click only notifies the player of the page close.
        videoView?.onPageClose()
        closeListener?.invoke()
    }


    override fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun setOnRenderFinishCallback(listener: (ready: Boolean) -> Unit) {
        renderFinishCallback = listener
    }

    /**
     * These setters only forward to interactionView; if that view was not found in the layout, the
     * listener is silently dropped.
     */
    override fun setOnUnhandledTapListener(listener: ((x: Float, y: Float) -> Boolean)?) {
        interactionView?.setOnUnhandledTapListener(listener)
    }

    override fun setOnAdSlideListener(listener: (dis: Int) -> Unit) {
        interactionView?.setOnAdSlideListener(listener)
    }

    override fun setOnAdClickListener(listener: (x: Float, y: Float) -> Unit) {
        interactionView?.setOnAdClickListener(listener)
    }

    override fun setOnAdShakeListener(listener: (dis: Int) -> Unit) {
        interactionView?.setOnAdShakeListener(listener)
    }

    override fun setAlertShowing(showing: Boolean) {
        interactionView?.setAlertShowing(showing)
    }


    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Gaining focus resumes the player and restarts shake detection; losing it pauses the
        // player and calls stopSensorIfNotShowing on the interaction view.
        if (hasWindowFocus) {
            onResume()
        } else {
            onPause()
        }
    }

    private fun onResume() {
        try {
            videoView?.resumeForLifecycle()
            interactionView?.resetAndStartShake()
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onResume: ${e.message}")
        }
    }

    private fun onPause() {
        try {
            videoView?.pauseForLifecycle()
            interactionView?.stopSensorIfNotShowing()
            LogUtils.d(TAG, "Activity paused")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onPause: ${e.message}")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "开始销毁插屏广告视图")

        // Teardown resets the interaction view, releases the player and clears both image views
        // through ImageLoader before the listeners are dropped.
        interactionView?.reset()

        videoView?.release()
        videoView = null

        splashCoverView?.let { ImageLoader.clearImage(it) }
        splashLogoView?.let { ImageLoader.clearImage(it) }

        // Nulling renderFinishCallback here turns any report still pending in the gate into a
        // no-op.
        closeListener = null
        renderFinishCallback = null

        LogUtils.d(TAG, "插屏广告视图已销毁")
    }
}
