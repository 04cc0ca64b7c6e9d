/*
 * Shows one interstitial ad as either a looping video or a static image, and reports through
 * renderFinishCallback whether it rendered. bindAd drops any previous player, resets renderQueue
 * and hands the data to the interaction overlay. renderMedia then picks video over image, and each
 * result it reports directly, success or failure, is posted through renderQueue rather than
 * invoked at once. Window focus pauses and resumes the player and the shake sensor; detaching
 * releases the player, clears images and drops both listeners. Click, shake, slide and tap
 * listeners are only passed on to the interaction overlay.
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

/**
 * 插屏广告视图
 */
class InterstitialImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdInteractionView {
    private var coverImage: ImageView? = null
    private var mediaContainer: FrameLayout? = null
    private var videoView: AdVideoPlayerView? = null
    private var closeButton: ImageView? = null
    private var logoImage: ImageView? = null
    private var logoText: TextView? = null
    private var soundControl: ImageView? = null
    private var interactionView: InterstitialInteractionView? = null

    /**
     * Kept across ads: each new player takes it as initialMuted, so a mute toggle during one ad
     * carries into the next ad bound to this view.
     */
    private var muted = true  // 默认静音
    private var adData: ATFOAdResponse.AdData? = null

    private var closeListener: (() -> Unit)? = null

    /**
     * Every render result this class posts goes through this gate, and bindAd resets it before
     * each new ad is rendered.
     */
    val renderQueue = ViewPostGate()

    init {
        View.inflate(context, R.layout.atfo_layout_interstitial_img_view, this)
        bindViews()
    }

