/*
 * Answers a font request from the Flutter side by reading the font bytes and returning them
 * through the callback under "data". The container is held weakly; once it is gone, nothing is
 * reported. For an assets-file bundle the path is appended to the business name and read from app
 * assets. Other bundles keep only the file name after the last slash, look in the bundle's assets
 * folder on disk, then in app assets. Missing bytes report code -1 with "font not found", and
 * success reports code 0.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import com.belralor.booking.util.LocalFileUtils
import callback.ResultCallback
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType
import assets.AssetUtils
import java.io.File
import java.lang.ref.WeakReference

class AssertFontBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {

    companion object {
        const val FONT_PATH = "fontPath"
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
        // The cast throws if fontPath is absent or not a string.
        val fontPath = params[FONT_PATH] as String
        if(didaThreshContainer.bundleType == BundleType.ASSETS_FILE){
            // No separator is inserted, so business "hotel" and "/fonts/a.ttf" give
            // "hotel/fonts/a.ttf".
            var assetPath = "${didaThreshContainer.business}$fontPath"
            var data = AssetUtils.readAssetBytes(DiDaApplicationLike.context, assetPath)
            if (data == null) {
                callback?.onResult(-1, "font not found", mutableMapOf<String, Any>())
                return null
            }
            val result = mutableMapOf<String, Any>()
            result[DATA] = data!!
            callback?.onResult(0, "", result)
        }else {
            val beginIndex = fontPath.lastIndexOf('/')
            // A path with no slash, or one ending in a slash, fails this check, and the callback
            // is never called.
            if( beginIndex != -1 && beginIndex < fontPath.length - 1){
                val fullName = fontPath.substring(beginIndex +1)

                var data = LocalFileUtils.readFileBytes(File("${didaThreshContainer.bundlePath}/assets/$fullName"))
                if(data == null ){
                    // The disk copy wins, and app assets are tried only when it cannot be read.
                    data = AssetUtils.readAssetBytes(DiDaApplicationLike.context, "${didaThreshContainer.business}/assets/$fullName")
                }
                if (data == null) {
                    callback?.onResult(-1, "font not found", mutableMapOf<String, Any>())
                    return null
                }
                val result = mutableMapOf<String, Any>()
                result[DATA] = data!!
                callback?.onResult(0, "", result)
            }
        }
        return null
    }

}
