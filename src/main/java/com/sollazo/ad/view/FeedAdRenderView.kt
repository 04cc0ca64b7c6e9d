/*
 * Lays out and renders one feed ad in a ConstraintLayout. render() stores the ad, clears the close
 * keys and stateTracker, and sizes the view, then runs applyLayout, renderMedia and bindText in
 * that order. applyLayout computes compact mode, the media box, the Glide override size and the
 * text line budget that the other two read. The result reaches renderFinishListener through
 * stateTracker: success via postWhenAttached, failure via postCancellable. Taps on ACTION_UP go to
 * the close path, which fires once per adId, or to the click listener, and video pauses or resumes
 * on attach, detach and window focus.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.R
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.utils.DimensUtils
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref
import kotlin.math.max
import app.ad.overlay.AdRenderer
import splashad.SplashSlotSizer

/**
 * Feed信息流广告渲染视图 - ConstraintLayout版本
 * 
 * 功能特性：
 * - 使用ConstraintLayout布局
 * - 支持图片和视频循环播放
 * - 自动适配各种屏幕尺寸
 * - 支持点击事件处理
 * - 完整的生命周期管理
 */
class FeedAdRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AdRenderer {

    private var coverView: ImageView? = null

    private var closeView: ImageView? = null

    private var soundView: ImageView? = null

    private var mediaContainer: FrameLayout? = null

    private var videoPlayer: AdVideoPlayerView? = null

    private var adTextLayout: LinearLayout? = null

    private var titleView: TextView? = null

    private var descriptionView: TextView? = null

    private var sourceView: TextView? = null

    private var adData: ATFOAdResponse.AdData? = null

    private var closeListener: (() -> Unit)? = null

    private var adClickListener: ((Float, Float) -> Unit)? = null

    var renderFinishListener: ((Boolean) -> Unit)? = null

    /**
     * Set by render and adjustContainerSize to at least 60dp, defaulting to 114dp when no positive
     * height is given.
     */
    private var viewHeight = 0

    /**
     * Holds ViewGroup.LayoutParams.MATCH_PARENT (-1) when render gets a non-positive width.
     */
    private var viewWidth = 0

    /**
     * True when the height is at most 90dp; it selects smaller margins, text sizes, corner radius
     * and the FitCenter/FIT_CENTER image mode.
     */
    private var compact = false

    /**
     * Stays null until applyLayout first runs; bindText then falls back to a default budget.
     */
    private var textBudget: TextLineBudget? = null

    /**
     * applyLayout sets both override fields to the media box size; loadImage passes them to Glide
     * only when both are positive.
     */
    var overrideWidth = 0

    var overrideHeight = 0

    /**
     * Starts muted; each new video player takes this as its initial state, so the mute choice
     * carries over when the media is reloaded.
     */
    private var muted = true

    /**
     * Reset at the start of every render, before any new result is posted.
     */
    private val stateTracker = ViewPostGate()

    /**
     * Holds "adId|close" keys so the close listener fires at most once per ad until render or
     * destroy clears the set.
     */
    private val reportedCloseKeys = mutableSetOf<String>()

    init {
        // Inflation must come first because bindViews looks up the inflated children by id.
        inflate(context, R.layout.atfo_layout_feed_view, this)
        bindViews()
    }

    /**
     * Flips the shared mute flag, then updates both the icon and any live player; with an image
     * ad, videoPlayer is null and only the icon changes.
     */
    private fun onSoundControlClick(view: View) {
        muted = !muted
        val icon = if (muted) R.drawable.atfo_icon_sound_off else R.drawable.atfo_icon_sound_on
        soundView?.setImageResource(icon)
        videoPlayer?.setMuted(muted)
    }

