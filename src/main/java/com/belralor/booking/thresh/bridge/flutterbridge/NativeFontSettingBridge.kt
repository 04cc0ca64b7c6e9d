/*
 * Returns the current font size setting from SkinManager to the Flutter side, sending its value
 * under "data" with code 0. Params are ignored.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import app.skin.SkinManager
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import callback.ResultCallback

class NativeFontSettingBridge : INativeBridge {

    companion object {
        const val DATA = "data"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val currentFont = SkinManager.getInstance().getFontSize().value
        val result = mutableMapOf<String, Any>()
        result[DATA] = currentFont
        callback?.onResult(0, "", result)
        return null
    }
}
