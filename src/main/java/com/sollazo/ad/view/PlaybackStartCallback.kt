/*
 * Handles the playback start result for the reward view by hiding the loading view, then marking
 * it PLAYING or reporting a failure.
 */
package com.sollazo.ad.view

import android.view.View

internal class PlaybackStartCallback(private val videoAdView: RewardRenderView) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        videoAdView.binding.loadingView.visibility = View.GONE
        if (success) {
            videoAdView.playState = RewardRenderView.PlayState.PLAYING
            videoAdView.renderFinishCallback?.invoke(true)
        } else {
            // The finish callback is invoked with true only in the success branch.
            videoAdView.reportRenderFailure()
        }
    }
}
