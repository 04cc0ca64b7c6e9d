/*
 * Checks whether the app's notifications are enabled and sends the answer to a bridge callback as
 * a one-entry map. The check happens when the task runs, so the result reflects the setting at
 * that moment rather than at construction.
 */
package com.belralor.booking.app.thresh

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.manbang.frontend.thresh.channel.BridgeCallback

class NotificationStatusTask(
    private val activity: FragmentActivity?,
    private val callback: BridgeCallback?
) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                582,
                emptyArray<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        val permissionStatus = HashMap<String, Any>()
        // permissionStatus is 1 when notifications are enabled and 3 otherwise. A null activity
        // also gives 3, because there is no context to check with.
        if (activity != null) {
            permissionStatus["permissionStatus"] =
                if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    1
                } else {
                    3
                }
        } else {
            permissionStatus["permissionStatus"] = 3
        }

        callback?.onResult(0, "", permissionStatus)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
