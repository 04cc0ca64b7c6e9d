/*
 * Answers TS queries about notification permission: invoke reads methodType and either reports
 * whether notifications are enabled for the host activity or opens the system notification
 * settings.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.annotation.SuppressLint
import android.app.Activity
import callback.ResultCallback
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.util.NotificationUtils
import java.lang.ref.WeakReference

// 通知权限查询与设置跳转
@SuppressLint("NewApi")
class NotificationBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {

    companion object {
        const val METHOD_TYPE = "methodType"
        const val NOTIFICATION_ENABLED = "notificationEnabled"
        const val GO_TO_SETTING = "goToSetting"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // If the container or its activity is gone, nothing happens and the callback is not
        // called.
        val activity: Activity =
            didaThreshContainerWeakReference.get()?.hostActivity ?: return null

        var methodType = params[METHOD_TYPE] as String


        // Only the enabled query answers through callback, under the key isNotificationEnabled.
        // goToSetting and unknown types return without any result.
        if (methodType == NOTIFICATION_ENABLED) {
            callback?.onResult(
                0,
                "",
                mapOf("isNotificationEnabled" to NotificationUtils.areNotificationsEnabled2(didaThreshContainerWeakReference.get()!!.hostActivity))
            )
        }else if (methodType == GO_TO_SETTING) {
            NotificationUtils.openNotificationSettings(didaThreshContainerWeakReference.get()!!.hostActivity)
        }
        return null
    }
}
