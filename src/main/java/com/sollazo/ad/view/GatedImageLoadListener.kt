/*
 * Reports an image ad's render outcome to the interstitial presenter as a Glide request listener.
 * On success it shows the logo and posts a true result once the view is attached. On failure it
 * posts false only when notifyFailures is off. Both callbacks return false, so Glide still applies
 * the result to its target.
 */
package com.sollazo.ad.view

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class GatedImageLoadListener(
    private val notifyFailures: Boolean,
    private val imageAdPresenter: InterstitialAdRenderView
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // When notifyFailures is true, nothing is reported from this listener.
        if (!notifyFailures) {
            // Uses the tracker's cancellable post rather than its start post.
            imageAdPresenter.renderStateTracker.postCancellable(imageAdPresenter) {
                imageAdPresenter.renderFinishCallback?.invoke(false)
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        imageAdPresenter.showLogo()
        imageAdPresenter.renderStateTracker.postWhenAttached(imageAdPresenter) {
            imageAdPresenter.renderFinishCallback?.invoke(true)
        }
        return false
    }
}
