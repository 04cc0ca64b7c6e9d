/*
 * Maps the pay finish reason to a code for the result callback, and shows the container's plain
 * progress dialog with empty text while loading.
 */
package com.belralor.booking.app.thresh

import callback.ResultCallback
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment.SimplePayCallBack
import com.belralor.booking.thresh.DidaThreshContainer

/**
 * 支付进度与结果回调
 */
class PrepayProgressCallback(private val callback: ResultCallback?, private val container: DidaThreshContainer) :
    SimplePayCallBack() {
    fun onCancel() {}
    override fun onPayFinish(errorReason: Int, result: PayResultEntity?) {
        // Reason 1 gives 0 and -1 gives 1; -3 and every other value give -1.
        val code = when (errorReason) {
            -3 -> -1
            -1 -> 1
            1 -> 0
            else -> -1
        }
        callback?.onResult(0, "", mutableMapOf("code" to code))
    }

    override fun hideLoading() {
        container.dismissProgressDialog()
    }

    override fun showLoading(msg: String?) {
        container.showProgressDialog("")
    }
}
