/*
 * Shows an interstitial ad from a layout inflated at construction, with either a looping video or
 * a center-cropped image plus a combined title and description text. Each bindAd call releases the
 * previous player, resets renderStateTracker and then renders, so render outcomes reach
 * renderFinishCallback only through posts on that gate. Window focus changes pause and resume the
 * player and the shake sensor. Detaching releases the player, clears both images and drops the
 * host's callbacks. Most listener setters pass through to the interaction view.
 */
package com.sollazo.ad.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.overlay.AdInteractionView
import com.sollazo.ad.R
import com.sollazo.ad.model.ATFOAdResponse.AdData
import com.sollazo.ad.model.ATFOAdResponse.CreativeInfo
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

@SuppressLint("SetTextI18n")
class InterstitialAdRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdInteractionView {

    /**
     * View references stay null if their lookup throws inside bindViews, which is why every later
     * use goes through a safe call.
     */
    private var coverImage: ImageView? = null
    private var mediaContainer: FrameLayout? = null
    /**
     * A new player is built for each video bind and released both in bindAd and on detach, so at
     * most one player is held.
     */
    private var videoPlayer: AdVideoPlayerView? = null
    private var closeButton: ImageView? = null
    private var logoImage: ImageView? = null
    private var logoText: TextView? = null
    private var soundControl: ImageView? = null
    private var adTextView: TextView? = null
    private var interactionView: InterstitialInteractionView? = null

    /**
     * Starts muted and survives rebinds: the sound toggle flips it and renderVideo passes it as
     * initialMuted, so a new player keeps the user's last choice.
     */
    private var muted = true
    /**
     * Must be set before renderMedia runs, because renderVideo reads it to bind the player.
     */
    private var adData: AdData? = null
    private var closeListener: (() -> Unit)? = null
    /**
     * Receives false on every failure path here and is nulled on detach, after which results are
     * dropped.
     */
    var renderFinishCallback: ((Boolean) -> Unit)? = null
    /**
     * Every render result is posted through this gate, and bindAd resets it before each new ad
     * renders.
     */
    val renderStateTracker = ViewPostGate()

    /**
     * Inflating into this view must come before bindViews, since the lookups search the inflated
     * children.
     */
    init {
        inflate(context, R.layout.atfo_layout_interstitial_dialog_view, this)
        bindViews()
    }

    /**
     * Called from the video cover-ready and render-success callbacks, so the logo appears only
     * once there is media to brand.
     */
    internal fun showLogo() {
        logoImage?.visibility = VISIBLE
        logoText?.visibility = VISIBLE
    }

