/*
 * Reports a successful render (true) to the owning FeedAdRenderView's renderFinishListener.
 */
package com.sollazo.ad.view

class VideoCloseAction(private val owner: FeedAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishListener?.invoke(true)
    }
}
