package com.belralor.booking.app.thresh

import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.PayFragment
import callback.ResultCallback

internal class PayResultCallback(
    private val callback: ResultCallback?,
) : PayFragment.PayCallback {

    override fun showLoading(title: String?) { /* No-op */ }

    override fun hideLoading() { /* No-op */ }

    override fun resetPayState() {
        ToastUtil.showToastText("已经免单，无需支付额外费用")
    }

    override fun onPayResultCode(payReason: Int, result: PayResultEntity?) {
        when (payReason) {
            1 -> ToastUtil.showToastText("支付成功")
            -1 -> ToastUtil.showToastText("支付失败")
            else -> {}
        }
        callback?.onResult(0, "", linkedMapOf("payResultType" to payReason))
    }
}
