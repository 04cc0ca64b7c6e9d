package com.sollazo.ad.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import app.ad.overlay.SizeCalculator
import com.sollazo.ad.utils.LogUtils

/**
 * A TextureView that plays one ad video through its own MediaPlayer, or through a player prepared
 * ahead of time ([bindPreparedPlayer]); sized by [resizeMode] against the video's dimensions.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {
    var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    var onErrorListener: MediaPlayer.OnErrorListener? = null
    var onInfoListener: MediaPlayer.OnInfoListener? = null

    var mediaPlayer: MediaPlayer? = null
    var pendingPlayer: MediaPlayer? = null
    var surfaceReady = false
    var prepareTimeoutMs = 0L
    var looping = false
        set(value) {
            field = value
            try { mediaPlayer?.isLooping = value } catch (e: Exception) { }
        }
    var resizeMode: ScalingMode = ScalingMode.ZOOM
        set(value) {
            field = value
            requestLayout()
        }

    private var surface: Surface? = null
    private var pendingUri: Uri? = null
    private var leftVolume = 1f
    private var rightVolume = 1f
    private var videoWidth = 0
    private var videoHeight = 0
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutTask: Runnable? = null

    init {
        surfaceTextureListener = this
    }

    val currentPosition: Int get() = try { mediaPlayer?.currentPosition ?: 0 } catch (e: Exception) { 0 }

    val duration: Int get() = try { mediaPlayer?.duration ?: 0 } catch (e: Exception) { 0 }

    fun setVolume(left: Float, right: Float) {
        leftVolume = left
        rightVolume = right
        try { mediaPlayer?.setVolume(left, right) } catch (e: Exception) { }
    }

    /** Plays uri once the surface is ready. */
    fun startPlayback(uri: Uri) {
        val s = surface
        if (!surfaceReady || s == null) {
            pendingUri = uri
            return
        }
        reset(releaseSharedStore = true)
        val player = MediaPlayer()
        mediaPlayer = player
        attachListeners(player)
        player.setSurface(s)
        player.isLooping = looping
        player.setVolume(leftVolume, rightVolume)
        try {
            player.setDataSource(context, uri)
        } catch (e: Exception) {
            LogUtils.e(TAG, "setDataSource失败: $e")
            reset()
            onErrorListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
            return
        }
        scheduleTimeout(player)
        player.prepareAsync()
    }

    /** Takes over a player that is already prepared and reports it as prepared. */
    fun bindPreparedPlayer(player: MediaPlayer, surface: Surface) {
        mediaPlayer = player
        attachListeners(player)
        player.setSurface(surface)
        player.isLooping = looping
        player.setVolume(leftVolume, rightVolume)
        videoWidth = player.videoWidth
        videoHeight = player.videoHeight
        requestLayout()
        onPreparedListener?.onPrepared(player)
    }

    fun start() {
        try { mediaPlayer?.start() } catch (e: Exception) { LogUtils.e(TAG, "start失败: $e") }
    }

    fun pause() {
        try { mediaPlayer?.pause() } catch (e: Exception) { LogUtils.e(TAG, "pause失败: $e") }
    }

    fun cancelPrepareTimeout() {
        timeoutTask?.let { handler.removeCallbacks(it) }
        timeoutTask = null
    }

    /** Stops and releases the player; with releaseSharedStore a pending preloaded player goes too. */
    fun reset(releaseSharedStore: Boolean = false) {
        cancelPrepareTimeout()
        mediaPlayer?.let {
            try { it.reset() } catch (e: Exception) { }
            it.release()
        }
        mediaPlayer = null
        if (releaseSharedStore) {
            pendingPlayer?.release()
            pendingPlayer = null
        }
    }

    private fun attachListeners(player: MediaPlayer) {
        player.setOnPreparedListener { mp ->
            cancelPrepareTimeout()
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            requestLayout()
            onPreparedListener?.onPrepared(mp)
        }
        player.setOnCompletionListener { mp -> onCompletionListener?.onCompletion(mp) }
        player.setOnErrorListener { mp, what, extra ->
            cancelPrepareTimeout()
            onErrorListener?.onError(mp, what, extra) ?: false
        }
        player.setOnInfoListener { mp, what, extra -> onInfoListener?.onInfo(mp, what, extra) ?: false }
        player.setOnVideoSizeChangedListener { _, w, h ->
            videoWidth = w
            videoHeight = h
            requestLayout()
        }
    }

    private fun scheduleTimeout(player: MediaPlayer) {
        cancelPrepareTimeout()
        if (prepareTimeoutMs <= 0L) return
        val task = Runnable {
            timeoutTask = null
            LogUtils.w(TAG, "准备超时: ${prepareTimeoutMs}ms")
            onErrorListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT)
        }
        timeoutTask = task
        handler.postDelayed(task, prepareTimeoutMs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (width, height) = SizeCalculator.calculateSize(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec),
            videoWidth,
            videoHeight,
            resizeMode
        )
        setMeasuredDimension(width, height)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        surfaceReady = true
        val waiting = pendingPlayer
        if (waiting != null) {
            pendingPlayer = null
            bindPreparedPlayer(waiting, surface!!)
            return
        }
        mediaPlayer?.let {
            try { it.setSurface(surface) } catch (e: Exception) { LogUtils.e(TAG, "setSurface失败: $e") }
        }
        pendingUri?.let {
            pendingUri = null
            startPlayback(it)
        }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        surfaceReady = false
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    companion object {
        private const val TAG = "ATFO_TextureVideoView"
    }
}
