/*
 * Passes false to the FeedVideoOrImageAdView owner's renderFinishListener, and does nothing when
 * none is set.
 */
package com.sollazo.ad.view

class DismissFalseCallback(private val owner: FeedVideoOrImageAdView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishListener?.invoke(false)
    }
}
