/*
 * Shows one feed ad: a looping video player when the creative has a video URL, otherwise a
 * center-cropped cover image, plus an info block filled with the app icon, name and introduction.
 * render resizes the view, resets renderOutcome, builds the media, then fills the app info.
 * Success or failure reaches renderFinishListener only through renderOutcome's post calls, made by
 * player callbacks or the image listener. Touch-up events go either to reportClose, which fires
 * once per ad id, or to the ad click listener. Attach, detach and focus changes resume or pause
 * the player; destroy releases it and clears listeners and state.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.overlay.AdRenderer
import com.sollazo.ad.R
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.DimensUtils
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 信息流广告视图：渲染视频或图片素材及应用信息
 */
class FeedVideoOrImageAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), AdRenderer {
    /**
     * Holds the media view: playVideo empties it and adds a new player that fills it, while the
     * image path removes only the old player from it.
     */
    private var mediaContainer: FrameLayout? = null
    private var coverImage: ImageView? = null
    /**
     * Replaced on every video render and set to null on the image path and in destroy; every use
     * checks it for null first.
     */
    private var videoPlayer: AdVideoPlayerView? = null
    private var closeButton: ImageView? = null
    /**
     * Hidden in bindViews and shown only when the player reports its first frame, so image ads
     * never show it.
     */
    private var soundButton: ImageView? = null

    // 唯一信息区：整个区域点击触发广告
    private var adInfoLayout: ConstraintLayout? = null
    private var logoView: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var countdownView: TextView? =
            null // 实际不显示
    /**
     * Starts muted and each sound-button tap flips it; playVideo passes the current value to each
     * new player, so the choice carries over to the next video render.
     */
    private var muted // 默认静音
            = true
    private var adData: ATFOAdResponse.AdData? = null
    private var closeListener: (() -> Unit)? = null
    /**
     * Receives the tap position relative to this view, the same coordinates onTouchEvent reads
     * from the event.
     */
    private var adClickListener: ((Float, Float) -> Unit)? = null
    /**
     * Public, and also set through setOnRenderFinishCallback; every call to it in this view is
     * wrapped in a renderOutcome post call.
     */
    var renderFinishListener: ((Boolean) -> Unit)? = null


    // 事件上报防重
    private val reportedEvents: MutableSet<String> = LinkedHashSet()

    // 视频播放控制
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reset at the start of each render and the only route by which results reach
     * renderFinishListener.
     */
    val renderOutcome: ViewPostGate = ViewPostGate()
    /**
     * The same instance is removed from mainHandler on resume, pause and destroy.
     */
    private val dismissTask = DismissTask()

    /**
     * 主线程延迟任务，生命周期切换与销毁时移除
     */
    private class DismissTask : Runnable {
        override fun run() {
        }
    }


    init {
        // Inflation must come first, because bindViews looks up ids from this layout; a missing id
        // leaves that field null rather than failing.
        inflate(context, R.layout.atfo_layout_feed_video_or_image_2_view, this)
        bindViews()
    }

