/*
 * Shows the string under the "key" parameter as toast text via ToastUtil and returns null; a
 * missing key skips the toast.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.common.util.ToastUtil
import callback.ResultCallback

class ShowToastBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val key = params.get(KEY) as String? ?: return null
        ToastUtil.showToastText(key)
        return null
    }

    companion object {
        const val KEY = "key"
    }
}
