package com.belralor.booking.app.thresh

import android.text.TextUtils
import callback.ResultCallback
import com.belralor.booking.pay.CommonPayFragment.PayInfoCallBack

/**
 * 支付信息回调
 */
class PayInfoCallback(private val callback: ResultCallback?) : PayInfoCallBack {
    override fun onPayStart() {}
    override fun onPayProgress(msg: String?) {}

    override fun onPayInfoReady(payInfo: String?) {
        // Null or empty payInfo sends no callback at all.
        if (!TextUtils.isEmpty(payInfo)) {
            callback?.onResult(0, "", mutableMapOf("payInfo" to payInfo))
        }
    }
}
