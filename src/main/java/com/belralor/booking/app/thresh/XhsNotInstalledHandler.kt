/*
 * Runs when the XHS app is missing: it shows a toast asking the user to install it first, reports
 * -1 with a message to the bridge, and logs the event.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.common.util.ToastUtil
import io.manbang.frontend.thresh.channel.BridgeCallback
import app.report.AppLogger

/**
 * 小红书未安装时提示
 */
internal class XhsNotInstalledHandler(private val callback: BridgeCallback?) : () -> Unit {
    override fun invoke() {
        // 没有安装 XHS
        ToastUtil.showToastText("请先下载安装小红书App～")
        callback?.onResult(-1, "XHS not installed", null)
        AppLogger.instance.info("XHS", "XHS not installed")
    }
}