    /**
     * 声音按钮点击
     */
    private fun onSoundButtonClick(v: View) {
        // The icon and the player are updated from the same flipped value, so they stay in step;
        // with no player, only the flag and icon change.
        muted = !muted
        soundButton?.setImageResource(
                if (muted) R.drawable.atfo_icon_sound_off else R.drawable.atfo_icon_sound_on)
        videoPlayer?.setMuted(muted)
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseButtonClick(v: View) {
        // Sends the button click down the same deduplicated path as a tap on the close area.
        reportClose()
    }


    /**
     * 绑定视图
     */
    fun bindViews() {
        // Any exception while finding or wiring views is printed and swallowed, leaving the
        // remaining fields null.
        try {
            mediaContainer = findViewById(R.id.fl_media_container)
            coverImage = findViewById(R.id.iv_splash_cover)
            closeButton = findViewById(R.id.iv_close)
            soundButton = findViewById(R.id.iv_sound_control)
            adInfoLayout = findViewById(R.id.cl_ad_info)
            logoView = findViewById(R.id.iv_ad_logo)
            val advertiserView = findViewById<TextView>(R.id.tv_go_next)
            titleView = findViewById(R.id.tv_title)
            descriptionView = findViewById(R.id.tv_content)
            countdownView = findViewById(R.id.tv_video_countdown)

            // 默认隐藏声音按钮
            if (soundButton != null) {
                soundButton!!.setVisibility(GONE)
            }

            // 倒计时不显示
            if (countdownView != null) {
                countdownView!!.setVisibility(GONE)
            }

            // 声音按钮点击
            if (soundButton != null) {
                // The buttons' own click listeners consume their taps, so those taps normally do
                // not reach this view's onTouchEvent.
                soundButton!!.setOnClickListener { v -> onSoundButtonClick(v) }
            }

            // 关闭按钮点击
            if (closeButton != null) {
                closeButton!!.setOnClickListener { v -> onCloseButtonClick(v) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * 上报关闭事件
     */
    fun reportClose() {
        // Without ad data there is no id to key on, so nothing is reported and the close listener
        // is not called.
        val data =
                adData ?: return
        // For example, adId "42" gives the key "42|close"; a second call for that ad finds the key
        // and returns before the player or listener is touched.
        val eventKey: String = data.adId + "|close"

        if (reportedEvents.contains(eventKey)) {
            LogUtils.d(TAG, "❌ 关闭事件已触发过，跳过重复上报")
            return
        }

        // The key is added before the player and listener are notified, so a close triggered again
        // from inside those calls is skipped.
        reportedEvents.add(eventKey)
        LogUtils.d(TAG, "❌ 触发信息流广告关闭")

        // 通知播放器页面关闭
        videoPlayer?.onPageClose()

        // 通知外部关闭
        if (closeListener != null) {
            closeListener!!.invoke()
        }
    }


    /**
     * 渲染广告
     * @param adData 广告数据
     * @param widthPx 容器宽度(px) 若<=0则宽度占满、高度200dp
     * @param heightPx 容器高度(px) 若<=0则宽度占满、高度200dp
     */
    override fun render(adData: ATFOAdResponse.AdData, widthPx: Int, heightPx: Int) {
        // Stored first because playVideo reads it to bind the player, and handleTap and
        // reportClose need it.
        this.adData = adData
        // Cleared before renderCreative, which may post a new outcome right away.
        renderOutcome.reset()

        // 若有尺寸参数，按容器尺寸调整 LayoutParams
        if (widthPx > 0 && heightPx > 0) {
            // Both sizes must be positive: 1080 by 600 sets exactly those values, but 1080 by 0
            // falls to the default branch. Existing params are changed in place and reassigned so
            // the change is applied.
            var lp = layoutParams
            if (lp == null) {
                lp = ConstraintLayout.LayoutParams(widthPx, heightPx)
            } else {
                lp!!.width = widthPx
                lp!!.height = heightPx
            }
            layoutParams = lp
            requestLayout()
        } else {
            // 未提供尺寸则默认占满宽度、固定高度
            var lp: ViewGroup.LayoutParams? = layoutParams
            if (lp == null) {
                // Params built here are overwritten on the next two lines, so with 0 by 0 the view
                // ends up match-parent wide and 200 dp high.
                lp = ConstraintLayout.LayoutParams(widthPx, heightPx)
            }
            lp!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = DimensUtils.dp(200) // 兜底高度
            layoutParams = lp
            requestLayout()
        }

        // 根据内容类型渲染媒体
        renderCreative(adData.creative)

        // 渲染应用信息
        val creative: ATFOAdResponse.CreativeInfo? = adData.creative
        // App info is filled after the media has started; each field is set only when non-empty,
        // so an empty name or introduction leaves the text from an earlier render in place.
        if (creative != null) {
            try {
                val appInfo: ATFOAdResponse.AppInfoDetail? = creative.appInfo
                if (appInfo != null) {
                    if (!appInfo.icon.isNullOrEmpty()) {
                        // The logo is made visible only here; if the icon is empty, it keeps
                        // whatever visibility it had.
                        logoView?.let {
                            LogUtils.d(TAG, "渲染Logo 3")
                            it.visibility = View.VISIBLE
                            // The icon load has no listener, so its result never affects
                            // renderOutcome.
                            Glide.with(context).load(appInfo.icon).into(it)
                        }
                    }
                    if (!appInfo.name.isNullOrEmpty()) {
                        LogUtils.d(TAG, "渲染Logo 2")
                        titleView?.text = appInfo.name
                    }
                    if (!appInfo.introduction.isNullOrEmpty()) {
                        descriptionView?.text = appInfo.introduction
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 渲染创意内容
     */
    private fun renderCreative(creative: ATFOAdResponse.CreativeInfo?) {
        // A null creative reports a failed render and returns.
        if (creative == null) {
            // Reports false through postCancellable, the same call this view uses for every
            // failure.
            renderOutcome.postCancellable(this) {
                if (renderFinishListener != null) renderFinishListener!!.invoke(false)
            }
            return
        }

        try {
            // 🎯 严格优先渲染规则：只渲染一种，优先视频
            LogUtils.d(TAG, "🎯 渲染媒体内容分析:")
            LogUtils.d(TAG, "   📷 image: ${creative.image?.url}")
            LogUtils.d(TAG, "   🎬 video是否存在: ${creative.video != null}")
            LogUtils.d(TAG, "   🔗 video URL: ${creative.video?.url}")

            // 根据优先级选择渲染内容
            when {
                // 1. 视频存在且不为空 -> 渲染视频
                !creative.video?.url.isNullOrEmpty() -> {
                    // The branch order sets the priority: a creative with both a video URL and an
                    // image URL plays the video and never loads the image.
                    val videoUrl: String? = creative.video?.url
                    playVideo(videoUrl)
                    LogUtils.d(TAG, "✅ 选择渲染视频: $videoUrl")
                }

                // 2. 视频不存在，图片存在 -> 渲染图片
                !creative.image?.url.isNullOrEmpty() -> {
                    val imageUrl: String? = creative.image?.url
                    // Any player from an earlier video render is released and taken out of the
                    // container, so only the cover image remains.
                    videoPlayer?.let {
                        it.release()
                        mediaContainer?.removeView(it)
                    }
                    videoPlayer = null
                    coverImage?.visibility = VISIBLE
                    // isLogo is false here, so a failed load reports false.
                    loadCoverImage(imageUrl, false)
                    LogUtils.d(TAG, "✅ 选择渲染图片: $imageUrl")
                }

                // 3. 视频不存在，图片不存在 -> 无渲染
                else -> {
                    // Neither URL is usable, so the render fails at once.
                    LogUtils.w(TAG, "❌ 没有可渲染的媒体内容")
                    renderOutcome.postCancellable(this) {
                        if (renderFinishListener != null) renderFinishListener!!.invoke(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频URL
     */
    private fun playVideo(videoUrl: String?) {
        try {
            // 清空容器
            videoPlayer?.release()
            if (mediaContainer != null) {
                mediaContainer!!.removeAllViews()
            }
            if (coverImage != null) {
                coverImage!!.setVisibility(GONE)
            }

            val player = AdVideoPlayerView(context)
            videoPlayer = player
            player.apply {
                // Settings are applied before the player is added and bound, so they are in place
                // when bindAd runs.
                destroyOnDetach = false
                looping = true
                initialMuted = this@FeedVideoOrImageAdView.muted
                coverEnabled = true
                // Cover readiness is posted as success through postWhenAttached, separately from
                // onRenderResult, which can also post success.
                onCoverReady = {
                    renderOutcome.postWhenAttached(this@FeedVideoOrImageAdView) {
                        if (renderFinishListener != null) renderFinishListener!!.invoke(true)
                    }
                }
                // The first frame replaces the cover, and this is the only place the sound button
                // is made visible.
                onFirstFrame = {
                    coverImage?.visibility = GONE
                    if (soundButton != null) soundButton!!.visibility = VISIBLE
                    LogUtils.d(TAG, "🎬 首帧渲染完成!")
                }
                // Success goes through postStart and failure through postCancellable, so the two
                // outcomes use different renderOutcome calls.
                onRenderResult = { isSuccess ->
                    if (isSuccess) renderOutcome.postStart(this@FeedVideoOrImageAdView) {
                        if (renderFinishListener != null) renderFinishListener!!.invoke(true)
                    }
                    else renderOutcome.postCancellable(this@FeedVideoOrImageAdView) {
                        if (renderFinishListener != null) renderFinishListener!!.invoke(false)
                    }
                }
            }
            val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // If the container is missing, the player is still configured and bound but never
            // shown.
            if (mediaContainer != null) mediaContainer!!.addView(player, lp)
            val data = adData
            // render sets adData before this runs; bindAd returning false is reported as a failed
            // render.
            if (data != null && !player.bindAd(data)) {
                LogUtils.w(TAG, "❌ 视频素材不可用")
                renderOutcome.postCancellable(this@FeedVideoOrImageAdView) {
                    if (renderFinishListener != null) renderFinishListener!!.invoke(false)
                }
            }
        } catch (e: Exception) {
            // Any exception while building the player reports false and logs the URL.
            LogUtils.e(TAG, "渲染视频失败: $videoUrl,$e")
            renderOutcome.postCancellable(this@FeedVideoOrImageAdView) { if (renderFinishListener != null) renderFinishListener!!.invoke(false) }
        }
    }

    /**
     * 加载封面图片
     */
    private fun loadCoverImage(imageUrl: String?, isLogo: Boolean) {
        // Without the cover view no load starts and nothing is reported, so the render-finish
        // listener is not called for this image.
        if (coverImage == null) {
            return
        }
        try {
            LogUtils.d(TAG, "开始加载封面图片: $imageUrl")
            // Both callbacks return false, so after logging and posting, Glide still sets the
            // drawable or runs its own failure handling on the target.
            Glide.with(context).load(imageUrl).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?,
                                          target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    LogUtils.d(TAG, "封面图片加载失败: $imageUrl")
                    // 图片加载失败时，调用失败回调
                    if (!isLogo) {
                        // Only non-logo loads report failure, while success is posted either way.
                        renderOutcome.postCancellable(this@FeedVideoOrImageAdView) {
                            if (renderFinishListener != null) renderFinishListener!!.invoke(false)
                        }
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any,
                                             target: Target<Drawable?>?, dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    LogUtils.d(TAG, "封面图片加载成功: $imageUrl")
                    // 图片加载成功时，调用成功回调
                    renderOutcome.postWhenAttached(this@FeedVideoOrImageAdView) {
                        if (renderFinishListener != null) renderFinishListener!!.invoke(true)
                    }
                    return false
                }
            }).transform(CenterCrop()).into(coverImage!!)
        } catch (e: Exception) {
            // Catches errors raised while building the request and reports them like a failed
            // load.
            LogUtils.d(TAG, "封面图片加载失败: $imageUrl")
            e.printStackTrace()
            if (!isLogo) {
                renderOutcome.postCancellable(this@FeedVideoOrImageAdView) {
                    if (renderFinishListener != null) renderFinishListener!!.invoke(false)
                }
            }
        }
    }

    /**
     * 生命周期：恢复播放
     */
    private fun onActivityResumed() {
        // Reached from both attach and focus gain, so the player may be asked to resume twice in a
        // row; errors are only logged.
        try {
            if (videoPlayer != null) {
                videoPlayer!!.resumeForLifecycle()
            }

            mainHandler.removeCallbacks(dismissTask)

            LogUtils.d(TAG, "Activity resumed")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onResume: " + e.message)
        }
    }

    /**
     * 生命周期：暂停播放
     */
    private fun onActivityPaused() {
        // Reached from detach and from focus loss, so a dialog taking window focus also pauses
        // playback.
        try {
            if (videoPlayer != null) {
                videoPlayer!!.pauseForLifecycle()
            }

            mainHandler.removeCallbacks(dismissTask)
            LogUtils.d(TAG, "Activity paused")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onPause: " + e.message)
        }
    }

    /**
     * 设置广告点击监听(视图级点击)
     */
    override fun setOnAdClickListener(listener: ((Float, Float) -> Unit)) {
        this.adClickListener = listener
    }

    /**
     * 设置关闭监听
     */
    override fun setOnCloseListener(listener: (() -> Unit)) {
        this.closeListener = listener
    }

    /**
     * 设置渲染完成监听
     */
    override fun setOnRenderFinishCallback(listener: ((Boolean) -> Unit)) {
        this.renderFinishListener = listener
    }

    /**
     * 销毁视图，清理资源
     */
    override fun destroy() {
        // Releases the player before dropping the reference; clearing reportedEvents lets a later
        // render of the same ad id report close again.
        LogUtils.d(TAG, "开始销毁数据流广告视图")

        // 停止所有待处理的任务
        mainHandler.removeCallbacks(dismissTask)

        // 清理视频播放器
        if (videoPlayer != null) {
            videoPlayer!!.release()
        }
        videoPlayer = null

        // 清理图片资源
        if (coverImage != null) {
            ImageLoader.clearImage(coverImage!!)
        }

        // 清理回调
        closeListener = null
        adClickListener = null

        // 清理状态
        reportedEvents.clear()

        LogUtils.d(TAG, "数据流广告视图已销毁")
    }

    /**
     * Attach and detach drive resume and pause, alongside window focus changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 调用无参生命周期方法
        onActivityResumed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 调用无参生命周期方法
        onActivityPaused()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                // Claiming the down event is what lets this view receive the matching up event;
                // without it, taps would never reach handleTap.
                MotionEvent.ACTION_DOWN -> return true
                // Any up event counts as a tap, wherever the finger went down; the coordinates are
                // relative to this view.
                MotionEvent.ACTION_UP -> {
                    handleTap(event.x, event.y)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Other actions, and any action that threw, go to ConstraintLayout's default handling.
        return super.onTouchEvent(event)
    }


    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // 调用无参生命周期方法
        if (hasWindowFocus) {
            onActivityResumed()
        } else {
            onActivityPaused()
        }
    }

    /**
     * 处理触摸/点击事件
     */
    private fun handleTap(adX: Float, adY: Float) {
        try {
            LogUtils.d(TAG, "🖐️ 信息流广告触摸抬起: ($adX, $adY)")

            // 验证广告数据是否存在
            if (adData == null) {
                // Taps before the first render are ignored.
                LogUtils.w(TAG, "⚠️ adData为空，跳过事件处理")
                return
            }

            // 先检查是否点击关闭按钮
            if (isPointInView(adX, adY, closeButton)) {
                // Close is checked first, so a tap on it never also counts as an ad click.
                reportClose()
                return
            }

            // 非跳过区域的点击才作为广告跳转处理（且必须在广告区域内）
            val isInAdArea: Boolean = try {
                (!isPointInView(adX, adY, closeButton) &&
                        !isPointInView(adX, adY, soundButton) &&
                        (isPointInView(adX, adY, mediaContainer) ||
                                isPointInView(adX, adY, coverImage) ||
                                isPointInView(adX, adY, adInfoLayout))) // 跳过区域除外
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

            // A tap counts only if it misses both buttons and lands in the media container, cover
            // image or info block; a tap anywhere else in this view only logs.
            if (isInAdArea) {
                LogUtils.d(TAG, "🎯 触发广告点击: (" + adX + ", " + adY + ")")

                // 触发广告点击
                if (adClickListener != null) {
                    adClickListener!!.invoke(adX, adY)
                }
            } else {
                LogUtils.d(TAG, "❌ 无效点击区域")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 检查触摸点是否在指定View区域内
     */
    private fun isPointInView(touchX: Float, touchY: Float, view: View?): Boolean {
        // A missing view never contains a point, so null buttons or areas simply drop out of the
        // checks.
        if (view == null) {
            return false
        }

        try {
            // 获取View的位置信息
            val location: IntArray = intArrayOf(0, 0)
            // The child and this view are both located in screen coordinates, and subtracting
            // gives the child's box relative to this view. Example: this view at screen (0, 300)
            // and a 40 by 40 close button at (680, 320) give the box 680..720 by 20..60, so a tap
            // at (700, 40) hits it.
            view.getLocationOnScreen(location)

            // 获取容器的位置信息
            val containerLocation: IntArray = intArrayOf(0, 0)
            this.getLocationOnScreen(containerLocation)

            // 转换为容器相对位置
            val viewLeft: Int = location.get(0) - containerLocation.get(0)
            val viewTop: Int = location.get(1) - containerLocation.get(1)
            // Bounds are inclusive on every side, so a tap exactly on the right or bottom edge
            // still counts.
            val viewRight: Int = viewLeft + view.getWidth()
            val viewBottom: Int = viewTop + view.getHeight()

            // 检查触摸点是否在View区域内
            return touchX >= viewLeft && touchX <= viewRight && touchY >= viewTop && touchY <= viewBottom
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    companion object {
        /**
         * Tag for every log line from this view.
         */
        const val TAG: String =
                "ATFO_FeedVideoOrImage2AdRenderView"
    }
}
