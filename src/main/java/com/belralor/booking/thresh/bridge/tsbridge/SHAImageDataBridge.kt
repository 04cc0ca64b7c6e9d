package com.belralor.booking.thresh.bridge.tsbridge

import android.net.Uri
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.util.LocalFileUtils
import callback.ResultCallback
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SHAImageDataBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // A missing key ends the call with null before any file is read, while a value that is not
        // a String makes the cast throw.
        val startPath = params.get(START_PATH) as String? ?: return null
        val imagePath = params.get(IMAGE_PATH) as String? ?: return null
        if (!StringUtils.isEmpty(startPath) && "document://" == startPath) {
            val bytes =
                if (imagePath.startsWith("content://") || imagePath.startsWith("file://")) {
                    val imageBytes = LocalFileUtils.readUriBytes(
                        DiDaApplicationLike.context,
                        Uri.parse(imagePath)
                    )
                    "==========sha  uri bytes:" + imageBytes.size
                    imageBytes
                } else {
                    val imageBytes = LocalFileUtils.readFileBytes(File(imagePath))
                    "==========sha 正常图片路径 bytes:" + imageBytes.size
                    imageBytes
                }

            return geSha1(bytes)
        }
        return null
    }

    /**
     * Returns an empty string, not null, for null or empty input and when getInstance or hashing
     * throws; otherwise it digests every byte from offset 0 to size.
     */
    private fun geSha1(inputBytes: ByteArray?): String? {
        val SHA = "SHA1"
        var ret = ""
        try {
            if (inputBytes == null || inputBytes.isEmpty()) {
                return ret
            }
            val messageDigest: MessageDigest = MessageDigest.getInstance(SHA)
            messageDigest.update(inputBytes, 0, inputBytes.size)
            val digest: ByteArray = messageDigest.digest()
            return ChannelHelper.toHex(digest)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ret
    }

    companion object {
        const val IMAGE_PATH = "imagePath"
        const val START_PATH = "startPath"
    }
}
