/*
 * Maps pay-flow events onto a progress dialog and toasts for the hosting activity.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.thresh.DidaThreshActivity

internal class PayProgressCallback(
    private val activity: FragmentActivity,
) : CommonPayFragment.PayCallBack {

    /**
     * The title is ignored and an empty one is shown. Showing and hiding only happen when the
     * activity is a DidaThreshActivity.
     */
    override fun showLoading(title: String?) {
        (activity as? DidaThreshActivity)?.showProgressDialog("")
    }

    override fun hideLoading() {
        (activity as? DidaThreshActivity)?.dismissProgressDialog()
    }

    override fun requestVerifyCode() {
        // No-op
    }

    override fun onPayFinish(payReason: Int, result: PayResultEntity?) {
        // Results are ignored once the activity is destroyed. payReason -1 with payStatus 40 or 50
        // shows a refund notice, and any other -1, a null result included, shows a failure toast.
        // 1 shows a success toast, and any other value shows nothing.
        if (activity.isDestroyed) return
        when (payReason) {
            -1 -> {
                if (result?.payStatus == 40 || result?.payStatus == 50) {
                    ToastUtil.showToastText("商品订单异常，已为您自动退款")
                } else {
                    ToastUtil.showToastText("支付失败")
                }
            }
            1 -> ToastUtil.showToastText("购买成功，补贴金额已加上")
            else -> {}
        }
    }
}
