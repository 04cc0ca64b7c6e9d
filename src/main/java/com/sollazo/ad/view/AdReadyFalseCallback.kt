/*
 * Reports a failed render by calling the owner's renderFinishListener with false, if one is set.
 */
package com.sollazo.ad.view

class AdReadyFalseCallback(private val owner: FeedVideoOrImage3AdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishListener?.invoke(false)
    }
}
