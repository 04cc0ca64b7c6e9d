/*
 * Renders one feed ad into a fixed-size media container, picking a looping video when the creative
 * has a non-empty video URL and otherwise a Glide-loaded image with rounded corners. render stores
 * the ad, clears the close-dedupe set, resets renderQueue, sizes the container and then hands off
 * to renderCreative. Every success or failure reaches onRenderFinishListener through a renderQueue
 * post, never by a direct call. Touch-up events become a close when they land inside the close
 * button's bounds and an ad click otherwise. Attach, detach and focus changes pause or resume the
 * current player, and destroy releases it and drops the click and close callbacks.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Feed广告(Fit)渲染视图
 * 直接渲染image/video内容
 */
class FeedAdFitRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdRenderer {

    // UI组件
    private var coverImage: ImageView? = null
    /**
     * Hit-tested by hand in handleTouchUp, and also given its own click listener in bindViews.
     */
    private var closeButton: ImageView? = null
    private var soundButton: ImageView? = null
    private var mediaContainer: FrameLayout? = null
    /**
     * Non-null only while a video is rendered; renderVideo and renderImage release and replace it,
     * and destroy nulls it.
     */
    private var videoView: AdVideoPlayerView? = null

    // 状态管理
    private var adData: ATFOAdResponse.AdData? = null

    // 事件回调
    private var onCloseListener: (() -> Unit)? = null
    /**
     * Receives the touch-up coordinates as event.x and event.y, which are local to this view.
     */
    private var onAdClickListener: ((Float, Float) -> Unit)? = null
    /**
     * Public, so it can be set directly as well as through setOnRenderFinishCallback; for video,
     * both onCoverReady and a successful onRenderResult post a true result.
     */
    var onRenderFinishListener: ((Boolean) -> Unit)? = null

    /**
     * Starts true, so new players start muted; the sound button toggles it, and renderVideo
     * carries the value into the next player through initialMuted.
     */
    private var muted = true
    /**
     * Failures go through postCancellable, image and cover readiness through postWhenAttached, and
     * video success through postStart; render resets it for each new ad.
     */
    val renderQueue = ViewPostGate() // 渲染结果回调的投递队列

    // 记录已触发过的关闭事件，避免重复上报
    private val closedAdIds = mutableSetOf<String>()

    /**
     * The layout must be inflated before bindViews, because bindViews looks up child ids inside
     * it.
     */
    init {
        // 加载布局
        View.inflate(context, R.layout.atfo_layout_feed_view_fit, this)
        bindViews()
    }

    /**
     * 触发关闭事件
     */
    private fun triggerClose() {
        // Does nothing before the first render, because adData is still null.
        adData?.let { data ->
            val closeKey = "${data.adId}|close"
            if (closedAdIds.contains(closeKey)) {
                LogUtils.d("FeedAdFitRenderView", "❌ 关闭事件已触发过，跳过重复上报")
                return
            }
            closedAdIds.add(closeKey)
            LogUtils.d("FeedAdFitRenderView", "❌ 触发Feed广告(Fit)关闭")

            onCloseListener?.invoke()
        }
    }

    /**
     * 暂停视频播放
     */
    private fun pauseVideo() {
        // Player exceptions are logged and swallowed so lifecycle callbacks cannot crash the view.
        try {
            videoView?.pauseForLifecycle()
        } catch (e: Exception) {
            LogUtils.e("FeedAdFitRenderView", "Error in onPause: ${e.message}")
        }
    }

    /**
     * 恢复视频播放
     */
    private fun resumeVideo() {
        try {
            videoView?.resumeForLifecycle()
        } catch (e: Exception) {
            LogUtils.e("FeedAdFitRenderView", "Error in onResume: ${e.message}")
        }
    }

    /**
     * 销毁视图组件
     */
    override fun destroy() {
        LogUtils.d("FeedAdFitRenderView", "开始销毁Feed广告(Fit)视图")

        // 释放视频资源
        videoView?.release()
        // With the field null, later pause, resume and setMuted calls become no-ops.
        videoView = null

        // 清理图片
        coverImage?.let { ImageLoader.clearImage(it) }

        // 清除回调
        onCloseListener = null
        onAdClickListener = null

        // 清除上报映射
        closedAdIds.clear()

        LogUtils.d("FeedAdFitRenderView", "Feed广告(Fit)视图已销毁")
    }

