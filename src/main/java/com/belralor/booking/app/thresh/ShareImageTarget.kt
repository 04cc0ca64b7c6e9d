/*
 * Glide target that shares a loaded bitmap through ShareHelper. The share media is read from the
 * Ref holder only when the image arrives, so changes made to it after construction take effect.
 */
package com.belralor.booking.app.thresh

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import app.ui.ShareHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.jvm.internal.Ref

class ShareImageTarget(
    private val activity: FragmentActivity,
    private val shareMedia: Ref.ObjectRef<SHARE_MEDIA>
) : SimpleTarget<Bitmap?>() {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap?>?,
    ) {
        ShareHelper.shareImage(activity, resource, shareMedia.element)
    }
}
