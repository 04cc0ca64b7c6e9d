/*
 * Turns the host activity's keep-screen-on window flag on or off for script code and always
 * returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.view.WindowManager
import callback.ResultCallback
import com.belralor.booking.thresh.DidaThreshContainer
import org.jetbrains.annotations.Nullable
import java.lang.ref.WeakReference

/**
 * 设置App是否保持屏幕常亮
 */
class KeepScreenOnBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) : INativeBridge {
    @Nullable
    override fun invoke(module: String, method: String, params: Map<String, Any>, @Nullable callBack: ResultCallback?): Any? {
        val isOpen = params["open"] as? Boolean
        // Only a Boolean true sets the flag; false, a missing key or any other type clears it.
        if (isOpen == true) {
            // Each step is a safe call, so nothing happens once the container, its activity or its
            // window is gone.
            didaThreshContainerWeakReference.get()?.getHostActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            didaThreshContainerWeakReference.get()?.getHostActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        return null
    }
}