    /**
     * 渲染广告内容
     */
    override fun render(adData: ATFOAdResponse.AdData, width: Int, height: Int) {
        this.adData = adData
        // 重置已上报映射
        closedAdIds.clear()
        // The reset happens before renderCreative posts anything for the new ad.
        renderQueue.reset()

        // 设置媒体容器的尺寸
        val params = mediaContainer?.layoutParams
        // The size goes to mediaContainer only, not to this view itself.
        params?.width = width
        params?.height = height
        mediaContainer?.layoutParams = params

        LogUtils.d("FeedAdFitRenderView", "开始渲染Feed广告(Fit): ${adData.adId}")
        renderCreative(adData.creative)
    }

    // ==================== 生命周期管理 ====================

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeVideo()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseVideo()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on DOWN keeps the gesture here so the matching UP arrives; any UP
            // counts as a tap, however far the finger moved.
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y
                handleTouchUp(x, y)
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Works in addition to attach and detach, so losing focus pauses the video even while the view
     * stays attached.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            resumeVideo()
        } else {
            pauseVideo()
        }
    }

    /**
     * 设置点击监听器
     */
    override fun setOnAdClickListener(listener: (Float, Float) -> Unit) {
        this.onAdClickListener = listener
    }

    /**
     * 设置关闭监听器
     */
    override fun setOnCloseListener(listener: () -> Unit) {
        this.onCloseListener = listener
    }

    /**
     * 设置渲染完成监听器
     */
    override fun setOnRenderFinishCallback(listener: (Boolean) -> Unit) {
        onRenderFinishListener = listener
    }

    /**
     * 处理点击事件
     */
    private fun handleTouchUp(x: Float, y: Float) {
        LogUtils.d("FeedAdFitRenderView", "🖐️ Feed广告(Fit)触摸抬起: ($x, $y)")

        // 检查adData是否有效，如果为空说明广告数据未正确绑定
        if (adData == null) {
            LogUtils.w("FeedAdFitRenderView", "⚠️ adData为空，跳过事件处理")
            return
        }

        // 检查点击位置是否在关闭按钮上
        val closeHit = closeButton?.let { btn ->
            try {
                // Converts the button's screen position into this view's coordinates so it can be
                // compared with event.x and event.y; a button at screen (900, 300) with the root
                // at (0, 200) gives left 900 and top 100, and a 48px button ends at 948 and 148,
                // so a tap at (920, 120) is a close hit, with edges inclusive.
                val btnLocation = IntArray(2)
                btn.getLocationOnScreen(btnLocation)
                val rootLocation = IntArray(2)
                this.getLocationOnScreen(rootLocation)
                val btnLeft = btnLocation[0] - rootLocation[0]
                val btnTop = btnLocation[1] - rootLocation[1]
                val btnRight = btnLeft + btn.width
                val btnBottom = btnTop + btn.height

                x >= btnLeft && x <= btnRight && y >= btnTop && y <= btnBottom
            } catch (e: Exception) {
                // Any failure counts as a miss, so the tap becomes an ad click.
                e.printStackTrace()
                false
            }
        } ?: false

        if (closeHit) {
            triggerClose()
        } else {
            // 触发广告点击
            LogUtils.d("FeedAdFitRenderView", "🎯 触发Feed广告(Fit)点击: ($x, $y)")
            onAdClickListener?.invoke(x, y)
        }
    }

    /**
     * 渲染创意内容（图片或视频）
     */
    private fun renderCreative(creative: ATFOAdResponse.CreativeInfo?) {
        // With no creative, or no non-empty URL below, a failed render is reported.
        if (creative == null) {
            renderQueue.postCancellable(this) { onRenderFinishListener?.invoke(false) }
            return
        }

        LogUtils.d("FeedAdFitRenderView", "🎯 渲染媒体内容分析:")
        LogUtils.d("FeedAdFitRenderView", "   📷 image: ${creative.image?.url}")
        LogUtils.d("FeedAdFitRenderView", "   🎬 video是否存在: ${creative.video != null}")
        LogUtils.d("FeedAdFitRenderView", "   🔗 video URL: ${creative.video?.url}")

        // 优先渲染视频，其次图片
        when {
            // Video wins when both URLs are non-empty; a null or empty URL falls through to the
            // next branch.
            creative.video?.url?.isNotEmpty() == true -> {
                renderVideo(creative.video.url)
                LogUtils.d("FeedAdFitRenderView", "✅ 选择渲染视频: ${creative.video.url}")
            }

            creative.image?.url?.isNotEmpty() == true -> {
                renderImage(creative.image.url)
                LogUtils.d("FeedAdFitRenderView", "✅ 选择渲染图片: ${creative.image.url}")
            }

            else -> {
                LogUtils.w("FeedAdFitRenderView", "❌ 没有可渲染的媒体内容")
                renderQueue.postCancellable(this) { onRenderFinishListener?.invoke(false) }
            }
        }
    }

    /**
     * 渲染图片内容
     */
    private fun renderImage(imageUrl: String) {
        // Without the cover ImageView, the method returns before any load and no result is posted.
        val cover = coverImage ?: return
        // Releases the previous player and empties the container so an earlier video cannot keep
        // playing over the image.
        videoView?.release()
        videoView = null
        mediaContainer?.removeAllViews()
        coverImage?.visibility = View.VISIBLE
        soundButton?.visibility = View.GONE

        // 圆角14dp并居中裁剪
        Glide.with(context)
            .load(imageUrl)
            .transform(RoundedCorners(DimensUtils.dp(14)), CenterCrop())
            .listener(object : RequestListener<Drawable> {
                // Glide calls these listener methods; the result still goes through renderQueue
                // rather than straight to the listener.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    renderQueue.postCancellable(this@FeedAdFitRenderView) {
                        onRenderFinishListener?.invoke(false)
                    }
                    // Returning false leaves Glide's normal handling of the target in place; it
                    // does not consume the event.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    renderQueue.postWhenAttached(this@FeedAdFitRenderView) {
                        onRenderFinishListener?.invoke(true)
                    }
                    return false
                }
            })
            .into(cover)
    }

    /**
     * 渲染视频内容
     */
    private fun renderVideo(videoUrl: String) {
        // Any exception during setup is caught below and reported as a failed render.
        try {
            videoView?.release()
            videoView = null
            mediaContainer?.removeAllViews()
            // The cover stays hidden and the sound button appears only once onFirstFrame fires.
            coverImage?.visibility = View.GONE
            soundButton?.visibility = View.GONE

            // A new player is created for every video render; the old one was released just above.
            val player = AdVideoPlayerView(context)
            videoView = player
            player.apply {
                // 关闭在DETACHED回调中释放播放器
                destroyOnDetach = false
                looping = true
                initialMuted = muted
                coverEnabled = true
                onCoverReady = {
                    renderQueue.postWhenAttached(this@FeedAdFitRenderView) {
                        onRenderFinishListener?.invoke(true)
                    }
                }
                onFirstFrame = {
                    coverImage?.visibility = View.GONE
                    soundButton?.visibility = View.VISIBLE
                    LogUtils.d("FeedAdFitRenderView", "🎬 首帧渲染完成!")
                }
                // Success is posted with postStart, while failure uses the same cancellable path
                // as the other failures.
                onRenderResult = { success ->
                    if (success) {
                        renderQueue.postStart(
                            this@FeedAdFitRenderView,
                        ) { onRenderFinishListener?.invoke(true) }
                    } else {
                        renderQueue.postCancellable(
                            this@FeedAdFitRenderView,
                        ) { onRenderFinishListener?.invoke(false) }
                    }
                }
            }

            // The player is added to the container before bindAd runs, filling it in both
            // directions.
            mediaContainer?.addView(
                player,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // videoUrl appears only in the error log; the player receives the whole ad data. If
            // adData is null, nothing is bound and no result is posted.
            adData?.let { data ->
                if (player.bindAd(data).not()) {
                    LogUtils.w("FeedAdFitRenderView", "❌ 视频素材不可用")
                    renderQueue.postCancellable(this@FeedAdFitRenderView) {
                        onRenderFinishListener?.invoke(false)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("FeedAdFitRenderView", "渲染视频失败: $videoUrl,$e")
            renderQueue.postCancellable(this@FeedAdFitRenderView) {
                onRenderFinishListener?.invoke(false)
            }
        }
    }

    /**
     * 点击关闭回调
     */
    private fun onCloseClicked(view: View) {
        triggerClose()
    }

    /**
     * 声音按钮点击回调
     */
    private fun onSoundClicked(view: View) {
        // The toggle updates the icon and the current player, and the new value carries into later
        // renders.
        muted = !muted
        updateSoundIcon()
        videoView?.setMuted(muted)
    }

    /**
     * 更新声音图标
     */
    private fun updateSoundIcon() {
        // muted true shows the sound-off icon, and false shows the sound-on icon.
        val iconRes =
            if (muted) R.drawable.atfo_icon_sound_off else R.drawable.atfo_icon_sound_on
        soundButton?.setImageResource(iconRes)
    }

    /**
     * 绑定UI构件
     */
    private fun bindViews() {
        // findViewById returns null for any id missing from the layout, and the nullable fields
        // then turn the calls that depend on them into no-ops.
        coverImage = findViewById(R.id.iv_feed_cover)
        closeButton = findViewById(R.id.iv_close)
        soundButton = findViewById(R.id.iv_sound_control)
        mediaContainer = findViewById(R.id.fl_media_container)

        closeButton?.setOnClickListener { onCloseClicked(it) }
        soundButton?.setOnClickListener { onSoundClicked(it) }
    }
}
