/*
 * Forwards a bridge call to DidaThresh.iBusinessAdapter, naming the target module, business and
 * method from the params and passing the nested params map and the callback along. The container
 * is held weakly, so once it is gone the call returns null; a null adapter also gives null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.DidaThresh
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import java.lang.ref.WeakReference

class SyncBusinessBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer?>) :
    INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // Only method must be present as a String, because its non-null cast throws otherwise;
        // module, business and params may be missing.
        val forModuleName = params.get(MODULE) as String?
        val business = params.get(BUSINESS) as String?
        val forMethodName = params.get(METHOD) as String
        val parameters = params.get(PARAMS) as Map<String?, Any?>?
        if (didaThreshContainerWeakReference.get() == null) {
            return null
        }
        return DidaThresh.iBusinessAdapter?.invoke(
            didaThreshContainerWeakReference.get()!!,
            forModuleName,
            business,
            forMethodName,
            parameters,
            callback
        )
    }

    companion object {
        /**
         * These keys are var, so reassigning one changes the key every instance reads.
         */
        var MODULE = "module"
        var BUSINESS = "business"
        var METHOD = "method"
        var PARAMS = "params"
    }
}
