/*
 * Handles the end of reward video playback by granting the reward, then switching the view to its
 * end card once.
 */
package com.sollazo.ad.view

import android.view.View

internal class PlaybackEndedAction(private val videoAdView: RewardRenderView) : () -> Unit {
    override fun invoke() {
        // Runs on every call, before the state check, so it also runs when the state is not
        // PLAYING.
        videoAdView.grantReward()
        // The state becomes ENDED inside this block, so a repeated call skips the UI changes.
        if (videoAdView.playState == RewardRenderView.PlayState.PLAYING) {
            videoAdView.playState = RewardRenderView.PlayState.ENDED
            videoAdView.videoView?.pauseByUser()
            videoAdView.binding.controlsView.visibility = View.GONE
            videoAdView.binding.progressView.visibility = View.GONE

            val adData = videoAdView.adData
            // The CTA is shown only if a deeplink or landing URL is non-null and non-empty; with
            // both null or empty, its visibility is left unchanged.
            if (listOfNotNull(
                    adData?.creative?.deeplinkUrl,
                    adData?.creative?.landingUrl
                ).any { it.isNotEmpty() }
            ) {
                videoAdView.binding.ctaView.visibility = View.VISIBLE
            }
            videoAdView.binding.endCardView.visibility = View.VISIBLE
            videoAdView.endStateListener?.invoke()
        }
    }
}
