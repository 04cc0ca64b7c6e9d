/*
 * Reports the width and height of a native view to the Flutter side. The view is found in
 * ThreshNativeViewStore by the "__viewId__" entry of the nested "params" map. A missing map, id,
 * wrapper or view at any step returns without a callback.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import com.belralor.booking.thresh.ThreshNativeViewStore
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import callback.ResultCallback

class NativeViewSizeBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val innerParams = params["params"] as Map<*,*>?
        if(innerParams == null)
            return null
        val viewId = innerParams["__viewId__"] as String?
        if (viewId == null)
            return null
        val wrapper = ThreshNativeViewStore.getNativeView(viewId)
        if(wrapper == null || wrapper.view == null)
            return null
        val nativeView = wrapper.view!!

        // the size is read once the view has been laid out
        nativeView.post {
            val sizes = mutableMapOf<String, Any>()
            // When the posted block runs, the view is read again from the wrapper rather than from
            // nativeView. Values are the View's pixel width and height.
            sizes["width"] = wrapper.view!!.width
            sizes["height"] = wrapper.view!!.height
            callback?.onResult(0, "", sizes)
        }
        return null
    }
}
