/*
 * Shares either an image fetched from a URL or a text string to WeChat chat or WeChat Moments
 * through ShareHelper. invoke reads three entries from params: the share type, the target media
 * and a nested map with the content. It gives up quietly in several cases: the container reference
 * has been cleared, there is no host activity, or the media is empty. It returns null on every
 * path and never calls the callback. Image sharing is asynchronous, because Glide loads the bitmap
 * and the share starts in its ready callback. The remaining methods flatten translucent pixels
 * onto white and re-encode a bitmap as PNG, either in memory or through a file.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import app.ui.ShareHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.thresh.DidaThreshContainer
import com.umeng.socialize.bean.SHARE_MEDIA
import callback.ResultCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * Every use of the container reads the weak reference again, and a cleared reference ends the call
 * without sharing anything.
 */
class WxShareBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) : INativeBridge {

    companion object {
        const val TAG = "WxShareBridge"
        /**
         * These three constants are keys into the params map; the IMG/TEXT and
         * WECHAT/WECHAT_MOMENTS constants are the values expected under them.
         */
        const val SHARE_MEDIA_TYPE = "share_media"
        const val SHARE_TYPE = "share_type"
        const val SHARE_PARAMS = "shareParams"
        /**
         * Only IMG and TEXT are recognised as share types; any other value, including null, shares
         * nothing.
         */
        const val IMG = "IMG"
        const val TEXT = "TEXT"
        const val MEDIA_WECHAT = "WECHAT"
        const val MEDIA_WECHAT_MOMENTS = "WECHAT_MOMENTS"
    }

    /**
     * module and method are not consulted. The result is null in every case, so callers learn
     * nothing about success from the return value or the callback.
     */
    override fun invoke(module: String, method: String, params: Map<String?, Any?>, callback: ResultCallback?): Any? {
        didaThreshContainerWeakReference.get() ?: return null
        val shareType = params[SHARE_TYPE] as String?
        val mediaType = params[SHARE_MEDIA_TYPE] as String?
        val shareParams = params[SHARE_PARAMS] as HashMap<String, Any?>?
        val activity = didaThreshContainerWeakReference.get()!!.hostActivity
        // An empty media type stops here. A non-empty but unknown value still goes ahead and is
        // mapped to WeChat chat.
        if (activity == null || StringUtils.isEmpty(mediaType)) {
            return null
        }
        // For example, "WECHAT_MOMENTS" gives WEIXIN_CIRCLE, while "WECHAT" or "QQ" give WEIXIN.
        val shareMedia = getMediaType(mediaType!!)
        if (IMG == shareType) {
            if (shareParams != null) {
                // If shareImage is absent or not a String, the safe cast yields null and nothing
                // is shared.
                var imgUrl = shareParams["shareImage"] as? String
                if (!imgUrl.isNullOrEmpty()) {
                    // The container may have been released meanwhile, so look it up again
                    didaThreshContainerWeakReference.get()?.hostActivity?.let { hostActivity ->
                        Glide.with(hostActivity).asBitmap()
                            .load(imgUrl).into(object : SimpleTarget<Bitmap>() {
                                // This runs only after a successful load; if the load fails,
                                // nothing is shared and nothing is reported.
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    ShareHelper.shareImage(hostActivity, resource, shareMedia)
                                }
                            })
                    }
                }
            }
        } else if (TEXT == shareType) {
            if (shareParams != null) {
                // shareText follows the same rule as shareImage: a missing, non-String or empty
                // value skips the share.
                var text = shareParams["shareText"] as? String
                if (!text.isNullOrEmpty()) {
                    didaThreshContainerWeakReference.get()?.hostActivity?.let { hostActivity ->
                        ShareHelper.shareText(hostActivity, text, shareMedia)
                    }
                }
            }
        }
        return null
    }

    /**
     * The name comes from the current milliseconds, for example 1700000000000 gives
     * "IMG_1700000000000_share.png". Two calls in the same millisecond produce the same name, so
     * the later write replaces the file.
     */
    private fun generateFileName(): String {
        val timestamp = System.currentTimeMillis()
        return "IMG_${timestamp}_share.png"
    }

    private fun getMediaType(shareMedia: String): SHARE_MEDIA {
        if (shareMedia == MEDIA_WECHAT) {
            return SHARE_MEDIA.WEIXIN
        }
        if (shareMedia == MEDIA_WECHAT_MOMENTS) {
            return SHARE_MEDIA.WEIXIN_CIRCLE
        }
        return SHARE_MEDIA.WEIXIN
    }

    // Flattens a translucent color onto a white background
    private fun getMixtureWhite(color: Int): Int {
        // Each colour channel is blended with white according to the pixel's alpha, and the result
        // is always fully opaque.
        val alpha = Color.alpha(color)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.rgb(getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha), getSingleMixtureWhite(blue, alpha))
    }

    private fun getSingleMixtureWhite(color: Int, alpha: Int): Int {
        // With alpha 0 the channel becomes 255 (white); with alpha 255 it keeps its value. For
        // example, channel 0 at alpha 128 gives 255 + 0 - 128 = 127. The division is integer
        // division, so fractions are truncated.
        val result = 255 + color * alpha / 255 - alpha
        return if (result > 255) 255 else result
    }

    /**
     * A null input returns null. Otherwise a new ARGB_8888 bitmap of the same size is built and
     * the source is left unchanged.
     */
    fun changeColor(bitmap: Bitmap?): Bitmap? {
        bitmap?.let { source ->
            val width = source.width
            val height = source.height
            val pixels = IntArray(width * height)
            var index = 0
            for (i in 0 until height) {
                for (j in 0 until width) {
                    // j is x and i is y, so index advances row by row, matching the row-major
                    // layout that createBitmap expects.
                    pixels[index++] = getMixtureWhite(source.getPixel(j, i))
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        }
        return null
    }

    /**
     * The bitmap goes through PNG bytes in memory and is decoded back. The result is null if
     * decoding fails.
     */
    fun convertToPNG(bitmap: Bitmap): Bitmap? {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val byteArray = outputStream.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    fun convertToPNGViaFile(bitmap: Bitmap): Bitmap? {
        var targetBitmap: Bitmap? = null
        try {
            val fileName = generateFileName()
            // Without a live host activity the method skips all work and returns null. A host
            // activity that is not a FragmentActivity throws, the catch handles it, and the result
            // is also null.
            if (!StringUtils.isEmpty(fileName) && null != didaThreshContainerWeakReference.get()?.hostActivity) {
                val storageDir = (didaThreshContainerWeakReference.get()?.hostActivity as FragmentActivity).getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                // The file goes into the app's external Pictures directory and remains there after
                // the decoded bitmap is returned.
                val imageFile = File(storageDir, fileName)
                val outputStream = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.close()
                targetBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return targetBitmap
    }
}
