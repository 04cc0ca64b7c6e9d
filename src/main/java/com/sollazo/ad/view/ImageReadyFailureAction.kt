/*
 * Reports a failed render (false) to the owning SplashAdRenderView's callback.
 */
package com.sollazo.ad.view

class ImageReadyFailureAction(private val owner: SplashAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.onRenderFinishCallback?.invoke(false)
    }
}
