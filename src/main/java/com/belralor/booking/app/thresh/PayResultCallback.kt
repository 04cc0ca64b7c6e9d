package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment.CommonPayCallBack
import com.belralor.booking.thresh.DidaThreshContainer

/**
 * 支付结果回调（简化版，只返回 code）
 */
class PayResultCallback(
    private val activity: FragmentActivity,
    private val callback: ResultCallback?,
    private val container: DidaThreshContainer
) : CommonPayCallBack {

    override fun onProgressDismissed() {
        container.dismissNewProgressDialog()
    }

    override fun onProgressShown(msg: String?) {
        container.showNewProgressDialog("支付处理中...")
    }

    override fun onCancel() {}

    override fun onPayResult(errorReason: Int, result: PayResultEntity?) {
        // Once the activity is destroyed, the caller gets no result.
        if (activity.isDestroyed) return

        // -7 → 2, -1 → 1, 1 → 0; -3 and anything else → -1.
        val code = when (errorReason) {
            -7 -> 2
            -3 -> -1
            -1 -> 1
            1 -> 0
            else -> -1
        }

        callback?.onResult(0, "", mutableMapOf("code" to code))
    }
}
