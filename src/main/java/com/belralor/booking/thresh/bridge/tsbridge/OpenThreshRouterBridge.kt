/*
 * Forwards a script request to open a page to the router adapter on DidaThresh, together with the
 * caller's callback so that adapter can report back. It reads a url, an optional params map, a
 * flag, a jump style and a request code, and returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.DidaThresh
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import java.lang.ref.WeakReference

class OpenThreshRouterBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val requestUrl = params[REQUEST_URL] as String
        // The params value must be a HashMap, so other Map types fail this cast.
        val paramsMap = params[REQUEST_PARAM] as HashMap<String, Any>?
        val flag = params[REQUEST_FLAG] as Int? ?: 0
        // jumpStyle and requestCode fall back to 0 only when their key is absent, so a key present
        // with a null value throws on the non-null Int cast.
        val jumpStyle = if (params.containsKey(JUMP_STYLE)) params[JUMP_STYLE] as Int else 0
        val requestCode = if (params.containsKey("requestCode")) params["requestCode"] as Int else 0
        didaThreshContainerWeakReference.get()?.let { didaThreshContainer ->
            DidaThresh.iOpenThreshRouterAdapter?.openActivity(didaThreshContainer, requestUrl, requestCode, flag, paramsMap, jumpStyle, callback)
        }
        return null
    }
    companion object {
        const val REQUEST_URL = "requestUrl"
        const val REQUEST_PARAM = "params"
        const val REQUEST_FLAG = "flag"
        const val JUMP_STYLE = "jumpStyle"
    }
}
