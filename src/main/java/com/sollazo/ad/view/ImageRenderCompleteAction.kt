/*
 * Shows the owner's splash logo, then reports a successful render (true).
 */
package com.sollazo.ad.view

class ImageRenderCompleteAction(private val owner: SplashAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.showLogo()
        owner.onRenderFinishCallback?.invoke(true)
    }
}
