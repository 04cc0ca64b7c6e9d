/*
 * Builds an OrderBeTakenNewDialog from a RideEntity and gives it the ConfirmClickListener passed
 * to the factory, so every dialog this factory creates shares that one listener; the priority is
 * fixed at 2.
 */
package app.dialog.presenter

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.dialog.OrderBeTakenNewDialog

class OrderBeTakenNewDialogFactory(private val listener: OrderBeTakenNewDialog.ConfirmClickListener) :
    BaseDialogHelper<RideEntity, OrderBeTakenNewDialog>() {
    override fun newDialog(entity: RideEntity): OrderBeTakenNewDialog {
        // apply returns the dialog itself after setConfirmListener runs, so the caller never gets
        // the dialog without its listener.
        return OrderBeTakenNewDialog.newInstance(entity).apply {
            setConfirmListener(listener)
        }
    }

    override fun computePriority(): Int {
        return 2
    }
}
