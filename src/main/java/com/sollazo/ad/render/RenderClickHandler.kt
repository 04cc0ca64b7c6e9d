/*
 * Adapts an InterstitialAdRenderer into a (Float, Float) click callback, running the shared click
 * flow with clickType 0 and then notifying the listener with 998.
 */
package com.sollazo.ad.render

import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.model.ATFOAdResponse.CreativeInfo

/**
 * 渲染点击处理器
 *
 * @property renderer 插屏广告渲染器
 * @property adView 广告视图
 * @property creativeInfo 广告素材
 */
class RenderClickHandler(
    private val renderer: InterstitialAdRenderer,
    private val adView: Any,
    private val creativeInfo: CreativeInfo
) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) {
        // The cast throws if adView is not a ConstraintLayout.
        renderer.handleAdClick(adView as ConstraintLayout, creativeInfo, x, y,0)
        renderer.adInteractionListener?.onAdClicked(998)
    }
}
