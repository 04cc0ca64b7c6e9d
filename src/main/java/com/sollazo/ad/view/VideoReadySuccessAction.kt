/*
 * Reports a successful render (true) to the owning InterstitialAdRenderView's callback.
 */
package com.sollazo.ad.view

class VideoReadySuccessAction(private val owner: InterstitialAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishCallback?.invoke(true)
    }
}
