/*
 * Reports a successful render to the feed view's finish listener, if one is set.
 */
package com.sollazo.ad.view

internal class NotifyImageReady(private val imageAdView: FeedAdFitRenderView) : () -> Unit {
    override fun invoke() {
        imageAdView.onRenderFinishListener?.invoke(true)
    }
}
