/*
 * Invokes the owner's render-finish callback with true when called; nothing happens if no callback
 * is set.
 */
package com.sollazo.ad.view

/**
 * 向宿主报告渲染成功。
 */
class RewardGrantCallback(private val owner: FeedVideoOrImageAdRenderView) : () -> Unit {
    override fun invoke() {
        owner.renderFinishCallback?.invoke(true)
    }
}
