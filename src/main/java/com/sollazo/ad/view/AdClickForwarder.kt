/*
 * Relays a CTA tap's coordinates to the host view's click listener, if set.
 */
package com.sollazo.ad.view

class AdClickForwarder(private val host: RewardRenderView) : (Float, Float) -> Unit {
    override fun invoke(rx: Float, ry: Float) { host.ctaClickListener?.invoke(rx, ry) }
}
