/*
 * Plays a short notification sound, a 40 ms vibration, or both, for an ad notice. The sound uses a
 * MediaPlayer that is prepared asynchronously and starts once it is ready. That player is released
 * when it completes, when it reports an error, or when setup throws. The vibrator service is
 * chosen by API level. Failures are logged and swallowed.
 */
package com.sollazo.ad.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.sollazo.ad.core.ATFOADSDKManager

/**
 * 广告主动通知的感官反馈（振动/提示音）的统一出口。
 */
object AdSensoryFeedback {

    private const val TAG = "ATFO_AdSensoryFeedback"
    private const val VIBRATE_DURATION_MS = 40L

    /** 当前提示音播放器；播放完成或出错时释放。 */
    private var soundPlayer: MediaPlayer? = null

    fun play(context: Context, vibrate: Boolean, sound: Boolean) {
        if (sound) playNotificationSoundOnce(context)
        if (vibrate) vibrateOnce(context)
    }

    /** 没有当前 Activity 时不播放。 */
    private fun playNotificationSoundOnce(context: Context) {
        // Declared outside the try so that the catch can release a player that was created before
        // a later step threw.
        var created: MediaPlayer? = null
        try {
            ATFOADSDKManager.currentActivity ?: return
            val uri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) ?: return
            val player = MediaPlayer()
            created = player
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            player.setDataSource(context.applicationContext, uri)
            player.setOnPreparedListener { it.start() }
            player.setOnCompletionListener { mp -> releaseSoundPlayer(mp) }
            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            player.setOnErrorListener { mp, _, _ ->
                releaseSoundPlayer(mp)
                true
            }
            // The field holds only the latest player; an earlier player still releases itself
            // through its own listeners.
            soundPlayer = player
            player.prepareAsync()
        } catch (e: Exception) {
            LogUtils.w(TAG, "通知条音效播放失败: ${e.message}")
            created?.let { releaseSoundPlayer(it) }
        }
    }

    private fun releaseSoundPlayer(player: MediaPlayer) {
        // The identity check stops an older player that has finished from clearing the field while
        // a newer one is tracked.
        if (soundPlayer === player) soundPlayer = null
        runCatching { player.release() }
    }

    @SuppressLint("MissingPermission")
    private fun vibrateOnce(context: Context) {
        try {
            // From API 31 (S) the vibrator comes from VibratorManager; older versions use the
            // deprecated VIBRATOR_SERVICE.
            val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
            if (vibrator == null || !vibrator.hasVibrator()) return
            // VibrationEffect exists from API 26 (O); earlier versions take only the plain
            // duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(VIBRATE_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(VIBRATE_DURATION_MS)
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "通知条震动失败: ${e.message}")
        }
    }
}
