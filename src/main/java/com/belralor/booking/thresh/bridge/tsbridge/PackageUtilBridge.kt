/*
 * Returns the version code that PackageUtil gives for a package name sent from script, looked up
 * with the application context.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.tinker.app.DiDaApplicationContext
import callback.ResultCallback

class PackageUtilBridge: INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // A missing or null name becomes an empty string instead of failing the cast.
        val packageName = params[PACKAGE_NAME] as String? ?: ""
        return PackageUtil.getAppVersionCode(
            DiDaApplicationContext.application,
            packageName
        )
    }

    companion object {
        val PACKAGE_NAME = "packageName"
    }
}
