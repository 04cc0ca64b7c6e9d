/*
 * Shows a feed ad that plays the creative's video when it has a video URL, and otherwise loads its
 * image with Glide, then fills in the app icon, name and introduction. render() sets the size and
 * picks the media. The player callbacks or the Glide listener then report the outcome through
 * renderOutcome, which render() resets on every call. Attaching, detaching and window focus
 * changes resume or pause the current player. A touch lifted over the close button closes the ad,
 * and one over the media area outside both buttons goes to the click listener with its
 * coordinates.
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
 * 信息流视频或图片广告渲染视图
 * 
 * 功能特性：
 * - 支持自动播放的视频广告
 * - 支持静态图片广告
 * - 支持静音/取消静音切换
 * - 支持点击交互处理
 * - 支持关闭按钮
 * - 使用 Glide 加载图片
 */
@Suppress("unused")
class FeedVideoOrImageAdRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdRenderer {

    //  UI 组件
    private var mediaContainer: FrameLayout? = null
    /**
     * Each renderVideo call creates a new player. It is released before being replaced, by
     * renderImage4 or by destroy(), and is null while an image or nothing is shown.
     */
    private var videoPlayer: AdVideoPlayerView? = null
    /**
     * Visible only on the image path. isTouchInside also uses its bounds as an ad-click area.
     */
    private var coverImage: ImageView? = null
    private var closeButton: ImageView? = null
    /**
     * Starts GONE in initViews and becomes visible only in the player's onFirstFrame callback, so
     * image ads never show it.
     */
    private var soundControl: ImageView? = null
    private var adLogo: ImageView? = null
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var countdownText: TextView? = null  // 倒计时数字


    // 数据
    private var adData: ATFOAdResponse.AdData? = null
    /**
     * Invoked by close() at most once per adId while reportedEvents still holds that ad's key.
     * destroy() clears it.
     */
    private var closeListener: (() -> Unit)? = null
    /**
     * Receives the lift coordinates relative to this view, as onTouchEvent reads them.
     */
    private var adClickListener: ((Float, Float) -> Unit)? = null
    /**
     * Public, and also set by setOnRenderFinishCallback. Every direct invoke sits inside a
     * renderOutcome post, and the only one passing true is the image path's onResourceReady.
     */
    var renderFinishCallback: ((Boolean) -> Unit)? = null

    // 尺寸信息
    private var renderWidth: Int = 0
    /**
     * render() stores both dimensions unchanged, even when they are zero or negative, and
     * renderImage4 passes them to Glide's override().
     */
    private var renderHeight: Int = 0

    // 静音状态（默认静音）
    private var muted = true

    // 事件上报防抖：记录已上报的事件，避免重复上报
    private val reportedEvents = mutableSetOf<String>()

    // 渲染结果回调的投递
    private val renderOutcome = ViewPostGate()


    // 主线程 Handler
    private val handler = Handler(Looper.getMainLooper())
    private val placeholderTask = EmptyRunnable()

    private class EmptyRunnable : Runnable {
        override fun run() {
            // Placeholder runnable
        }
    }

    /**
     * The layout is inflated into this view before initViews looks up its children, so the
     * references exist from construction on.
     */
    init {
        //  加载布局
        inflate(context, R.layout.atfo_layout_feed_video_or_image_view, this)
        initViews()
    }