    /**
     * 按可用高度从上到下分配文本行数：标题优先、描述次之、企业名最后。
     */
    private fun consumeLines(remaining: Ref.IntRef, gap: Int, hasText: Boolean, lineHeight: Int): Int {
        // Returns 0 without touching remaining when there is no text or less than one line fits,
        // so no gap is charged for a hidden view.
        if (!hasText || remaining.element < lineHeight) return 0
        // Clamped to 1..2 lines; for example, remaining 294 with a 48px line gives 6, which
        // becomes 2.
        val maxLines = (remaining.element / lineHeight).coerceAtLeast(1).coerceAtMost(2)
        // Charges the lines plus the gap that precedes the next view, so remaining can go
        // negative; later calls then return 0.
        remaining.element -= maxLines * lineHeight + gap
        return maxLines
    }

    private fun onCloseClick(view: View) {
        dispatchClose()
    }

    /**
     * Returns without reporting any result when the cover view is missing; otherwise it tears down
     * any video first so only the image shows.
     */
    private fun loadImage(imageUrl: String) {
        val iv = coverView ?: return
        videoPlayer?.release()
        videoPlayer = null
        mediaContainer?.removeAllViews()
        coverView?.visibility = View.VISIBLE
        soundView?.visibility = View.GONE

        val radiusDp = if (compact) 8 else 14
        val radiusPx = DimensUtils.dp(radiusDp)

        // Corners are rounded before the fit or crop; compact strips fit the whole image, and
        // taller views crop it to fill the box.
        val transforms: Array<BitmapTransformation> =
            if (compact) {
                arrayOf(RoundedCorners(radiusPx), FitCenter())
            } else {
                arrayOf(RoundedCorners(radiusPx), CenterCrop())
            }

        try {
            var reqBuilder = Glide.with(context)
                .load(imageUrl)
                .transform(*transforms)
            // Before applyLayout has run, the override values are 0, so Glide sizes the image from
            // the target view.
            if (overrideWidth > 0 && overrideHeight > 0) {
                reqBuilder = reqBuilder.override(overrideWidth, overrideHeight)
            }

            reqBuilder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves Glide's own failure handling in place while the
                    // failure is reported through the cancellable post.
                    stateTracker.postCancellable(this@FeedAdRenderView) { renderFinishListener?.invoke(false) }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the drawable on the ImageView itself.
                    stateTracker.postWhenAttached(this@FeedAdRenderView) { renderFinishListener?.invoke(true) }
                    return false
                }
            }).into(iv)

        } catch (e: Exception) {
            e.printStackTrace()
            // Failures while building the request report false in the same way as a load failure.
            stateTracker.postCancellable(this) { renderFinishListener?.invoke(false) }
        }
    }

    /**
     * Converts the child's screen position into this view's local frame by subtracting this view's
     * screen origin, matching MotionEvent.x/y. Example: close at screen (900,310) with this view
     * at (40,300) and a 48px button gives 860..908 by 10..58, edges included.
     */
    private fun isTouchInside(x: Float, y: Float, view: View?): Boolean {
        if (view == null) return false
        return try {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            val selfLoc = IntArray(2)
            this.getLocationOnScreen(selfLoc)

            val left = loc[0] - selfLoc[0]
            val top = loc[1] - selfLoc[1]
            val right = left + view.width
            val bottom = top + view.height

            x >= left && x <= right && y >= top && y <= bottom
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null creative reports failure immediately; when both URLs exist, video wins over image.
     */
    private fun renderMedia(creative: ATFOAdResponse.CreativeInfo?) {
        if (creative == null) {
            stateTracker.postCancellable(this) { renderFinishListener?.invoke(false) }
            return
        }
        try {
            val videoUrl = creative.video?.url
            val imageUrl = creative.image?.url

            if (!videoUrl.isNullOrEmpty()) {
                loadVideo(videoUrl)
                LogUtils.d("FeedAdRenderView", "✅ 选择渲染视频: $videoUrl")
            } else if (!imageUrl.isNullOrEmpty()) {
                loadImage(imageUrl)
                LogUtils.d("FeedAdRenderView", "✅ 选择渲染图片: $imageUrl")
            } else {
                LogUtils.w("FeedAdRenderView", "❌ 没有可渲染的媒体内容")
                stateTracker.postCancellable(this) { renderFinishListener?.invoke(false) }
            }

        } catch (e: Exception) {
            // An exception here is only printed; loadVideo and loadImage catch their own errors
            // and report them.
            e.printStackTrace()
        }
    }

    /**
     * Hides the cover and the sound control until the player reports its first frame.
     */
    private fun loadVideo(videoUrl: String) {
        try {
            mediaContainer?.removeAllViews()
            coverView?.visibility = View.GONE
            soundView?.visibility = View.GONE

            // The previous player is released before it is replaced, so at most one player lives
            // in mediaContainer.
            videoPlayer?.release()
            videoPlayer = AdVideoPlayerView(context).apply {
                // The player is kept across detach; this view pauses it in onDetachedFromWindow
                // and releases it in loadImage, loadVideo and destroy.
                destroyOnDetach = false
                looping = true
                initialMuted = muted
                coverEnabled = true
                // Success can come from the cover callback or from onRenderResult, and both go
                // through postWhenAttached.
                onCoverReady = {
                    stateTracker.postWhenAttached(this@FeedAdRenderView) { renderFinishListener?.invoke(true) }
                }
                // Swaps the static cover for the video and only then reveals the mute toggle.
                onFirstFrame = {
                    coverView?.visibility = View.GONE
                    soundView?.visibility = View.VISIBLE
                    LogUtils.d("FeedAdRenderView", "🎬 首帧渲染完成!")
                }
                onRenderResult = { ok ->
                    if (ok) {
                        stateTracker.postWhenAttached(this@FeedAdRenderView) { renderFinishListener?.invoke(true) }
                    } else {
                        stateTracker.postCancellable(this@FeedAdRenderView) { renderFinishListener?.invoke(false) }
                    }
                }
            }

            mediaContainer?.addView(
                videoPlayer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // bindAd receives the stored adData rather than videoUrl; when adData is null the bind
            // is skipped and nothing is reported here.
            val data = adData
            if (data != null && !videoPlayer!!.bindAd(data)) {
                LogUtils.w("FeedAdRenderView", "❌ 视频素材不可用")
                stateTracker.postCancellable(this) { renderFinishListener?.invoke(false) }
            }

        } catch (e: Exception) {
            LogUtils.e("FeedAdRenderView", "渲染视频失败: $videoUrl,$e")
            stateTracker.postCancellable(this) { renderFinishListener?.invoke(false) }
        }
    }

    private fun bindViews() {
        try {
            coverView = findViewById(R.id.iv_feed_cover)
            closeView = findViewById(R.id.iv_close)
            soundView = findViewById(R.id.iv_sound_control)
            mediaContainer = findViewById(R.id.fl_media_container)
            adTextLayout = findViewById(R.id.layout_ad_text)
            titleView = findViewById(R.id.tv_ad_title)
            descriptionView = findViewById(R.id.tv_ad_desc)
            sourceView = findViewById(R.id.tv_ad_source)
            val splashLogoTv = findViewById<TextView>(R.id.tv_splash_logo)
            val splashLogoIv = findViewById<ImageView>(R.id.iv_splash_logo)
            // Keeps the text children clipped to the text column's bounds when the budget is
            // tighter than their content.
            adTextLayout?.clipChildren = true
            closeView?.setOnClickListener { onCloseClick(it) }
            soundView?.setOnClickListener { onSoundControlClick(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without adData nothing happens. It is reached from the close button's click listener and
     * from ACTION_UP inside the close bounds; the key set stops the second path from firing twice.
     */
    internal fun dispatchClose() {
        val currentAdData = adData ?: return
        val closeKey = "${currentAdData.adId}|close"

        // 检查是否已经触发过关闭事件
        if (reportedCloseKeys.contains(closeKey)) {
            LogUtils.d("FeedAdRenderView", "❌ 关闭事件已触发过，跳过重复上报")
            return
        }

        reportedCloseKeys.add(closeKey)
        closeListener?.invoke()
    }


    //暂停播放
    fun pausePlayback() {
        // Does nothing for image ads, where videoPlayer is null.
        try { videoPlayer?.pauseForLifecycle() } catch (e: Exception) {
            LogUtils.e("FeedAdRenderView", "Error in onPause: ${e.message}")
        }
    }

    //恢复播放
    fun resumePlayback() {
        try { videoPlayer?.resumeForLifecycle() } catch (e: Exception) {
            LogUtils.e("FeedAdRenderView", "Error in onResume: ${e.message}")
        }
    }

    //销毁资源
    override fun destroy() {
        // Releases the player and the cover image and drops the close and click listeners;
        // renderFinishListener is kept.
        videoPlayer?.release()
        videoPlayer = null
        coverView?.let { ImageLoader.clearImage(it) }
        closeListener = null
        adClickListener = null
        reportedCloseKeys.clear()
    }

    override fun render(adData: ATFOAdResponse.AdData, width: Int, height: Int) {
        try {
            this.adData = adData
            reportedCloseKeys.clear()
            stateTracker.reset()
            // A non-positive width stores MATCH_PARENT (-1); applyLayout then falls back to the
            // layout width, and if that is also not positive, to the screen width.
            this.viewWidth = if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT
            // Example at density 3: height 0 gives 114dp = 342px, and height 100 gives max(180,
            // 100) = 180px.
            this.viewHeight = max(DimensUtils.dp(60), if (height > 0) height else DimensUtils.dp(114))
            val vw = this.viewWidth
            val vh = this.viewHeight
            // Reuses the existing layout params when present, so parent-specific params are kept
            // and only their size changes.
            layoutParams = (layoutParams ?: ViewGroup.MarginLayoutParams(vw, vh)).apply {
                this.width = vw; this.height = vh
            }
            // Must run before renderMedia and bindText, since they read compact, the override size
            // and textBudget that it sets.
            applyLayout(viewHeight, viewWidth, adData.creative)
            LogUtils.d("FeedAdRenderView", "渲染Feed: ${adData.adId}, ${viewWidth}x${viewHeight}px, compact=$compact")
            renderMedia(adData.creative)
            bindText(adData.creative)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs with onDetachedFromWindow so a kept player resumes when the view is reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumePlayback()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pausePlayback()
    }

    /**
     * Consuming ACTION_DOWN is what makes this view receive the matching ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                true
            }
            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y
                try {
                    // Without adData the tap is still consumed but ignored.
                    if (adData != null) {
                        // 检查是否点击了关闭按钮
                        if (isTouchInside(x, y, closeView)) {
                            dispatchClose()
                        } else {
                            // Passes view-local event.x/y, not screen coordinates, despite the
                            // rawX/rawY parameter names.
                            adClickListener?.invoke(x, y)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Window focus also drives playback, so a dialog or another window taking focus pauses the
     * video.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if (hasWindowFocus) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    override fun setOnAdClickListener(listener: (rawX: Float, rawY: Float) -> Unit) {
        this.adClickListener = listener
    }

    override fun setOnCloseListener(listener: () -> Unit) {
        this.closeListener = listener
    }

    override fun setOnRenderFinishCallback(listener: (success: Boolean) -> Unit) {
        this.renderFinishListener = listener
    }

    /**
     * Produced by applyLayout and read by bindText; a line count of 0 means limitLines leaves that
     * view's current limits in place.
     */
    private data class TextLineBudget(
        val titleMaxLines: Int,
        val descMaxLines: Int,
        val showSource: Boolean,
        val sourceMaxLines: Int
    )

    /**
     * Example at density 3: 14sp is 42px, and 42 × 1.15 = 48.3 gives 48; for 5px, 5.75 truncates
     * to 5, so the floor raises it to 6.
     */
    private fun spToPx(sp: Float): Int {
        val rawPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        ).toInt()
        // Approximate the line height as 1.15x the font size, at least one pixel more.
        return (rawPx * 1.15f).toInt().coerceAtLeast(rawPx + 1)
    }

    private fun applyLayout(containerHeight: Int, containerWidth: Int, creative: ATFOAdResponse.CreativeInfo?) {
        val ch = containerHeight
        // A boundary height of exactly 90dp counts as compact.
        compact = ch <= DimensUtils.dp(90)
        val pad = DimensUtils.dp(if (compact) 4 else 8)
        val startM = DimensUtils.dp(if (compact) 8 else 12)
        val textM = DimensUtils.dp(if (compact) 8 else 12)
        val closeSize = DimensUtils.dp(if (compact) 16 else 18)
        val closeM = DimensUtils.dp(if (compact) 4 else 6)
        // The height left for media and text after top and bottom padding, never below 40dp.
        // Example at density 3: 342 − 2×24 = 294.
        val availH = max(DimensUtils.dp(40), ch - pad * 2)
        // 优先使用 containerWidth，其次 layoutParams.width，最后使用屏幕宽度
        val actualW = when {
            containerWidth > 0 -> containerWidth
            this.layoutParams.width > 0 -> this.layoutParams.width
            else -> resources.displayMetrics.widthPixels
        }
        // The media box is twice availH wide, limited to 40% of the width and at least 40dp.
        // Example: 294×2 = 588, capped at 1080×0.4 = 432. coerceIn throws if 40% of the width is
        // under 40dp, and render's catch absorbs that.
        val mediaWMax = (actualW * 0.40f).toInt()
        val mediaW = (availH * 2.0f).toInt().coerceIn(DimensUtils.dp(40), mediaWMax)
        // Glide decodes at exactly the media box size, even though the box's real height is ch −
        // 2·pad.
        overrideWidth = mediaW
        overrideHeight = availH

        // 媒体容器：按 availH 定高度，避免被强制设置成正方形比例
        val mlp = (mediaContainer?.layoutParams as? ConstraintLayout.LayoutParams)
            ?: ConstraintLayout.LayoutParams(mediaW, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        mlp.width = mediaW; mlp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        mlp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        mlp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        mlp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        mlp.topMargin = pad; mlp.bottomMargin = pad
        mlp.marginStart = startM
        // Clears any ratio from the XML so that the height follows the top and bottom constraints.
        mlp.dimensionRatio = null
        mediaContainer?.layoutParams = mlp

        // Matches the FitCenter or CenterCrop choice in loadImage.
        coverView?.scaleType = if (compact) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP

        // 文字区：紧邻媒体容器，到关闭按钮，总是在关闭按钮左侧
        val alp = (adTextLayout?.layoutParams as? ConstraintLayout.LayoutParams)
            ?: ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            )
        alp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        alp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        alp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        alp.startToEnd = R.id.fl_media_container
        alp.endToStart = R.id.iv_close
        alp.topMargin = pad; alp.bottomMargin = pad
        // The text column ends 4dp before the close button.
        alp.marginStart = textM; alp.marginEnd = DimensUtils.dp(4)
        adTextLayout?.layoutParams = alp

        // 关闭按钮：始终固定在顶部右侧 (topToTop + endToEnd)
        val clp = (closeView?.layoutParams as? ConstraintLayout.LayoutParams)
            ?: ConstraintLayout.LayoutParams(closeSize, closeSize)
        clp.width = closeSize; clp.height = closeSize
        clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        clp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        clp.topMargin = closeM
        clp.marginEnd = closeM
        closeView?.layoutParams = clp

        val titleSp = if (compact) 12f else 14f
        val descSp = if (compact) 10f else 12f
        // The same margin is charged as the gap in consumeLines, so the budget accounts for the
        // spacing actually applied.
        val secondaryTopMargin = DimensUtils.dp(if (compact) 2 else 4)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp)
        descriptionView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, descSp)
            (layoutParams as? LinearLayout.LayoutParams)?.topMargin = secondaryTopMargin
        }
        sourceView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, descSp)
            (layoutParams as? LinearLayout.LayoutParams)?.topMargin = secondaryTopMargin
        }

        // 默认展示所有文本，优先级 标题 > 描述 > 广告来源；仅在高度不足时降级。
        val title = creative?.title?.trim().orEmpty()
        val desc = creative?.description?.trim().orEmpty()
        val source = creative?.source?.trim().orEmpty()
        val hasTitle = title.isNotEmpty()
        val hasDesc = desc.isNotEmpty()
        val hasSource = source.isNotEmpty()
        val titleLinePx = spToPx(titleSp)
        val descLinePx = spToPx(descSp)
        // Lines are charged top-down from availH. Example, non-compact at density 3: the title
        // gets 2 lines (294 − 96 − 12 = 186), and the description gets 2 lines (186 − 82 − 12 =
        // 92).
        val spent = Ref.IntRef().also { it.element = availH }

        val titleMax = consumeLines(spent, secondaryTopMargin, hasTitle, titleLinePx)
        val descMax = consumeLines(spent, secondaryTopMargin, hasDesc, descLinePx)

        var showSource = false
        var sourceMax = 0
        // The source only reads what is left and charges nothing. With 92 left, 92/41 gives 2
        // lines. At a 60dp height (156 left), the title and description leave −6, so the source is
        // hidden.
        if (hasSource && spent.element >= descLinePx) {
            sourceMax = (spent.element / descLinePx).coerceAtLeast(1).coerceAtMost(2)
            showSource = true
        }

        textBudget = TextLineBudget(
            titleMaxLines = titleMax,
            descMaxLines = descMax,
            showSource = showSource,
            sourceMaxLines = sourceMax
        )
    }

    /**
     * Re-lays out only when the resolved size differs from the current one. A non-positive height
     * aborts, and a non-positive width keeps the current width.
     */
    fun adjustContainerSize(container: ViewGroup, slot: ATFOAdSlot, data: ATFOAdResponse.AdData) {
        val result = SplashSlotSizer.resolveSize(slot, container)
        var newWidth = result.first
        val newHeight = result.second
        if (newHeight <= 0) return
        val h = max(DimensUtils.dp(60), if (newHeight > 0) newHeight else DimensUtils.dp(114))
        if (newWidth <= 0) newWidth = viewWidth
        if (h != viewHeight || newWidth != viewWidth) {
            viewWidth = newWidth
            viewHeight = h
            val w = viewWidth
            layoutParams = (layoutParams ?: ViewGroup.MarginLayoutParams(w, h)).apply {
                this.width = w; this.height = h
            }
            applyLayout(h, newWidth, data.creative)
            // Reloads the media, so renderFinishListener is notified again. The text comes from
            // data, while loadVideo still binds the stored adData.
            renderMedia(data.creative)
            bindText(data.creative)
            LogUtils.d("FeedAdRenderView", "对齐容器尺寸: ${newWidth}x${h}px")
        }
    }

    /**
     * Caps at 2 lines with an end ellipsis. With 0, the view keeps whatever maxLines and ellipsize
     * it already had.
     */
    private fun limitLines(view: TextView, maxLines: Int) {
        if (maxLines <= 0) return
        view.maxLines = minOf(maxLines, 2)
        view.ellipsize = TextUtils.TruncateAt.END
    }

    private fun bindText(creative: ATFOAdResponse.CreativeInfo?) {
        val title = creative?.title?.trim().orEmpty()
        val desc = creative?.description?.trim().orEmpty()
        val source = creative?.source?.trim().orEmpty()
        // The fallback budget applies when applyLayout has never run.
        val budget = textBudget ?: TextLineBudget(2, 2, true, 1)
        titleView?.apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            // Visibility depends only on the text, so a non-empty title stays visible even when
            // its budget is 0.
            if (title.isNotEmpty()) limitLines(this, budget.titleMaxLines)
        }
        descriptionView?.apply {
            text = desc
            visibility = if (desc.isEmpty()) View.GONE else View.VISIBLE
            if (desc.isNotEmpty()) limitLines(this, budget.descMaxLines)
        }
        sourceView?.apply {
            // The source shows only when it has text and applyLayout left room for it; the string
            // resource is used as a prefix.
            val showSource = source.isNotEmpty() && budget.showSource
            text = if (showSource) {
                context.getString(R.string.atfo_ad_source) + source
            } else {
                ""
            }
            visibility = if (showSource) View.VISIBLE else View.GONE
            if (showSource) limitLines(this, budget.sourceMaxLines)
        }
    }
}
