package com.belralor.booking.passenger.activity

import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment

class CancelCompensationPayCallback(
    private val activity: PassengerOnRideActivity,
    private val rideId: String
) : CommonPayFragment.CommonPayCallBack {
    override fun onShowProgress(text: String) {
        activity.showProgressDialog("")
    }

    override fun onHideProgress() {
        activity.dismissProgressDialog()
    }

    override fun onPayCancelled() {
    }

    override fun onPayResult(errorReason: Int, result: PayResultEntity?) {
        // The result can arrive after the activity is destroyed; it is then ignored.
        if (activity.isDestroyed) {
            return
        }
        // 1 means paid and reloads the ride; -1 means failed; other codes do nothing.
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
