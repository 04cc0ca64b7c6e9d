/*
 * Reports a failed render (false) to the owning InterstitialAdRenderView's callback.
 */
package com.sollazo.ad.view

class VideoReadyFailureAction(private val owner: InterstitialAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishCallback?.invoke(false)
    }
}
