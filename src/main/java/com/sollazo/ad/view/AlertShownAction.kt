/*
 * Reports a shown alert by passing true to the host's render-finish callback.
 */
package com.sollazo.ad.view

class AlertShownAction(private val host: FeedVideoOrImageAdRenderView) : () -> Unit {
    override fun invoke() { host.renderFinishCallback?.invoke(true) }
}
