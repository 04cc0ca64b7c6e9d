/*
 * Adds a tap-to-toggle sound icon to the ad video player and ties play and pause to window focus.
 * The local muted flag tracks the last value passed to setMuted, so each tap flips it and updates
 * the icon. loadSource clears tracking and player state before preparing a new URL.
 */
package com.sollazo.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.sollazo.ad.R
import com.sollazo.ad.utils.DimensUtils

class SoundToggleVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AdVideoPlayerView(context, attrs, defStyle) {

    private val soundIcon = ImageView(context)
    /**
     * Starts muted to match the sound-off icon set in init.
     */
    private var muted = true

    init {
        // The icon is 17dp square at the top-left corner, with a 3dp margin from the top and start
        // edges.
        soundIcon.layoutParams = FrameLayout.LayoutParams(DimensUtils.dp(17), DimensUtils.dp(17), Gravity.START or Gravity.TOP).apply {
            setMargins(DimensUtils.dp(3), DimensUtils.dp(3), 0, 0)
        }
        soundIcon.setImageResource(R.drawable.atfo_icon_sound_off)
        soundIcon.setOnClickListener { setMuted(!muted) }
        addView(soundIcon)
    }

    /**
     * Losing window focus pauses playback; regaining it resumes.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            resumeForLifecycle()
        } else {
            pauseForLifecycle()
        }
    }

    /**
     * The flag is updated before calling super, so the next tap inverts the value just set.
     */
    override fun setMuted(isMuted: Boolean) {
        this.muted = isMuted
        super.setMuted(isMuted)
        soundIcon.setImageResource(
            if (isMuted) R.drawable.atfo_icon_sound_off
            else R.drawable.atfo_icon_sound_on
        )
    }

    override fun shouldDestroyOnDetach() = false

    /**
     * A blank URL returns false and leaves the current player untouched. Otherwise the old
     * dispatcher, completion flag, tracking poller and player are reset or released before the new
     * video is prepared.
     */
    fun loadSource(url: String): Boolean {
        if (url.isBlank()) return false
        playbackDispatcher.reset()
        completionNotified = false
        adTrackingSession?.poller?.stop()
        adTrackingSession = null
        releasePlayer()
        prepareVideo(url)
        return true
    }
}
