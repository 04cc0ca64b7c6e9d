/*
 * Glide listener for an InterstitialImageView that reports the load outcome through the owner's
 * renderQueue. On success it shows the logo text and posts true; on failure it posts false only
 * when fromVideo is false. Both methods return false, so Glide still updates the target.
 */
package com.sollazo.ad.view

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideRenderListener(
    private val fromVideo: Boolean,
    private val owner: InterstitialImageView
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        if (!fromVideo) {
            owner.renderQueue.postCancellable(owner) {
                owner.renderFinishCallback?.invoke(false)
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: com.bumptech.glide.load.DataSource,
        isFirstResource: Boolean
    ): Boolean {
        owner.showLogoText()
        owner.renderQueue.postWhenAttached(owner) {
            owner.renderFinishCallback?.invoke(true)
        }
        return false
    }
}
