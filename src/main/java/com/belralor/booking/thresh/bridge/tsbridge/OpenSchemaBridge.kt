/*
 * Forwards a script request to open a page to the router adapter held by DidaThresh, with the
 * container as the launch context. It reads a url, an optional request code and optional string
 * params from params. It ignores the callback and returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.DidaThresh
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import java.lang.ref.WeakReference

class OpenSchemaBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        // requestCode and the params map may be absent and pass on as null, but requestUrl is cast
        // to a non-null String and throws if it is missing or of another type.
        val requestCode = params[REQUEST_CODE] as Int?
        val requestUrl = params[REQUEST_URL] as String
        val paramsMap = params[REQUEST_PARAM] as Map<String, String>?
        didaThreshContainerWeakReference.get()?.let { didaThreshContainer ->
            DidaThresh.iRouterAdapter?.openActivity(didaThreshContainer, requestUrl, requestCode, paramsMap)
        }
        // Nothing opens when the container has been collected or no router adapter is set.
        return null
    }
    companion object {
        const val REQUEST_CODE = "requestCode"
        const val REQUEST_URL = "requestUrl"
        const val REQUEST_PARAM = "params"
    }
}
