/*
 * Turns one package change into an "app_i" tracker event. The serials mapped to the package are
 * joined with commas, and the action becomes type 1 for install or 0 otherwise. Any failure is
 * logged and never reaches the broadcast receiver.
 */
package com.sollazo.ad.privacy

import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.AppSerialConstants
import com.sollazo.ad.utils.LogUtils

/**
 * 应用安装/卸载事件上报
 *
 * 事件名：EVENT_APP_I
 * 参数：
 * - serial：app序列号，如果是多个则逗号间隔上传
 * - type：0=卸载，1=安装
 */
internal object ATFOPackageChangeReporter {

    private val TAG = "ATFO_PackageChange"

    const val EVENT_APP_I = "app_i"

    const val ACTION_INSTALL = "install"
    const val ACTION_UNINSTALL = "uninstall"

    /**
     * Any action other than ACTION_INSTALL maps to 0, not only ACTION_UNINSTALL.
     */
    private fun typeFor(action: String): Int = if (action == ACTION_INSTALL) 1 else 0

    /**
     * report | 上报单条包变化事件
     */
    fun report(action: String, packageName: String) {
        try {
            // Two serials "a" and "b" are sent as "a,b"; a package with no serials sends an empty
            // serial value.
            val serials = AppSerialConstants.getSerialsForPackage(packageName)
            val params = mapOf(
                "serial" to serials.joinToString(","),
                "type" to typeFor(action).toString(),
            )
            // The shared reportEvent template is copied with only the event name and params
            // replaced; its other fields carry over.
            ATFOEventTracker.trackEvent(
                ATFOEventTracker.reportEvent.copy(event = EVENT_APP_I, paramsAd = params)
            )
            LogUtils.d(TAG, "上报包变化事件 | action=$action | pkg=$packageName | serial=$serials")
        } catch (e: Throwable) {
            LogUtils.e(TAG, "上报包变化事件失败: ${e.message}")
        }
    }
}
