/*
 * Reports a successful render by calling the owner's renderFinishListener with true, if one is
 * set.
 */
package com.sollazo.ad.view

class AdReadyTrueCallback(private val owner: FeedVideoOrImage3AdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishListener?.invoke(true)
    }
}
