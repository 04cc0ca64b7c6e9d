package com.belralor.booking.thresh.bridge.flutterbridge

import android.net.Uri
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import com.belralor.booking.util.LocalFileUtils
import callback.ResultCallback
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType
import assets.AssetUtils
import java.io.File
import java.lang.ref.WeakReference

class AssertImageBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {

    companion object {
        const val IMAGE_PATH = "imagePath"
        const val DATA = "data"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val didaThreshContainer = didaThreshContainerWeakReference.get()
        if(didaThreshContainer == null){
            return null
        }
        val imagePath = params[IMAGE_PATH] as String

        if (imagePath.contains("document://")) {
            var contextPath = imagePath.substring(imagePath.indexOf("document://") + 11)
            // Anything without a content or file scheme is treated as a filesystem path.
            if (contextPath.startsWith("content://") || contextPath.startsWith("file://")) {
                val imageBytes = LocalFileUtils.readUriBytes(DiDaApplicationLike.context, Uri.parse(contextPath))
                val result = mutableMapOf<String, Any>()
                result[DATA] = imageBytes
                callback?.onResult(0, "", result)
            } else {
                val imageBytes = LocalFileUtils.readFileBytes(File(contextPath))
                val result = mutableMapOf<String, Any>()
                result[DATA] = imageBytes
                callback?.onResult(0, "", result)
            }
        }else if(didaThreshContainer.bundleType == BundleType.ASSETS_FILE){
            // Business and path are joined with no separator between them.
            var assetPath = "${didaThreshContainer.business}$imagePath"
            var data = AssetUtils.readAssetBytes(DiDaApplicationLike.context, assetPath)
            val result = mutableMapOf<String, Any>()
            // Absent bytes leave the map empty rather than reporting an error.
            data?.let { result[DATA] = it }
            callback?.onResult(0, "", result)
        }else{
            val beginIndex = imagePath.lastIndexOf('/')
            // Paths with no slash, or ending in one, fall through without any callback.
            if( beginIndex != -1 && beginIndex < imagePath.length - 1){
                val fullName = imagePath.substring(beginIndex + 1)

                var data = LocalFileUtils.readFileBytes(File("${didaThreshContainer.bundlePath}/assets/$fullName"))
                if(data == null ){
                    data = AssetUtils.readAssetBytes(DiDaApplicationLike.context, "${didaThreshContainer.business}/assets/$fullName")
                }
                val result = mutableMapOf<String, Any>()
                data?.let { result[DATA] = it }
                callback?.onResult(0, "", result)
            }
        }
        return null
    }
}