    /**
     * 初始化视图
     */
    private fun bindViews() {
        // A failure while looking up or wiring views is only printed, leaving the affected fields
        // null; every later use goes through ?., so a missing view just disables its feature.
        try {
            // 初始化基础视图
            coverImage = findViewById(R.id.iv_splash_cover)
            closeButton = findViewById(R.id.iv_close)
            mediaContainer = findViewById(R.id.fl_media_container)
            logoImage = findViewById(R.id.iv_splash_logo)
            logoText = findViewById(R.id.tv_splash_logo)
            interactionView = findViewById(R.id.interaction_view)

            // 设置声音控制
            soundControl = findViewById(R.id.iv_sound_control)
            soundControl?.setOnClickListener { v -> toggleSound(v) }
            closeButton?.setOnClickListener { v -> handleCloseClick(v) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindAd(adData: ATFOAdResponse.AdData) {
        // 清理上一个广告的视频资源
        videoView?.release()
        videoView = null

        this.adData = adData
        // Reset comes before renderMedia, because renderMedia can post a result straight away, for
        // example for a null creative.
        renderQueue.reset()

        interactionView?.setAdData(adData)
        LogUtils.d(TAG, "开始渲染插屏广告: ${adData.adId}")

        renderMedia(adData.creative)

        interactionView?.startShakeIfWindowFocused()
    }

    /**
     * 渲染媒体内容
     */
    private fun renderMedia(creative: ATFOAdResponse.CreativeInfo?) {
        // A null creative is reported as a failure rather than leaving the host without a result.
        if (creative == null) {
            renderQueue.postCancellable(this) { renderFinishCallback?.invoke(false) }
            return
        }
        try {
            LogUtils.d(TAG, "🎯 渲染媒体内容分析:")
            LogUtils.d(TAG, "   📷 image: ${creative.image?.url}")
            LogUtils.d(TAG, "   🎬 video是否存在: ${creative.video != null}")
            LogUtils.d(TAG, "   🔗 video URL: ${creative.video?.url}")

            // 优先渲染视频，其次图片
            val message = when {
                // Video wins when both are present: a creative with a non-empty video URL and an
                // image URL plays the video, and the image is used only when the video URL is null
                // or empty.
                creative.video?.url?.isNotEmpty() == true -> {
                    val videoUrl = creative.video.url
                    soundControl?.visibility = VISIBLE  // 显示声音控制按钮
                    mediaContainer?.visibility = VISIBLE
                    playVideo(videoUrl)
                    "✅ 选择渲染视频: $videoUrl"
                }

                creative.image?.url?.isNotEmpty() == true -> {
                    val imageUrl = creative.image.url
                    // 隐藏视频容器
                    mediaContainer?.visibility = GONE
                    coverImage?.visibility = VISIBLE
                    // 显示封面图
                    try {
                        coverImage?.let {
                            // The image result is left to GlideRenderListener, so this branch
                            // posts nothing to renderQueue itself.
                            Glide.with(context).load(imageUrl)
                                .listener(GlideRenderListener(false, this))
                                .into(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "✅ 选择渲染图片: $imageUrl"
                }

                else -> {
                    // Both URLs are null or empty, so a failure is posted and the return skips the
                    // log line after the when.
                    LogUtils.w(TAG, "❌ 没有可渲染的媒体内容")
                    // 回调渲染失败
                    renderQueue.postCancellable(this) {
                        renderFinishCallback?.invoke(false)
                    }
                    return
                }
            }

            LogUtils.d(TAG, message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 显示 logo 文字  */
    fun showLogoText() {
        logoText?.visibility = VISIBLE
        logoText?.visibility = VISIBLE
    }

    /**
     * 播放视频
     */
    private fun playVideo(videoUrl: String) {
        try {
            // 移除之前的视频视图
            mediaContainer?.removeAllViews()
            // 隐藏封面图
            coverImage?.visibility = GONE

            // Looping, fit-to-width scaling, mute state and cover are all set before the player is
            // bound to the ad.
            val player = AdVideoPlayerView(context)
            videoView = player
            player.looping = true
            player.setScalingMode(ScalingMode.FIT_WIDTH)
            player.initialMuted = muted
            player.coverEnabled = true

            // 渲染信号到达回调
            player.onCoverReady = {
                showLogoText()
                renderQueue.postWhenAttached(this) { renderFinishCallback?.invoke(true) }
            }

            // 首帧渲染完成回调
            player.onFirstFrame = {
                coverImage?.visibility = GONE
                LogUtils.d(TAG, "🎬 首帧渲染完成!")
            }

            // 视频准备完成回调
            player.onRenderResult = { success ->
                if (success) {
                    // Second success path: onCoverReady above also reports success, through
                    // postWhenAttached, so success can be reported both from the cover and from
                    // the prepared video.
                    showLogoText()
                    renderQueue.postStart(this) {
                        renderFinishCallback?.invoke(true)
                    }
                } else {
                    // A failed prepare goes through postCancellable, the same call used by every
                    // failure path in this class.
                    renderQueue.postCancellable(this) {
                        renderFinishCallback?.invoke(false)
                    }
                }
            }

            mediaContainer?.addView(
                player,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            // 绑定广告数据
            if (adData?.let { player.bindAd(it) } == false) {
                // Reached only when player.bindAd returns false; if adData were null, the let
                // yields null, which does not equal false, so no failure is posted.
                LogUtils.w(TAG, "❌ 视频素材不可用")
                renderQueue.postCancellable(this) { renderFinishCallback?.invoke(false) }
            }
        } catch (e: Exception) {
            // Any exception while building, configuring, adding or binding the player is turned
            // into a failure result.
            LogUtils.e(TAG, "渲染视频失败: $videoUrl,$e")
            renderQueue.postCancellable(this) { renderFinishCallback?.invoke(false) }
        }
    }

    //--------------------------------------------------接口
    var renderFinishCallback: ((Boolean) -> Unit)? = null

    override fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    /**
     * Sets the same property the public var exposes; the posted lambdas read it when they run, not
     * when posted, so a later replacement, or the null set on detach, applies to results still
     * pending.
     */
    override fun setOnRenderFinishCallback(listener: (Boolean) -> Unit) {
        renderFinishCallback = listener
    }

    override fun setAlertShowing(showing: Boolean) {
        interactionView?.setAlertShowing(showing)
    }

    override fun setOnUnhandledTapListener(listener: ((Float, Float) -> Boolean)?) {
        interactionView?.setOnUnhandledTapListener(listener)
    }

    override fun setOnAdClickListener(listener: (Float, Float) -> Unit) {
        interactionView?.setOnAdClickListener(listener)
    }

    override fun setOnAdShakeListener(listener: (Int) -> Unit) {
        interactionView?.setOnAdShakeListener(listener)
    }

    override fun setOnAdSlideListener(listener: (Int) -> Unit) {
        interactionView?.setOnAdSlideListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "开始销毁插屏广告视图")

        // 复位交互视图
        interactionView?.reset()

        // 释放视频资源
        videoView?.release()
        videoView = null
        coverImage?.let { ImageLoader.clearImage(it) }
        logoImage?.let { ImageLoader.clearImage(it) }

        // 清理监听器的引用
        closeListener = null
        // After this, results still queued find renderFinishCallback null and invoke nothing.
        renderFinishCallback = null

        LogUtils.d(TAG, "插屏广告视图已销毁")
    }

    //--------------------------------------------------窗口可以影响动态效果
    private fun resumeAd() {
        try {
            // With no ad bound, videoView is null and only the shake sensor is restarted.
            videoView?.resumeForLifecycle()

            // 恢复晃动传感器
            interactionView?.resetAndStartShake()
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onResume: ${e.message}")
        }
    }

    private fun pauseAd() {
        try {
            // 暂停所有媒体播放
            videoView?.pauseForLifecycle()

            // 暂停晃动传感器
            interactionView?.stopSensorIfNotShowing()

            LogUtils.d(TAG, "Activity paused")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onPause: ${e.message}")
        }
    }

    /**
     * Focus drives playback: losing window focus pauses video and shake, and regaining it resumes
     * both.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // 获得焦点时恢复，失去焦点时暂停
        if (hasWindowFocus) resumeAd()
        else pauseAd()
    }

    /**
     * 切换声音
     */
    private fun toggleSound(v: View) {
        try {
            // The flipped field drives the icon, the current player and the initialMuted of
            // players created later.
            muted = !muted

            // 更新图标
            val iconRes = if (muted) R.drawable.atfo_icon_sound_off else R.drawable.atfo_icon_sound_on
            soundControl?.setImageResource(iconRes)

            // 应用到当前视频
            videoView?.setMuted(muted)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理关闭按钮点击
     */
    private fun handleCloseClick(v: View) {
        // The player is told of the close before the host's listener is invoked.
        videoView?.onPageClose()
        closeListener?.invoke()
    }

    companion object {
        private const val TAG = "ATFO_InterstitialAdRenderView"
    }
}
