/*
 * Renders one ad creative and reports, through renderFinishListener, whether rendering worked. A
 * video URL wins: the video plays looping in a fresh AdVideoPlayerView placed in mediaContainer.
 * Otherwise an image URL is loaded into coverImage with Glide. Every success or failure report
 * goes through renderOutcome, which render resets first. Touch-up events are hit-tested against
 * child views to choose close, ad click or nothing, and close is reported once per ad id. Window
 * attach, detach and focus changes pause or resume the player, and destroy releases the player,
 * the image and the listeners.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
 * 信息流广告视频或图片渲染视图（复用 AdVideoPlayerView + 关闭事件去重）
 */
class FeedVideoOrImage3AdRenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdRenderer {

    // 媒体相关视图
    private var mediaContainer: FrameLayout? = null
    /**
     * Shown for image creatives. Hidden when a video render starts, and again on the video's first
     * frame.
     */
    private var coverImage: ImageView? = null
    /**
     * Replaced on each video render. It is released and nulled before new media is shown and in
     * destroy, so at most one player lives in mediaContainer.
     */
    private var videoView: AdVideoPlayerView? = null

    // UI 控件
    private var closeButton: ImageView? = null
    private var soundButton: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var countdownView: TextView? = null
    private var adInfoLayout: LinearLayout? = null

    // 状态
    private var adData: ATFOAdResponse.AdData? = null
    /**
     * Starts true. Each new player copies it as initialMuted, so a later video keeps the last
     * chosen sound state.
     */
    private var muted: Boolean = true

