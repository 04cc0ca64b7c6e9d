/*
 * Reports a prepay outcome: onPayFinish maps the finish reason to a code and posts a success event
 * when the code is 0. It then sends a map with the code and, when a result entity exists, its
 * agreement number and state fields. Loading calls drive the container's new progress dialog.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.passenger.event.PaySuccessEvent
import com.belralor.booking.pay.CommonPayFragment.SimplePayCallBack
import com.belralor.booking.thresh.DidaThreshContainer

/**
 * 预付费支付结果回调（完整版，带支付成功事件）
 */
class PrepayResultCallback(
    private val activity: FragmentActivity,
    private val callback: ResultCallback?,
    private val container: DidaThreshContainer
) : SimplePayCallBack() {

    override fun hideLoading() {
        container.dismissNewProgressDialog()
    }

    override fun showLoading(msg: String?) {
        container.showNewProgressDialog("支付处理中...")
    }

    fun onCancel() {}

    override fun onPayFinish(errorReason: Int, result: PayResultEntity?) {
        // A destroyed activity stops both the event post and the result.
        if (activity.isDestroyed) return

        // Example: 1 gives 0, -3 gives -2, -6 stays -6, and unlisted reasons give -1, as -1 does.
        val code = when (errorReason) {
            -8 -> 3
            -7 -> 2
            -6 -> -6
            -3 -> -2
            -1 -> -1
            1 -> 0
            else -> -1
        }

        if (code == 0) {
            // 发送支付成功事件
            EventBusHelper.post(PaySuccessEvent("prepayment", "1", "", true))
        }

        val resultMap = HashMap<String, Any?>()
        resultMap["code"] = code
        
        // 添加协议号
        if (result != null) {
            val agreementNo = result.agreement_no
            // The agreement_no key is left out, rather than set to null or empty, when the entity
            // has none.
            if (!agreementNo.isNullOrEmpty()) {
                resultMap["agreement_no"] = agreementNo
            }
        }
        
        // 添加支付结果相关字段
        if (result != null) {
            resultMap["payStatus"] = result.payStatus
            resultMap["order_state"] = result.order_state
            resultMap["pay_state"] = result.pay_state
        }

        callback?.onResult(0, "", resultMap)
    }
}