    private fun bindViews() {
        try {
            coverImage = findViewById(R.id.iv_splash_cover)
            closeButton = findViewById(R.id.iv_close)
            mediaContainer = findViewById(R.id.fl_media_container)
            logoImage = findViewById(R.id.iv_splash_logo)
            logoText = findViewById(R.id.tv_splash_logo)
            soundControl = findViewById(R.id.iv_sound_control)
            adTextView = findViewById(R.id.text_container)

            interactionView = findViewById(R.id.interaction_view)

            // The player is told about the close before the host's listener runs, which may
            // dismiss the page.
            closeButton?.setOnClickListener {
                videoPlayer?.onPageClose()
                closeListener?.invoke()
            }

            // Tapping from the default muted state sets muted to false and shows the sound-on
            // icon, and the same flag is then applied to the player so the icon and the audio
            // agree.
            soundControl?.setOnClickListener {
                try {
                    muted = !muted
                    val iconRes = if (muted) {
                        R.drawable.atfo_icon_sound_off
                    } else {
                        R.drawable.atfo_icon_sound_on
                    }
                    soundControl?.setImageResource(iconRes)
                    videoPlayer?.setMuted(muted)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters: the old player is freed and the gate reset before any result for the new ad
     * can be posted.
     */
    override fun bindAd(adData: AdData) {
        videoPlayer?.release()
        videoPlayer = null

        this.adData = adData
        renderStateTracker.reset()
        interactionView?.setAdData(adData)

        LogUtils.d(TAG, "开始渲染插屏广告: ${adData.adId}")

        // Text is bound whatever the media outcome, so the copy shows even when rendering reports
        // failure.
        renderMedia(adData.creative)
        bindTexts(adData)

        // Shaking starts here only if the window already has focus; otherwise the focus gain in
        // onWindowFocusChanged starts it through resumeAd.
        interactionView?.startShakeIfWindowFocused()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "开始销毁插屏广告视图")
        // The interaction view is reset first, and the player and image loads are cleared after
        // it, so nothing keeps playing or loading into a detached view.
        interactionView?.reset()

        videoPlayer?.release()
        videoPlayer = null
        coverImage?.let { ImageLoader.clearImage(it) }
        logoImage?.let { ImageLoader.clearImage(it) }

        // Clearing the callbacks lets the view stop holding the host's lambdas after teardown.
        closeListener = null
        renderFinishCallback = null
        LogUtils.d(TAG, "插屏广告视图已销毁")
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) resumeAd() else pauseAd()
    }

    /**
     * Errors are logged rather than thrown, because focus callbacks must not crash the host.
     */
    fun pauseAd() {
        try {
            videoPlayer?.pauseForLifecycle()
            interactionView?.stopSensorIfNotShowing()
            LogUtils.d(TAG, "Activity paused")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onPause: ${e.message}")
        }
    }

    fun resumeAd() {
        try {
            videoPlayer?.resumeForLifecycle()
            interactionView?.resetAndStartShake()
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onResume: ${e.message}")
        }
    }

    override fun setAlertShowing(showing: Boolean) {
        interactionView?.setAlertShowing(showing)
    }

    override fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun setOnRenderFinishCallback(listener: (Boolean) -> Unit) {
        renderFinishCallback = listener
    }

    /**
     * These setters forward to interactionView; if it was not found in the layout, the listener is
     * silently ignored.
     */
    override fun setOnAdShakeListener(listener: (Int) -> Unit) {
        interactionView?.setOnAdShakeListener(listener)
    }

    override fun setOnAdSlideListener(listener: (Int) -> Unit) {
        interactionView?.setOnAdSlideListener(listener)
    }

    override fun setOnAdClickListener(listener: (x: Float, y: Float) -> Unit) {
        interactionView?.setOnAdClickListener(listener)
    }

    override fun setOnUnhandledTapListener(listener: ((x: Float, y: Float) -> Boolean)?) {
        interactionView?.setOnUnhandledTapListener(listener)
    }

    /**
     * A missing creative is posted as a failed render instead of leaving the host waiting.
     */
    private fun renderMedia(info: CreativeInfo?) {
        if (info == null) {
            renderStateTracker.postCancellable(this) { renderFinishCallback?.invoke(false) }
            return
        }

        try {
            LogUtils.d(TAG, "🎯 渲染媒体内容分析:")
            LogUtils.d(TAG, "   📷 image: ${info.image?.url}")
            LogUtils.d(TAG, "   🎬 video是否存在: ${info.video != null}")
            LogUtils.d(TAG, "   🔗 video URL: ${info.video?.url}")

            // A video takes precedence over a static image
            if (!info.video?.url.isNullOrEmpty()) {
                // The sound control is only made visible on the video path.
                soundControl?.visibility = VISIBLE
                renderVideo(info.video?.url)
                LogUtils.d(TAG, "✅ 选择渲染视频: ${info.video?.url}")
            } else if (!info.image?.url.isNullOrEmpty()) {
                // On the image path no result is posted here; the outcome is left to
                // GatedImageLoadListener attached to the Glide request.
                val imgUrl = info.image?.url
                try {
                    coverImage?.let { imView ->
                        imView.visibility = VISIBLE
                        Glide.with(context)
                            .load(imgUrl)
                            .listener(GatedImageLoadListener(false, this))
                            .transform(CenterCrop())
                            .into(imView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtils.d(TAG, "✅ 选择渲染图片: ${info.image?.url}")
            } else {
                // With neither a video URL nor an image URL, the render is reported as failed.
                LogUtils.w(TAG, "❌ 没有可渲染的媒体内容")
                renderStateTracker.postCancellable(this) {
                    renderFinishCallback?.invoke(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun renderVideo(videoUrl: String?) {
        try {
            // Old player views are removed and the static cover hidden, so only the new player
            // occupies the media area.
            mediaContainer?.removeAllViews()
            coverImage?.visibility = GONE

            val player = AdVideoPlayerView(context)
            videoPlayer = player
            player.apply {
                looping = true
                setScalingMode(ScalingMode.ZOOM)
                // Taking the shared flag keeps a rebound video at the current mute state.
                initialMuted = muted
                coverEnabled = true
                // The cover being ready already counts as a shown ad: the logo appears and a
                // success action is posted once the view is attached.
                onCoverReady = {
                    showLogo()
                    renderStateTracker.postWhenAttached(
                        this@InterstitialAdRenderView,
                        VideoReadySuccessAction(this@InterstitialAdRenderView)
                    )
                }
                // The cover is hidden again here in case it was made visible after renderVideo hid
                // it.
                onFirstFrame = {
                    coverImage?.visibility = GONE
                    LogUtils.d(TAG, "🎬 首帧渲染完成!")
                }
                // The final result picks the success or the failure action, each posted through
                // the gate with a different post method.
                onRenderResult = { success ->
                    if (success) {
                        showLogo()
                        renderStateTracker.postStart(
                            this@InterstitialAdRenderView,
                            VideoReadySuccessAction2(this@InterstitialAdRenderView)
                        )
                    } else {
                        renderStateTracker.postCancellable(
                            this@InterstitialAdRenderView,
                            VideoReadyFailureAction(this@InterstitialAdRenderView)
                        )
                    }
                }
            }
            // The player fills the media container in both dimensions.
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            mediaContainer?.addView(player, lp)

            adData?.let {
                // A player that refuses the ad data produces a failed render; if adData is null
                // the player is left unbound and no result is posted here.
                if (!player.bindAd(it)) {
                    LogUtils.w(TAG, "❌ 视频素材不可用")
                    renderStateTracker.postCancellable(this) {
                        renderFinishCallback?.invoke(false)
                    }
                }
            }

        } catch (e: Exception) {
            // Any exception while building the player is logged and reported as a failed render.
            LogUtils.e(TAG, "渲染视频失败: $videoUrl,$e")
            renderStateTracker.postCancellable(this) {
                renderFinishCallback?.invoke(false)
            }
        }
    }

    /**
     * A title of "Sale" with a description of "Today" yields "Sale\nToday"; with only one present,
     * that text is shown alone; with both null or empty, the text becomes "".
     */
    private fun bindTexts(data: AdData) {
        try {
            val title = data.creative?.title
            val desc = data.creative?.description

            adTextView?.let { textView ->
                val combinedText = when {
                    title.isNullOrEmpty().not() && desc.isNullOrEmpty().not() -> "$title\n$desc"
                    title.isNullOrEmpty().not() -> title
                    desc.isNullOrEmpty().not() -> desc
                    else -> ""
                }
                textView.text = combinedText
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "ATFO_InterstitialAdRenderView"
    }
}
