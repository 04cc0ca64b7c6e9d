/*
 * Turns a RideEntity into an OrderBeTakenDialog for BaseDialogHelper by handing the whole entity
 * to newInstance, with a fixed priority of 2.
 */
package app.dialog.presenter

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.dialog.OrderBeTakenDialog

class OrderBeTakenDialogFactory : BaseDialogHelper<RideEntity, OrderBeTakenDialog>() {
    override fun newDialog(entity: RideEntity): OrderBeTakenDialog {
        return OrderBeTakenDialog.newInstance(entity)
    }

    override fun computePriority(): Int {
        return 2
    }
}