    // 监听器
    private var adClickListener: ((Float, Float) -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    // 去重与渲染完成
    private val reportedEvents = mutableSetOf<String>()
    /**
     * Public, and also set through setOnRenderFinishCallback. It gets false for a missing
     * creative, unusable media or a load failure, and true once the image or video cover is ready.
     */
    var renderFinishListener: ((Boolean) -> Unit)? = null
    /**
     * Reset at the start of each render. Failures are posted with postCancellable, readiness with
     * postWhenAttached, and the video's positive result with postStart.
     */
    private val renderOutcome = ViewPostGate()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val delayedTask = DelayedTaskRunnable()

    private class DelayedTaskRunnable : Runnable {
        override fun run() {
            // Placeholder runnable
        }
    }

    init {
        // Inflating attaches the layout's children to this view, so it must run before initViews
        // looks them up by id.
        View.inflate(context, R.layout.atfo_layout_feed_video_or_image_3_view, this)
        initViews()
    }

    // ======================= 基础 View 初始化 =======================

    private fun initViews() {
        try {
            mediaContainer = findViewById(R.id.fl_media_container)
            coverImage = findViewById(R.id.iv_splash_cover)
            closeButton = findViewById(R.id.iv_close)
            soundButton = findViewById(R.id.iv_sound_control)
            titleView = findViewById(R.id.tv_title)
            contentView = findViewById(R.id.tv_content)
            countdownView = findViewById(R.id.tv_video_countdown)
            adInfoLayout = findViewById(R.id.cl_ad_info)

            // 隐藏一些占位控件
            soundButton?.visibility = View.GONE
            countdownView?.visibility = View.GONE

            // The sound button starts hidden and becomes visible only on a video's first frame.
            // The image path hides it again.
            soundButton?.setOnClickListener { toggleSound() }
            closeButton?.setOnClickListener { onCloseClick() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCloseClick(){
        notifyClose()
    }

    /**
     * Builds the key from adId plus "|close", for example "42|close". The first call per ad
     * records the key, tells the player the page closed, then runs the close listener. Repeats are
     * skipped until destroy clears the set. With no adData, nothing happens.
     */
    private fun notifyClose() {
        val creative = adData ?: return
        val evtKey = creative.adId + "|close"
        if (reportedEvents.contains(evtKey)) {
            LogUtils.d(TAG, "❌ 关闭事件已触发过，跳过重复上报")
            return
        }
        reportedEvents.add(evtKey)
        LogUtils.d(TAG, "❌ 触发信息流广告关闭")
        videoView?.onPageClose()
        closeListener?.invoke()
    }

    // ======================= 视频与媒体控制 =======================

    private fun pauseMedia() {
        try {
            videoView?.pauseForLifecycle()
            mainHandler.removeCallbacks(delayedTask)
            LogUtils.d(TAG, "Activity paused")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onPause: ${e.message}")
        }
    }

    private fun resumeMedia() {
        try {
            videoView?.resumeForLifecycle()
            mainHandler.removeCallbacks(delayedTask)
            LogUtils.d(TAG, "Activity resumed")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onResume: ${e.message}")
        }
    }

    private fun toggleSound() {
        // The icon is chosen after the flip, so becoming muted shows the sound-off icon. Only the
        // current player is changed; later players read muted as their initial state.
        muted = !muted
        val newSoundIcon = if (muted) R.drawable.atfo_icon_sound_off else R.drawable.atfo_icon_sound_on
        soundButton?.setImageResource(newSoundIcon)
        videoView?.setMuted(muted)
    }

    // ======================= 公共 AdRenderer 接口实现 =======================

    override fun render(adData: ATFOAdResponse.AdData, width: Int, height: Int) {
        // adData must be stored before renderCreative, because renderVideo binds this field to the
        // player.
        this.adData = adData
        // Clears the previous render's outcome state before this creative can post a new result.
        renderOutcome.reset()
        // Both sizes positive gives an exact size. Anything else, such as render(ad, 0, 300),
        // gives MATCH_PARENT width and 200dp height. Existing layout params are reused and changed
        // in place.
        val lp = if (width > 0 && height > 0) {
            (layoutParams ?: LayoutParams(width, height)).apply { this.width = width; this.height = height }
        } else {
            (layoutParams ?: LayoutParams(width, height)).apply { this.width = LayoutParams.MATCH_PARENT; this.height = DimensUtils.dp(200) }
        }
        layoutParams = lp
        requestLayout()
        renderCreative(adData.creative)
        try {
            // The creative's title fills contentView and its source fills titleView. A null or
            // empty value leaves the text the view already has.
            adData.creative?.let { c ->
                if (!c.title.isNullOrEmpty()) contentView?.text = c.title
                if (!c.source.isNullOrEmpty()){
                    LogUtils.d(TAG, "渲染Logo 2")
                    titleView?.text = c.source
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Attach and focus gain resume the current player; detach and focus loss pause it. Both are
     * no-ops while no video is showing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeMedia()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseMedia()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) resumeMedia() else pauseMedia()
    }

    /**
     * The player is released here rather than on detach, because renderVideo sets destroyOnDetach
     * to false. Clearing reportedEvents lets a later render of the same ad report close again.
     */
    override fun destroy() {
        LogUtils.d(TAG, "开始销毁数据流广告视图")
        mainHandler.removeCallbacks(delayedTask)
        videoView?.release()
        videoView = null
        coverImage?.let { ImageLoader.clearImage(it) }
        adClickListener = null
        closeListener = null
        reportedEvents.clear()
        LogUtils.d(TAG, "数据流广告视图已销毁")
    }

    override fun setOnAdClickListener(listener: (Float, Float) -> Unit) { adClickListener = listener }
    override fun setOnCloseListener(listener: () -> Unit) { closeListener = listener }
    override fun setOnRenderFinishCallback(listener: (Boolean) -> Unit) { renderFinishListener = listener }

    // ======================= 触摸与点击处理 =======================

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> return true
                MotionEvent.ACTION_UP -> { handleTouchUp(event.x, event.y); return true }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return super.onTouchEvent(event)
    }

    private fun handleTouchUp(x: Float, y: Float) {
        try {
            LogUtils.d(TAG, "🖐️ 信息流广告触摸抬起: ($x, $y)")
            if (adData == null) { LogUtils.w(TAG, "⚠️ adData为空，跳过事件处理"); return }
            // The close hit is checked first, so a touch on the close button never also counts as
            // an ad click.
            if (isTouchInView(x, y, closeButton)) { notifyClose(); return }
            // A touch on the sound button is excluded even where it overlaps the media area. A hit
            // on any one of the four content regions counts as a click.
            val isAdClick = try {
                !isTouchInView(x, y, closeButton) &&
                        !isTouchInView(x, y, soundButton) &&
                        (isTouchInView(x, y, mediaContainer) ||
                                isTouchInView(x, y, coverImage) ||
                                isTouchInView(x, y, contentView) ||
                                isTouchInView(x, y, adInfoLayout)
                                )
            } catch (e: Exception) { e.printStackTrace(); false }
            if (isAdClick) { LogUtils.d(TAG, "🎯 触发广告点击: ($x, $y)"); adClickListener?.invoke(x, y) } else { LogUtils.d(TAG, "❌ 无效点击区域") }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Converts the child's screen position into this view's coordinates and compares it with the
     * event's local x and y, edges included. Example: the child is at screen (100,500), this view
     * at (0,400), and the child is 50 wide. The relative left is then 100, so x from 100 to 150
     * matches. A null view gives false.
     */
    private fun isTouchInView(x: Float, y: Float, view: View?): Boolean = try {
        if (view == null) false else {
            val viewLocation = IntArray(2); view.getLocationOnScreen(viewLocation)
            val parentLocation = IntArray(2); this.getLocationOnScreen(parentLocation)
            val relativeX = viewLocation[0] - parentLocation[0]
            val relativeY = viewLocation[1] - parentLocation[1]
            x >= relativeX && x <= relativeX + view.width && y >= relativeY && y <= relativeY + view.height
        }
    } catch (e: Exception) { e.printStackTrace(); false }

    // ======================= 渲染媒体内容 =======================

    private fun renderCreative(creativeInfo: ATFOAdResponse.CreativeInfo?) {
        // A null creative is reported as a failure right away.
        if (creativeInfo == null) {
            renderOutcome.postCancellable(this) { renderFinishListener?.invoke(false) }
            return
        }
        try {
            LogUtils.d(TAG, "🎯 渲染媒体内容分析:")
            LogUtils.d(TAG, "   📷 image: ${creativeInfo.image?.url}")
            LogUtils.d(TAG, "   🎬 video是否存在: ${creativeInfo.video != null}")
            LogUtils.d(TAG, "   🔗 video URL: ${creativeInfo.video?.url}")

            // When both are usable, the video is chosen and the image URL is ignored.
            val hasVideo = creativeInfo.video != null && !creativeInfo.video?.url.isNullOrEmpty()
            val hasImage = creativeInfo.image != null && !creativeInfo.image?.url.isNullOrEmpty()

            when {
                hasVideo -> { renderVideo(creativeInfo.video?.url); LogUtils.d(TAG, "✅ 选择渲染视频: ${creativeInfo.video?.url}") }
                hasImage -> {
                    // The image path tears down any earlier player and its views, so old video
                    // cannot play behind the new image.
                    videoView?.release(); videoView = null
                    mediaContainer?.removeAllViews()
                    soundButton?.visibility = View.GONE
                    coverImage?.visibility = View.VISIBLE
                    renderImage3(creativeInfo.image?.url, false); LogUtils.d(TAG, "✅ 选择渲染图片: ${creativeInfo.image?.url}")
                }
                else -> { LogUtils.w(TAG, "❌ 没有可渲染的媒体内容"); renderOutcome.postCancellable(this) { renderFinishListener?.invoke(false) } }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun renderVideo(videoUrl: String?) {
        try {
            // 清空媒体容器并隐藏封面
            videoView?.release()
            videoView = null
            mediaContainer?.removeAllViews()
            coverImage?.visibility = View.GONE

            // 创建视频播放器（AdVideoPlayerView）
            val apv = AdVideoPlayerView(context).apply {
                // Keeps the player alive across detach, since this view handles release in
                // renderCreative, renderVideo and destroy.
                destroyOnDetach = false
                looping = true
                initialMuted = this@FeedVideoOrImage3AdRenderView.muted
                coverEnabled = true
                // A cover becoming ready counts as successful rendering. The report is posted only
                // once this view is attached.
                onCoverReady = {
                    renderOutcome.postWhenAttached(
                        this@FeedVideoOrImage3AdRenderView,
                        AdReadyTrueCallback(this@FeedVideoOrImage3AdRenderView)
                    )
                }
                // The first frame replaces the cover and shows the mute control.
                onFirstFrame = {
                    coverImage?.visibility = View.GONE
                    soundButton?.visibility = View.VISIBLE
                    LogUtils.d(TAG, "🎬 首帧渲染完成!")
                }
                // The player's final render result is posted as success or as a cancellable
                // failure, with callback objects built from this view.
                onRenderResult = { ok ->
                    if (ok) renderOutcome.postStart(
                        this@FeedVideoOrImage3AdRenderView,
                        AdReadyTrueCallbackAlt(this@FeedVideoOrImage3AdRenderView)
                    )
                    else renderOutcome.postCancellable(
                        this@FeedVideoOrImage3AdRenderView,
                        AdReadyFalseCallback(this@FeedVideoOrImage3AdRenderView)
                    )
                }
            }
            videoView = apv
            mediaContainer?.addView(apv, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            // 绑定素材，不可用时回调渲染失败
            adData?.let { ad ->
                val ok = apv.bindAd(ad)
                if (!ok) {
                    LogUtils.w(TAG, "❌ 视频素材不可用")
                    renderOutcome.postCancellable(this@FeedVideoOrImage3AdRenderView) {
                        renderFinishListener?.invoke(false)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while building or binding the player is reported as a failure.
            LogUtils.e(TAG, "渲染视频失败: $videoUrl," + e)
            renderOutcome.postCancellable(this@FeedVideoOrImage3AdRenderView) {
                renderFinishListener?.invoke(false)
            }
        }
    }

    /**
     * default set to true would suppress failure reports; every caller here passes false. If
     * coverImage is null, nothing loads and no outcome is posted.
     */
    private fun renderImage3(imageUrl: String?, default: Boolean) {
        coverImage?.let { imageView ->
            try {
                LogUtils.d(TAG, "开始加载封面图片: $imageUrl")
                Glide.with(context).load(imageUrl).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        LogUtils.d(TAG, "封面图片加载失败: $imageUrl")
                        if (!default) {
                            renderOutcome.postCancellable(this@FeedVideoOrImage3AdRenderView) {
                                renderFinishListener?.invoke(false)
                            }
                        }
                        // Returning false lets Glide go on and apply its normal failure handling
                        // to the target.
                        return false
                    }
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        LogUtils.d(TAG, "封面图片加载成功: $imageUrl")
                        renderOutcome.postWhenAttached(this@FeedVideoOrImage3AdRenderView) {
                            renderFinishListener?.invoke(true)
                        }
                        // Returning false lets Glide still set the drawable into the ImageView;
                        // the listener only adds the success report.
                        return false
                    }
                }).transform(CenterCrop()).into(imageView)
            } catch (e: Exception) {
                LogUtils.d(TAG, "封面图片加载失败: $imageUrl")
                e.printStackTrace()
                if (!default) {
                    renderOutcome.postCancellable(this@FeedVideoOrImage3AdRenderView) {
                        renderFinishListener?.invoke(false)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "ATFO_FeedVideoOrImage3AdRenderView"
    }
}
