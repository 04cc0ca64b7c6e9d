/*
 * Reports whether the package named under key is installed, returning the Boolean from
 * PackageUtil, or null when key is missing.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.PackageUtil
import callback.ResultCallback

class CheckAppInstallBridge : INativeBridge {
    companion object {
        const val KEY = "key"
    }

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val key = params[KEY] as String? ?: return null
        return PackageUtil.isPackageInstalled(DiDaApplicationLike.context, key)
    }
}
