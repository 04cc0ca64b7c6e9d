/*
 * Like AdReadyTrueCallback, this passes true to the owner's renderFinishListener when one is set.
 */
package com.sollazo.ad.view

class AdReadyTrueCallbackAlt(private val owner: FeedVideoOrImage3AdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishListener?.invoke(true)
    }
}
