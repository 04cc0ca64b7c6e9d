package com.sollazo.ad.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * 广告素材图片的预热与释放（Glide）
 */
object ImageLoader {

    private const val TAG = "ATFO_ImageLoader"

    /** 预下载图片到 Glide 缓存；完成时为 true，失败为 false */
    fun preloadImageAsync(context: Context, url: String): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        try {
            Glide.with(context.applicationContext).load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                    ): Boolean {
                        LogUtils.w(TAG, "图片预热失败: $url")
                        result.complete(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?,
                        dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        result.complete(true)
                        return false
                    }
                })
                .preload()
        } catch (e: Exception) {
            LogUtils.w(TAG, "图片预热异常: $url", e)
            result.complete(false)
        }
        return result
    }

    /** 取消 ImageView 上的加载并释放图片 */
    fun clearImage(view: ImageView) {
        try {
            Glide.with(view).clear(view)
        } catch (e: Exception) {
            // The host Activity may already be destroyed; clearing the drawable is enough then.
        }
        view.setImageDrawable(null)
    }
}
