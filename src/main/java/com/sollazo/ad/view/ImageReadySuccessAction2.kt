/*
 * Reports a successful render (true) to the owning SplashAdRenderView's callback.
 */
package com.sollazo.ad.view

class ImageReadySuccessAction2(private val owner: SplashAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.onRenderFinishCallback?.invoke(true)
    }
}
