/*
 * Adapts the reward renderer's click handling to a plain (Float, Float) function, forwarding each
 * tap's coordinates and reporting interaction type 998.
 */
package com.sollazo.ad.render

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.view.RewardRenderView

class TapPointListener(
    private val renderer: RewardAdRenderer,
    private val view: RewardRenderView,
    private val creativeInfo: ATFOAdResponse.CreativeInfo
) : (Float, Float) -> Unit {
    override fun invoke(clickX: Float, clickY: Float) {
        renderer.handleAdClick(container = view, creativeInfo, clickX, clickY, 0)
        renderer.listener?.onAdClicked(interactionType = 998)
    }
}
