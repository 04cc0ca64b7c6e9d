/*
 * Reports a hidden alert by passing false to the host's render-finish callback.
 */
package com.sollazo.ad.view

class AlertHiddenAction(private val host: FeedVideoOrImageAdRenderView) : () -> Unit {
    override fun invoke() { host.renderFinishCallback?.invoke(false) }
}
