/*
 * Handles the thanks-fee dialog's choice. The dialog always closes, a price of zero or less only
 * shows a toast, and a positive price goes to the radar view model.
 */
package com.belralor.booking.passenger.activity

import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.ThanksFeeDialog

class ShowMoreThanksFeeCallback (
    private val dialog: ThanksFeeDialog,
    private val activity: ThreshPassengerRadarActivity
) : ThanksFeeDialog.ThanksFeeListener {
    override fun onFeeSelected(price: Int, isDirectClose: Boolean, isInvited: Boolean) {
        this.dialog.dismiss()
        if (price <= 0) {
            ToastUtil.showToastText("未添加感谢费")
            return
        }

        // Nothing is requested when the activity has no current ride or no view model.
        this.activity.getCurrentRide()?.let { currentRide ->
            this.activity.getRadarViewModel()?.let { viewModel ->
                viewModel.requestAddThankFee(currentRide.getLongId(), price, isInvited)
            }
        }
    }

    override fun cancel() {}
}
