package com.sollazo.ad.view

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Image listener of [InterstitialAdRenderView2]. When fromVideo is true, a failed load reports
 * nothing. A successful load shows the logo and reports success.
 */
class GlideRequestListener(
    private val fromVideo: Boolean,
    private val owner: InterstitialAdRenderView2
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        if (!fromVideo) {
            owner.renderCallbackDispatcher.postCancellable(owner) {
                owner.renderFinishCallback?.invoke(false)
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
        owner.showSplashLogo()
        owner.renderCallbackDispatcher.postWhenAttached(owner) {
            owner.renderFinishCallback?.invoke(true)
        }
        return false
    }
}