    /**
     * 渲染广告内容
     * @param adData 广告数据（包含 AdInfo）
     * @param width 目标宽度
     * @param height 目标高度
     */
    override fun render(adData: ATFOAdResponse.AdData, width: Int, height: Int) {
        // Assigned before renderCreative because renderVideo binds the player from this field, and
        // handleTouchAt ignores touches while it is null.
        this.adData = adData
        // Reset before renderCreative, so it comes ahead of every result the new creative posts.
        this.renderOutcome.reset()
        this.renderWidth = width
        this.renderHeight = height

        // 设置视图尺寸
        if (width > 0 && height > 0) {
            // Both dimensions must be positive to be used. Existing layout params keep their type,
            // and only width and height change. Example: render(ad, 720, 400) gives 720×400, while
            // render(ad, 720, 0) takes the else branch and gets MATCH_PARENT by 200dp.
            layoutParams = (layoutParams ?: ConstraintLayout.LayoutParams(width, height)).apply {
                this.width = width
                this.height = height
            }
        } else {
            // The fallback constructor arguments are overwritten at once, so a non-positive size
            // never reaches the layout.
            layoutParams = (layoutParams ?: ConstraintLayout.LayoutParams(width, height)).apply {
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = DimensUtils.dp(200)
            }
        }
        requestLayout()

        // The app info below is filled in whatever renderCreative picks or reports.
        renderCreative(adData.creative)

        // 加载应用信息（图标、名称、简介）
        try {
            // Each field is applied only when non-empty, so a missing or empty value leaves that
            // view as it was. An exception here is printed and never reaches renderFinishCallback.
            val appInfo = adData.creative?.appInfo
            appInfo?.icon?.let {
                if (it.isNotEmpty() && adLogo != null) {
                    LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "渲染Logo 3")
                    adLogo!!.visibility = VISIBLE
                    Glide.with(context)
                        .load(appInfo.icon)
                        .into(adLogo!!)
                }
            }
            appInfo?.name?.let {
                if (it.isNotEmpty()) {
                    LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "渲染Logo 2")
                    titleText?.text = appInfo.name
                }
            }
            appInfo?.introduction?.let {
                if (it.isNotEmpty()) {
                    contentText?.text = appInfo.introduction
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }




    /**
     * 初始化视图引用
     */
    private fun initViews() {
        // A failed lookup is printed and leaves the remaining references null. Every use of them
        // checks for null first.
        try {
            // 获取视图引用
            mediaContainer = findViewById(R.id.fl_media_container)
            coverImage = findViewById(R.id.iv_splash_cover)
            closeButton = findViewById(R.id.iv_close)
            soundControl = findViewById(R.id.iv_sound_control)
            adLogo = findViewById(R.id.iv_ad_logo)
            findViewById<TextView>(R.id.tv_go_next)
            titleText = findViewById(R.id.tv_title)
            contentText = findViewById(R.id.tv_content)
            countdownText = findViewById(R.id.tv_video_countdown)
            // 初始隐藏静音按钮和倒计时，首帧渲染后再显示
            soundControl?.visibility = GONE
            countdownText?.visibility = GONE
            // 设置基础事件监听器
            soundControl?.setOnClickListener { onSoundControlClick(it) }
            closeButton?.setOnClickListener { onCloseClick(it) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 设置广告点击监听器
     */
    override fun setOnAdClickListener(listener: (x: Float, y: Float) -> Unit) {
        adClickListener = listener
    }

    /**
     * 设置关闭监听器
     */
    override fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    /**
     * Writes the same field as the public renderFinishCallback property, so whichever assignment
     * comes last wins.
     */
    override fun setOnRenderFinishCallback(callback: (Boolean) -> Unit) {
        renderFinishCallback = callback
    }

    /**
     * 销毁视图并释放资源
     */
    override fun destroy() {
        LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "开始销毁数据流广告视图")

        // 停止所有待处理的任务
        handler.removeCallbacks(placeholderTask)

        // 释放视频资源
        videoPlayer?.release()
        // With the player set to null, later resumePlayback and pausePlayback calls have nothing
        // to act on.
        videoPlayer = null

        // 清理图片资源
        coverImage?.let { ImageLoader.clearImage(it) }

        // 清理监听器和数据
        closeListener = null
        adClickListener = null
        // Clearing the set lets close() fire again for an ad that was already closed.
        reportedEvents.clear()

        LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "数据流广告视图已销毁")
    }

    /**
     * 渲染创意素材：优先视频，其次图片
     */
    private fun renderCreative(
        creativeMaterial: ATFOAdResponse.CreativeInfo?
    ) {
        // A missing creative is reported as a failure without touching the media views.
        if (creativeMaterial == null) {
            renderOutcome.postCancellable(this) { renderFinishCallback?.invoke(false) }
            return
        }
        try {
            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "🎯 渲染媒体内容分析:")
            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "   📷 image: ${creativeMaterial.image?.url}")
            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "   🎬 video是否存在: ${creativeMaterial.video != null}")
            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "   🔗 video URL: ${creativeMaterial.video?.url}")

