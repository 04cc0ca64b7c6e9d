/*
 * Reports whether a feed ad image loaded to the view's finish listener as a Glide request
 * listener. Each result goes through the view's render queue: failures are posted as cancellable,
 * and successes wait until the view is attached. Returning false leaves Glide to update the target
 * normally.
 */
package com.sollazo.ad.view

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImageLoadListener(private val imageAdView: FeedAdFitRenderView) :
    RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // A failure is posted through the queue's cancel path, and a success through its
        // attached-start path.
        imageAdView.renderQueue.postCancellable(imageAdView) {
            imageAdView.onRenderFinishListener?.invoke(false)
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
        imageAdView.renderQueue.postWhenAttached(imageAdView) {
            imageAdView.onRenderFinishListener?.invoke(true)
        }
        return false
    }
}
