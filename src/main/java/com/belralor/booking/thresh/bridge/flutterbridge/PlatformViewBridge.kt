/*
 * Forwards a map call to a native platform view: it takes the view id and map method name from
 * params, finds the stored view, resolves its map proxy and passes the container, proxy and params
 * to DidaFlutterMapViewAdapter.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.ThreshNativeViewStore
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import com.belralor.booking.thresh.nativemap.DidaFlutterMapViewAdapter
import com.belralor.booking.thresh.nativeview.CustomLinearLayout
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback
import java.lang.ref.WeakReference

/**
 * 注册进具体PlatformView的Bridge
 */
class PlatformViewBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) : INativeBridge {

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val viewId = params["__viewId__"] as? String
        val mapMethod = params["method"] as? String

        // 获取 PlatformView
        val platformView = ThreshNativeViewStore.getNativeView(viewId)
        val view = platformView?.view
        var proxy: DiDaMapViewProxy? = view as? DiDaMapViewProxy
        // A view that is not itself a proxy may be a CustomLinearLayout holding one; otherwise
        // proxy stays null and the adapter receives null.
        if (proxy == null) {
            proxy = (platformView?.view as? CustomLinearLayout)?.didaMapViewProxy
        }

        return DidaFlutterMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), proxy, mapMethod, params, callback)
    }

}
