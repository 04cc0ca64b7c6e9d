package com.sollazo.ad.view.reward

import android.content.Context
import android.view.View
import com.sollazo.ad.model.ATFOAdResponse
import host.CtaCardView

/**
 * Reward card for every style other than 4002: an empty view with no height, so the video keeps
 * its own CTA bar and nothing is drawn over it.
 */
class RewardBlankCardView(context: Context) : CtaCardView {

    override val cardView: View = View(context)

    override fun bindCreative(creative: ATFOAdResponse.CreativeInfo, data: ATFOAdResponse.AdData) {
    }

    override fun getPreferredHeight(): Int = 0

    override fun setOnCtaClickListener(listener: ((Float, Float) -> Unit)?) {
    }

    override fun destroy() {
    }
}
