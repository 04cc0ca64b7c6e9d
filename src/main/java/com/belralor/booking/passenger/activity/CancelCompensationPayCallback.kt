/*
 * Payment callback for a ride's cancel-compensation fee. It shows and hides the activity's
 * progress dialog for loading, and on a successful result it reloads that ride's detail.
 */
package com.belralor.booking.passenger.activity

import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment

class CancelCompensationPayCallback(
    private val activity: PassengerOnRideActivity,
    private val rideId: String
) : CommonPayFragment.PayCallBack {
    override fun showLoading(text: String) {
        // The given text is ignored, so the dialog always shows an empty message.
        activity.showProgressDialog("")
    }

    override fun hideLoading() {
        activity.dismissProgressDialog()
    }

    override fun requestVerifyCode() {
    }

    override fun onPayFinish(errorReason: Int, result: PayResultEntity?) {
        // Once the activity is destroyed, no toast is shown and no detail request is made.
        if (activity.isDestroyed) {
            return
        }
        when (errorReason) {
            1 -> {
                ToastUtil.showToastText("「取消补偿金」支付成功")
                PassengerOnRideActivity.requestRideDetailFor(activity, rideId)
            }

            -1 -> {
                ToastUtil.showToastText("「取消补偿金」支付失败")
            }

            else -> {
            }
        }
    }
}
