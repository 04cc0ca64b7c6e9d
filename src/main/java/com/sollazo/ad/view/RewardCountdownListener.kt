/*
 * On each tick while playing and not yet rewarded, updates the countdown text and grants the
 * reward once elapsed reaches its target.
 */
package com.sollazo.ad.view

import android.view.View
import com.sollazo.ad.R

class RewardCountdownListener(private val host: RewardRenderView) : (Int, Int) -> Unit {
    override fun invoke(elapsed: Int, progress: Int) {
        if (host.playState == RewardRenderView.PlayState.PLAYING && !host.rewardGranted.get()) {
            // Rounds up: rewardRate 30 with progress 15 gives (450+99)/100 = 5. The grant check
            // below fires when elapsed*100 reaches 450, that is at elapsed 5.
            val totalSeconds = (host.rewardRate * progress.toLong() + 99) / 100
            host.binding.tvRewardCountdown.visibility = View.VISIBLE
            host.binding.tvRewardCountdown.text = host.context.getString(
                R.string.atfo_reward_countdown_text,
                (totalSeconds - elapsed).coerceAtLeast(0L)
            )
            if (elapsed * 100L >= progress.toLong() * host.rewardRate) host.grantReward()
        }
    }
}
