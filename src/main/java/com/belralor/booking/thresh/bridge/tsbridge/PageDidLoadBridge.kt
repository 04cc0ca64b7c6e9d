/*
 * Handles the script's page-loaded notice by hiding the container's default background image. When
 * the host is a ThreshDNearListActivity, the hide runs 300 ms later on the main thread. Other
 * hosts hide it at once. Always returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.os.Handler
import android.os.Looper
import com.belralor.booking.driver.activity.ThreshDNearListActivity
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import java.lang.ref.WeakReference

class PageDidLoadBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        // Nothing happens when the container has been collected or has no host activity.
        if (null == didaThreshContainerWeakReference.get()?.hostActivity) return null
        if (didaThreshContainerWeakReference.get()?.hostActivity is ThreshDNearListActivity) {
            // Hide the default background after a short delay, only while the host page is still alive
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                // The weak reference is read again when the task runs, because the container or
                // activity may be gone by then. Both flags must be exactly false, so a null host
                // skips the hide.
                if (didaThreshContainerWeakReference.get()?.hostActivity?.isFinishing == false
                    && didaThreshContainerWeakReference.get()?.hostActivity?.isDestroyed == false
                ) {
                    didaThreshContainerWeakReference.get()?.showDefaultBackgroundImg(false)
                }
            }, 300)
        } else {
            didaThreshContainerWeakReference.get()?.showDefaultBackgroundImg(false)
        }
        return null
    }
}
