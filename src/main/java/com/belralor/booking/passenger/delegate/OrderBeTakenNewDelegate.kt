/*
 * Shows an OrderBeTakenNewDialog for a RideEntity at priority 2. Each new dialog gets the
 * ConfirmClickListener passed to the constructor, so confirm clicks reach the caller.
 */
package com.belralor.booking.passenger.delegate

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.dialog.OrderBeTakenNewDialog

class OrderBeTakenNewDelegate(private val listener: OrderBeTakenNewDialog.ConfirmClickListener):
    BaseDialogDelegate<RideEntity, OrderBeTakenNewDialog>() {
    override fun computePriority(): Int {
        return 2
    }

    override fun newDialog(rideEntity: RideEntity): OrderBeTakenNewDialog {
        return OrderBeTakenNewDialog.newInstance(rideEntity).apply {
            setConfirmListener(this@OrderBeTakenNewDelegate.listener)
        }
    }
}
