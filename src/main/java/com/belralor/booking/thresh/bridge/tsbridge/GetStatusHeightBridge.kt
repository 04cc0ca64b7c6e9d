package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.DisplayUtil
import com.belralor.booking.util.StatusBarUtils

/**
 * The status bar height, in px under "statusBarHeight" and in dp under "height", the same answer
 * web pages get from getStatusBarHeight.
 */
class GetStatusHeightBridge : INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val context = DiDaApplicationLike.context
        val height = StatusBarUtils.getStatusBarHeight(context)
        return mapOf("statusBarHeight" to height, "height" to DisplayUtil.pxToDp(context, height.toFloat()))
    }
}
