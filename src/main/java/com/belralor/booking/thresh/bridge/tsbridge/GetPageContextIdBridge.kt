/*
 * Returns the owning DidaThreshContainer's context id, or null once the weakly held container has
 * been collected, since the weak reference does not keep it alive.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import java.lang.ref.WeakReference

class GetPageContextIdBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) : INativeBridge {

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        return didaThreshContainerWeakReference.get()?.getContextId()
    }

}
