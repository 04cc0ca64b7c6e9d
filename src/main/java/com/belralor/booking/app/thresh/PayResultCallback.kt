/*
 * Turns payment outcomes into ResultCallback results: onPayFinish maps the pay error reason to a
 * code, while onPayResultCode shows a toast and then passes the pay reason through as
 * payResultType. Loading calls drive the container's new progress dialog when a container is
 * given.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment.SimplePayCallBack
import com.belralor.booking.pay.PayFragment
import com.belralor.booking.thresh.DidaThreshContainer

/**
 * 支付结果回调（简化版，只返回 code）
 */
class PayResultCallback(
    private val activity: FragmentActivity?,
    private val callback: ResultCallback?,
    private val container: DidaThreshContainer?
) : SimplePayCallBack(), PayFragment.PayCallback {

    // PayFragment use (other-fee pay): no loading UI, result reported as payResultType.
    constructor(callback: ResultCallback?) : this(null, callback, null)

    override fun hideLoading() {
        container?.dismissNewProgressDialog()
    }

    override fun showLoading(msg: String?) {
        container?.showNewProgressDialog("支付处理中...")
    }

    fun onCancel() {}

    override fun onPayFinish(errorReason: Int, result: PayResultEntity?) {
        // Nothing is reported once the activity is destroyed; with a null activity the check
        // passes and the result is still sent.
        if (activity?.isDestroyed == true) return

        // Example: errorReason 1 gives code 0, -1 gives 1, -7 gives 2, and -3 or any unlisted
        // value gives -1.
        val code = when (errorReason) {
            -7 -> 2
            -3 -> -1
            -1 -> 1
            1 -> 0
            else -> -1
        }

        callback?.onResult(0, "", mutableMapOf("code" to code))
    }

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
