/*
 * Accepts image load error calls from the Flutter side but ignores their params, never calls the
 * callback and always returns null.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import callback.ResultCallback
import java.lang.ref.WeakReference

class FlutterImageLoadErrorBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {


    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        return null
    }
}
