/*
 * Hosts an ad video inside a FrameLayout, with a cover image stacked beneath a texture-based video
 * view, and drives one playback per bindAd call. bindAd tears down the previous session and
 * player, shows the cover when enabled and creates a VideoTrackingController that reads position
 * and duration from the video view. prepareVideo then either hands over a warm player from
 * PreloadedPlayerPool or starts from the URL. The prepared listener leads to startPlayback, which
 * begins tracking, starts the video and posts a progress poller. The first rendered frame or a
 * 1500 ms timeout hides the cover and reports true through onRenderResult, while every failure
 * path reports false and releases the player; releasePlayer also resets the prepared, completed
 * and firstFrameShown flags shared by these callbacks and the lifecycle hooks.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.tracking.VideoTrackingController
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import app.ad.overlay.AudioSessionController
import app.ad.overlay.PreloadedPlayerPool
import app.ad.overlay.ProgressPoller
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 视频广告渲染视图（FrameLayout）
 *
 * 本类承载两件事：
 *   1. 显示封面图（首帧前的占位）
 *   2. 播放视频
 *
 * 视频URL为空时bindAd返回false；播放失败通过onRenderResult回调通知。
 */
open class AdVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Receives true once the first frame is revealed, and false on a setup, start or playback
     * failure; both results are routed through playbackDispatcher instead of being called
     * directly.
     */
    var onRenderResult: ((Boolean) -> Unit)? = null
    /**
     * Fires at most once per bind when a non-looping video ends, because completionNotified guards
     * repeats and only bindAd clears it.
     */
    var onVideoCompleted: (() -> Unit)? = null
    var onProgressTick: ((current: Int, duration: Int) -> Unit)? = null
    /**
     * Called from revealFirstFrame, so it runs once per prepared playback, whether the frame event
     * or the timeout came first.
     */
    var onFirstFrame: (() -> Unit)? = null

    /** 视频尺寸就绪回调 */
    var onVideoSizeChanged: ((width: Int, height: Int) -> Unit)? = null

    /** 封面图加载完成回调 */
    var onCoverReady: (() -> Unit)? = null

    /**
     * Audio focus is acquired only when playback starts unmuted or on unmute, and released on
     * completion, error, mute and every releasePlayer.
     */
    private val audioSession = AudioSessionController(context)
    /**
     * bindAd resets this gate before each new bind; success results go through postStart and
     * failures through postCancellable.
     */
    protected val playbackDispatcher = ViewPostGate()
    /**
     * Main-thread handler that carries the progress poller posted in startPlayback; release
     * removes the pending task from it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private var coverView: ResizableImageView? = null
    var videoView: TextureVideoView? = null
    protected var adTrackingSession: VideoTrackingController? = null
    private var progressTask: Runnable? = null
    /**
     * Set when the player reports prepared and cleared by releasePlayer; resumeForLifecycle will
     * not restart playback unless it is true.
     */
    var prepared = false
        private set
    private var completed = false

    /** The video played to its end (looping off). */
    val isCompleted: Boolean
        get() = completed

    val isPrepared: Boolean
        get() = prepared

    /** The tracking session of the current bind, or null before bindAd. */
    val session: VideoTrackingController?
        get() = adTrackingSession
    /**
     * Stops onVideoCompleted from firing twice for the same bind.
     */
    protected var completionNotified = false
    /**
     * Makes revealFirstFrame idempotent between the rendering-start event and the timeout;
     * releasePlayer clears it so the next playback can reveal again.
     */
    private var firstFrameShown = false
    /**
     * When true, detaching from the window calls release(); subclasses can override
     * shouldDestroyOnDetach instead of changing this flag.
     */
    internal var destroyOnDetach = true

    /** 首帧兜底超时任务 */
    private var timeoutTask: Runnable? = null

    /**
     * The cover is added at index 0 so the video view added afterwards draws above it; both start
     * hidden until a bind shows them.
     */
    init {
        coverView = ResizableImageView(context).apply {
            visibility = View.GONE
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(coverView, 0)

        videoView = TextureVideoView(context).apply {
            visibility = View.GONE
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            // Once the view reports prepared, playback begins with the decoded video size.
            onPreparedListener = MediaPlayer.OnPreparedListener { player ->
                this@AdVideoPlayerView.startPlayback(player.videoWidth, player.videoHeight)
            }
            // Completion counts only when looping is off, so a looping video never sets completed
            // or fires onVideoCompleted.
            onCompletionListener = MediaPlayer.OnCompletionListener {
                if (!this@AdVideoPlayerView.looping) {
                    completed = true
                    LogUtils.d(TAG, "🏁 视频播放完成")
                    audioSession.release()
                    // videoFinish先于轮询结束发送
                    adTrackingSession?.sendVideoFinish()
                    adTrackingSession?.poller?.onLoopCompleted()
                    adTrackingSession?.poller?.stop()
                    if (!completionNotified) {
                        completionNotified = true
                        onVideoCompleted?.invoke()
                    }
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            onErrorListener = MediaPlayer.OnErrorListener { _, what, extra ->
                handleError(what, extra)
                true
            }
            onInfoListener = MediaPlayer.OnInfoListener { _, what, _ ->
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        LogUtils.d(TAG, "🎬 首帧渲染完成")
                        revealFirstFrame()
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        LogUtils.d(TAG, "⏳ 视频缓冲中")
                        // Only the first buffering start of a session sends "load". With no
                        // session the comparison yields null rather than false, so nothing is
                        // sent.
                        if (adTrackingSession?.started == false) {
                            adTrackingSession?.started = true
                            adTrackingSession?.sendVideoAction("load", null)
                        }
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        LogUtils.d(TAG, "✅ 缓冲结束")
                    }
                }
                true
            }
        }
        addView(videoView)
        destroyOnDetach = true
    }

    /**
     * 传入广告数据渲染。返回false表示视频地址为空（不可渲染）
     * 封面图与视频地址均从ATFO_AdData.creative读取
     */
    fun bindAd(adData: ATFOAdResponse.AdData): Boolean {
        // These resets run before the URL check, so even a bind rejected for a missing URL clears
        // them while leaving the previous player untouched.
        playbackDispatcher.reset()
        completionNotified = false

        val url = adData.creative?.video?.url
        // An empty or missing video URL ends the bind with false; nothing is released, shown or
        // tracked.
        if (url.isNullOrEmpty()) return false

        // 重绑定时清理上一段释放播放器，避免旧广告残留
        adTrackingSession?.poller?.stop()
        adTrackingSession = null
        releasePlayer()

        // 封面图：有则显示，无/未就绪时保持隐藏等待起播接管
        coverView?.let { imageView ->
            val coverUrl = adData.creative?.image?.url
            // The cover is shown only when coverEnabled is on and an image URL exists.
            if (coverEnabled && !coverUrl.isNullOrEmpty()) {
                // 复用同一ImageView，先清空上一广告的图片与尺寸
                imageView.setImageDrawable(null)
                // Zeroing the stored size drops the previous ad's dimensions until the new image
                // reports its own.
                imageView.videoWidth = 0
                imageView.videoHeight = 0
                imageView.requestLayout()
                imageView.visibility = View.VISIBLE
                loadCover(imageView, coverUrl)
            } else {
                // 封面关闭或无封面地址时隐藏
                imageView.visibility = View.GONE
            }
        }

        // The lambdas read live position, duration and playing state, so tracking follows whatever
        // player the video view holds; a missing view yields 0.
        adTrackingSession = VideoTrackingController(
            adData = adData,
            positionProvider = { videoView?.currentPosition?.toLong() ?: 0L },
            durationProvider = { videoView?.duration?.toLong() ?: 0L },
            isPlayingProvider = { isPlaying }
        )

        prepareVideo(url)
        return true
    }

    /**
     * Applies one mode to both layers so the cover and the video are sized the same way.
     */
    fun setScalingMode(mode: ScalingMode) {
        videoView?.resizeMode = mode
        coverView?.setResizeMode(mode)
    }

    /**
     * Full teardown: progress task, poller, player, cover image and every callback. Any result
     * still queued on the dispatcher finds onRenderResult null afterwards.
     */
    fun release() {
        progressTask?.let { mainHandler.removeCallbacks(it) }
        progressTask = null
        adTrackingSession?.poller?.stop()
        adTrackingSession = null
        releasePlayer()
        coverView?.let { ImageLoader.clearImage(it) }
        onRenderResult = null
        onVideoCompleted = null
        onProgressTick = null
        onFirstFrame = null
        onVideoSizeChanged = null
        onCoverReady = null
    }

    /** 加载封面图，加载完成后通知父级 */
    private fun loadCover(imageView: ResizableImageView, url: String) {
        // The catch only covers exceptions thrown while building the Glide request; asynchronous
        // load failures arrive in onLoadFailed.
        try {
            Glide.with(context)
                .load(url)
                // fitCenter而非centerCrop：保持图片原始比例完整显示，无裁剪
                .fitCenter()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogUtils.d(TAG, "封面图片加载失败: $url")
                        imageView.visibility = View.GONE
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 记录图片真实尺寸并重新布局
                        val dw = resource.intrinsicWidth
                        val dh = resource.intrinsicHeight
                        // Only positive sizes are recorded; a drawable without an intrinsic size
                        // reports -1 and keeps the zeroed size.
                        if (dw > 0 && dh > 0) {
                            imageView.videoWidth = dw
                            imageView.videoHeight = dh
                            imageView.requestLayout()
                        }
                        LogUtils.d(TAG, "封面图片加载成功: $url")
                        // onCoverReady fires only on success; a failed load just hides the cover.
                        onCoverReady?.invoke()
                        return false
                    }
                })
                .into(imageView)
        } catch (e: Exception) {
            LogUtils.e(TAG, "封面图片加载异常: $url, $e")
            imageView.visibility = View.GONE
        }
    }

    protected fun prepareVideo(url: String) {
        try {
            // 起播前应用循环与静音设置
            videoView?.looping = looping
            // Both channels are set to 0 when muted and to 1 otherwise.
            videoView?.setVolume(if (initialMuted) 0f else 1f, if (initialMuted) 0f else 1f)

            videoView?.visibility = View.VISIBLE

            // 优先使用预热池中的播放器，未命中时按地址起播
            val warm = PreloadedPlayerPool.take(url)
            if (warm != null) {
                videoView?.let { view ->
                    if (view.surfaceReady) {
                        // A fresh Surface wraps the view's SurfaceTexture; the non-null assertion
                        // relies on surfaceReady implying the texture exists.
                        view.bindPreparedPlayer(warm, Surface(view.surfaceTexture!!))
                    } else {
                        // SurfaceTexture未就绪，暂存预热播放器待后续绑定
                        view.pendingPlayer = warm
                        LogUtils.d("ATFO_TextureVideoView", "SurfaceTexture 未就绪，延后绑定预热播放器")
                    }
                }
                // A pool hit skips the URL path entirely.
                return
            }
            videoView?.startPlayback(Uri.parse(url))
        } catch (e: Exception) {
            LogUtils.e(TAG, "VideoView视频设置失败: $url, $e")
            // A setup failure reports false asynchronously, then releases whatever the view holds.
            playbackDispatcher.postCancellable(this) { onRenderResult?.invoke(false) }
            releasePlayer()
        }
    }

    private fun startPlayback(width: Int, height: Int) {
        // The flags are set before anything that can throw, so a failure below still leaves
        // releasePlayer to clear them.
        prepared = true
        completed = false
        try {
            // 静音时不申请音频焦点
            if (!initialMuted) audioSession.acquire()
            videoView?.visibility = View.VISIBLE
            LogUtils.d(TAG, "✅ 视频准备完成，开始播放")
            adTrackingSession?.startTracking()

            onVideoSizeChanged?.invoke(width, height)

            // 宽度无效时直接揭幕首帧，否则启动首帧超时兜底
            if (width <= 0) {
                revealFirstFrame()
            } else {
                scheduleFirstFrameTimeout()
            }
            videoView?.start()

            // 重启进度轮询任务，保存句柄便于release清理
            progressTask?.let { mainHandler.removeCallbacks(it) }
            progressTask = null
            val poll = ProgressPoller(this).also { progressTask = it }
            mainHandler.post(poll)
        } catch (e: Exception) {
            LogUtils.e(TAG, "视频起播失败: $e")
            playbackDispatcher.postCancellable(this) { onRenderResult?.invoke(false) }
            releasePlayer()
        }
    }

    /** 播放失败：通知渲染失败并释放播放器 */
    private fun handleError(what: Int, extra: Int) {
        // The "error" action is sent while the session still exists, since releasePlayer does not
        // clear it; the failure is then posted and the player released.
        LogUtils.e(TAG, "❌ 视频播放错误: what=$what, extra=$extra")
        audioSession.release()
        adTrackingSession?.poller?.stop()
        adTrackingSession?.sendVideoAction("error", null)
        playbackDispatcher.postCancellable(this) { onRenderResult?.invoke(false) }
        releasePlayer()
    }

    /** 启动首帧兜底超时：与 revealFirstFrame 幂等竞速 */
    private fun scheduleFirstFrameTimeout() {
        // Cancelling first keeps at most one timeout pending per preparation.
        cancelFirstFrameTimeout()
        val task = Runnable {
            LogUtils.w(TAG, "未收到首帧渲染回调，超时兜底投递")
            revealFirstFrame()
        }
        timeoutTask = task
        // Posted on the view itself, so it runs on the main thread and can be removed by
        // cancelFirstFrameTimeout.
        postDelayed(task, FIRST_FRAME_TIMEOUT_MS)
    }

    /** 取消首帧兜底超时 */
    private fun cancelFirstFrameTimeout() {
        timeoutTask?.let { removeCallbacks(it) }
        timeoutTask = null
    }

    /** 幂等的首帧揭幕：首帧渲染回调与超时任务谁先到谁生效 */
    private fun revealFirstFrame() {
        if (firstFrameShown) return
        firstFrameShown = true
        cancelFirstFrameTimeout()
        coverView?.visibility = View.GONE
        onFirstFrame?.invoke()
        // Success is posted with postStart, unlike the failure paths, which use postCancellable.
        playbackDispatcher.postStart(this) { onRenderResult?.invoke(true) }
    }

    /** 释放播放器资源并重置播放状态 */
    protected fun releasePlayer() {
        try {
            videoView?.cancelPrepareTimeout()
            // Player exceptions are logged and swallowed so the flag resets and the audio release
            // below always run.
            videoView?.reset(releaseSharedStore = true)
        } catch (e: Exception) {
            LogUtils.e(TAG, "释放播放器资源时出错: $e")
        }
        prepared = false
        completed = false
        firstFrameShown = false
        // Cancelling here stops a pending timeout from revealing a released player.
        cancelFirstFrameTimeout()
        audioSession.release()
    }

    // ── Fragment生命周期钩子 ──

    /** Fragment onStop → 暂停播放+暂停tracking上报 */
    fun pauseForLifecycle() {
        // Records whether playback was active, so onStart resumes only what onStop interrupted;
        // the poller is stopped even when already paused.
        resumeAfterPause = isPlaying
        if (isPlaying) {
            videoView?.pause()
            adTrackingSession?.poller?.stop()
            adTrackingSession?.sendVideoAction("pause", null)
        }
        // 暂停上报轮询
        adTrackingSession?.poller?.stop()
    }

    /** Fragment onStart → 若onStop前在播则自动续播+恢复上报 */
    fun resumeForLifecycle() {
        // The flag is cleared either way; a video that finished or was never prepared stays
        // stopped.
        if (resumeAfterPause) {
            resumeAfterPause = false
            if (prepared && !completed) {
                videoView?.start()
                adTrackingSession?.startTracking()
                adTrackingSession?.sendVideoAction("resume", null)
            }
        }
    }

    /** 用户主动暂停视频 */
    fun pauseByUser() {
        // A user pause leaves isPlaying false, so a later pauseForLifecycle records false and the
        // lifecycle resume will not restart it.
        if (isPlaying) {
            videoView?.pause()
            adTrackingSession?.poller?.stop()
            adTrackingSession?.sendVideoAction("pause", null)
            LogUtils.d(TAG, "视频已暂停（用户主动）")
        }
    }

    /** 初始静音：设置后立即应用到播放器音量 */
    var initialMuted: Boolean = false
        set(value) {
            // Takes effect at once when a player exists and is reapplied in prepareVideo for each
            // new player.
            field = value
            videoView?.setVolume(if (value) 0f else 1f, if (value) 0f else 1f)
        }

    /** 切换静音：同时调整音频焦点并上报mute/unmute */
    open fun setMuted(muted: Boolean) {
        // Unmuting acquires audio focus even before playback starts; each call sends a mute or
        // unmute action when a session exists.
        initialMuted = muted
        if (muted) {
            audioSession.release()
        } else {
            audioSession.acquire()
        }
        adTrackingSession?.sendVideoAction(if (muted) "mute" else "unmute", null)
    }

    /** 设置播放器准备超时（毫秒） */
    fun setPrepareTimeout(ms: Long) {
        videoView?.prepareTimeoutMs = ms
    }

    /** 当前是否在播放（供Fragment生命周期判断） */
    val isPlaying: Boolean get() = try {
        // Any exception from the state query, such as a released MediaPlayer throwing
        // IllegalStateException, reads as not playing.
        videoView?.mediaPlayer?.isPlaying == true
    } catch (e: Exception) { false }

    fun onPageClose() {
        // Only reports the close; it neither stops nor releases the player.
        adTrackingSession?.sendVideoAction("page_close", null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (shouldDestroyOnDetach()) {
            release()
        }
    }

    /** 脱离窗口时是否释放资源 */
    open fun shouldDestroyOnDetach(): Boolean = destroyOnDetach

    var looping: Boolean = false
        set(value) {
            field = value
            // Takes effect on the current player at once and is reapplied in prepareVideo; while
            // true, the completion listener ignores the end of the video.
            videoView?.looping = value
        }

    /**
     * 封面开关：enabled=false时bindAd内不加载/显示封面，并立即隐藏当前封面
     */
    var coverEnabled: Boolean = false
        set(value) {
            field = value
            // Disabling hides the cover now; enabling shows nothing until the next bindAd.
            if (!value) coverView?.visibility = View.GONE
        }

    /**
     * Set by pauseForLifecycle and consumed by resumeForLifecycle.
     */
    private var resumeAfterPause = false

    companion object {
        private const val TAG = "ATFO_AdVideoPlayerView"
        /** 首帧兜底超时（毫秒） */
        private const val FIRST_FRAME_TIMEOUT_MS = 1500L
    }
}