            // 优先渲染视频，降级到图片
            val videoUrl = creativeMaterial.video?.url
            val imageUrl = creativeMaterial.image?.url

            // Video wins whenever its URL is non-empty, even if an image exists. An empty video
            // URL with a non-empty image URL takes the image path, and both empty posts a failure.
            when {
                !videoUrl.isNullOrEmpty() -> {
                    renderVideo(videoUrl)
                    LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "✅ 选择渲染视频: $videoUrl")
                }
                !imageUrl.isNullOrEmpty() -> {
                    renderImage4(imageUrl, false)
                    LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "✅ 选择渲染图片: $imageUrl")
                }
                else -> {
                    LogUtils.w("ATFO_FeedVideoOrImageAdRenderView", "❌ 没有可渲染的媒体内容")
                    renderOutcome.postCancellable(this) {
                        renderFinishCallback?.invoke(false)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while choosing are only printed, so no result is posted for them.
            e.printStackTrace()
        }
    }

    /**
     * 挂载到窗口时恢复播放
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumePlayback()
    }

    /**
     * 从窗口分离时暂停播放
     */
    override fun onDetachedFromWindow() {
        // Only pauses. Releasing the player is left to destroy() or the next renderVideo or
        // renderImage4 call.
        super.onDetachedFromWindow()
        pausePlayback()
    }

    /**
     *
     * @param event 触摸事件
     * @return 是否消费事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Only DOWN and UP are consumed. MOVE, CANCEL and other actions go to
            // super.onTouchEvent, so a cancelled gesture never reaches handleTouchAt.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 消费按下事件，以便收到抬起事件
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // 触摸结束，触发点击处理
                    handleTouchAt(event.x, event.y)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.onTouchEvent(event)
    }

    /**
     * 处理触摸事件
     */
    private fun handleTouchAt(x: Float, y: Float) {
        try {
            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "🖐️ 信息流广告触摸抬起: ($x, $y)")

            // Touches before the first render are ignored.
            if (adData == null) {
                LogUtils.w("ATFO_FeedVideoOrImageAdRenderView", "⚠️ adData为空，跳过事件处理")
                return
            }

            // 优先检查关闭按钮（点击关闭不上报点击事件）
            if (isTouchInside(x, y, closeButton)) {
                close()
                return
            }

            var isAdClicked = false
            
            // 点击媒体容器或封面（且不在按钮上）即算广告点击
            try {
                // Example: a lift inside the media container but over the sound button is
                // rejected, while one inside the cover with both buttons elsewhere is reported.
                isAdClicked = !isTouchInside(x, y, closeButton) && 
                             !isTouchInside(x, y, soundControl) &&
                             (isTouchInside(x, y, mediaContainer) || isTouchInside(x, y, coverImage))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (isAdClicked) {
                LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "🎯 触发广告点击: ($x, $y)")
                // 回调给上层
                adClickListener?.invoke(x, y)
                return
            }

            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "❌ 无效点击区域")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 窗口焦点变化（系统级生命周期）
     * @param hasWindowFocus 是否获得焦点
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Focus changes drive playback alongside the attach and detach hooks, so either path may
        // resume or pause the same player.
        if (hasWindowFocus) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }


    // ========== 🎬 视频渲染 ==========

    /**
     * 渲染视频
     */
    private fun renderVideo(videoUrl: String?) {
        try {
            // 清空容器
            mediaContainer?.removeAllViews()

            // 隐藏图片，显示视频容器
            coverImage?.visibility = GONE

            // The container was emptied above, so the old player's view is gone too before this
            // one is released and replaced.
            videoPlayer?.release()
            val player = AdVideoPlayerView(context)
            videoPlayer = player
            player.apply {
                // 销毁由 destroy() 显式触发，分离窗口时不销毁
                destroyOnDetach = false
                // initialMuted copies the current muted flag, so a sound choice made on an earlier
                // video carries over to this player.
                looping = true
                initialMuted = muted
                coverEnabled = true
                // Every outcome callback of the player is handed to renderOutcome with this view
                // as target rather than invoking renderFinishCallback directly.
                onCoverReady = {
                    renderOutcome.postWhenAttached(
                        this@FeedVideoOrImageAdRenderView,
                        RewardGrantCallback(this@FeedVideoOrImageAdRenderView),
                    )
                }
                // The only place the sound button becomes visible, so it appears once playback has
                // a frame.
                onFirstFrame = {
                    this@FeedVideoOrImageAdRenderView.coverImage?.visibility = GONE
                    this@FeedVideoOrImageAdRenderView.soundControl?.visibility = VISIBLE
                    LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "🎬 首帧渲染完成!")
                }
                onRenderResult = { success ->
                    if (success) {
                        // 渲染成功
                        renderOutcome.postStart(
                            this@FeedVideoOrImageAdRenderView,
                            AlertShownAction(this@FeedVideoOrImageAdRenderView),
                        )
                    } else {
                        // 渲染失败
                        renderOutcome.postCancellable(
                            this@FeedVideoOrImageAdRenderView,
                            AlertHiddenAction(this@FeedVideoOrImageAdRenderView),
                        )
                    }
                }
            }
            // 添加视频视图
            mediaContainer?.addView(
                player,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            )

            adData?.let {
                // A false return from bindAd is posted as a failed render. Otherwise the result
                // arrives later through the player callbacks set above.
                if (!player.bindAd(it)) {
                    LogUtils.w("ATFO_FeedVideoOrImageAdRenderView", "❌ 视频素材不可用")
                    renderOutcome.postCancellable(this) {
                        renderFinishCallback?.invoke(false)
                    }
                }
            }
        } catch (e: Exception) {
            // A throw anywhere above, including while creating the player, is logged and posted as
            // a failure.
            LogUtils.e("ATFO_FeedVideoOrImageAdRenderView", "渲染视频失败: $videoUrl,$e")
            renderOutcome.postCancellable(this) {
                renderFinishCallback?.invoke(false)
            }
        }
    }

    /**
     * 渲染图片（封面）
     * @param ignoreFailure 为 true 时加载失败不回调渲染失败
     */
    private fun renderImage4(imageUrl: String?, ignoreFailure: Boolean) {
        // When the cover view is missing, nothing happens here, and no result is posted.
        coverImage?.let { iv ->
            videoPlayer?.release()
            videoPlayer = null
            mediaContainer?.removeAllViews()
            iv.visibility = VISIBLE
            try {
                LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "开始加载封面图片: $imageUrl")
                // Both listener callbacks return false, so Glide still sets the image on the
                // ImageView itself. The listener only reports the outcome.
                Glide.with(context)
                    .load(imageUrl)
                    .override(renderWidth, renderHeight)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "封面图片加载失败: $imageUrl")
                            // The only caller passes false, so a load failure is always posted.
                            if (!ignoreFailure) {
                                renderOutcome.postCancellable(this@FeedVideoOrImageAdRenderView) {
                                    renderFinishCallback?.invoke(false)
                                }
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "封面图片加载成功: $imageUrl")
                            // 使用统一的渲染完成回调
                            renderOutcome.postWhenAttached(this@FeedVideoOrImageAdRenderView) {
                                renderFinishCallback?.invoke(true)
                            }
                            return false
                        }
                    })
                    .transform(CenterCrop())
                    .into(iv)
            } catch (e: Exception) {
                LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "封面图片加载失败: $imageUrl")
                e.printStackTrace()
                // Errors thrown while building the request follow the same ignoreFailure rule as
                // asynchronous load failures.
                if (!ignoreFailure) {
                    renderOutcome.postCancellable(this@FeedVideoOrImageAdRenderView) {
                        renderFinishCallback?.invoke(false)
                    }
                }
            }
        }
    }



    /**
     * 恢复视频播放
     */
    private fun resumePlayback() {
        try {
            // With no player, as for image ads, nothing is resumed.
            videoPlayer?.resumeForLifecycle()
            handler.removeCallbacks(placeholderTask)

            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "Activity resumed")
        } catch (e: Exception) {
            LogUtils.e("ATFO_FeedVideoOrImageAdRenderView", "Error in onResume: ${e.message}")
        }
    }

    /**
     * 暂停视频播放
     */
    private fun pausePlayback() {
        try {
            // Pauses without releasing, so resumePlayback can continue the same player.
            videoPlayer?.pauseForLifecycle()
            handler.removeCallbacks(placeholderTask)

            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "Activity paused")
        } catch (e: Exception) {
            LogUtils.e("ATFO_FeedVideoOrImageAdRenderView", "Error in onPause: ${e.message}")
        }
    }


    // ========== 🚨 事件处理 ==========

    /**
     * 触发关闭
     */
    private fun close() {
        // Without a rendered ad there is nothing to close, so neither the player nor the listener
        // is touched.
        val currentAd = adData ?: return
        // The key depends only on adId, so rendering the same ad again keeps it until destroy()
        // clears reportedEvents. Example: closing ad 42 stores key 42|close, and a second close of
        // ad 42 is skipped.
        val closeEventKey = "${currentAd.adId}|close"

        if (reportedEvents.contains(closeEventKey)) {
            LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "❌ 关闭事件已触发过，跳过重复上报")
            return
        }

        // 记录已上报的关闭事件
        reportedEvents.add(closeEventKey)
        LogUtils.d("ATFO_FeedVideoOrImageAdRenderView", "❌ 触发信息流广告关闭")

        // 停止视频并通知宿主
        videoPlayer?.onPageClose()
        // The player is told first, then the host listener.
        closeListener?.invoke()
    }
    /**
     * 判断触摸点是否在指定视图区域内
     * @param x 触摸点X坐标（相对当前View）
     * @param y 触摸点Y坐标（相对当前View）
     * @param targetView 要检测的目标视图
     * @return 是否在视图区域内
     */
    private fun isTouchInside(x: Float, y: Float, targetView: View?): Boolean {
        // A null view counts as a miss, so an absent button never blocks clicks and an absent
        // media container never receives them.
        targetView ?: return false
        try {
            // 获取目标视图在屏幕中的位置
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)

            // 获取当前View在屏幕中的位置（作为参考原点）
            val selfLocation = IntArray(2)
            this.getLocationOnScreen(selfLocation)

            // 计算目标视图相对于当前View的左上角坐标
            val left = location[0] - selfLocation[0]
            val top = location[1] - selfLocation[1]
            val right = left + targetView.width
            val bottom = top + targetView.height

            // 判断触摸点是否在视图矩形内
            return x >= left && x <= right && y >= top && y <= bottom
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 静音按钮点击：切换静音状态
     * @param view 被点击的视图
     */
    fun onSoundControlClick(view: View) {
        // muted starts true, so the first tap unmutes. With no player only the flag and icon
        // change, and the next video starts in that state.
        muted = !muted
        val iconRes = if (muted) R.drawable.atfo_icon_sound_off else R.drawable.atfo_icon_sound_on
        soundControl?.setImageResource(iconRes)
        videoPlayer?.setMuted(muted)
    }

    /**
     * 关闭按钮点击
     * @param view 被点击的视图
     */
    fun onCloseClick(view: View) {
        // Follows the same path as a lift over the close button, so the duplicate check in close()
        // applies whichever way it fires.
        close()
    }
}
