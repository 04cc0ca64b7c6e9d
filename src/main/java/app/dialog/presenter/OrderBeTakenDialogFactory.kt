package app.dialog.presenter

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.dialog.OrderBeTakenDialog

/**
 * Builds the dialog straight from the ride entity. No listener is attached here.
 */
class OrderBeTakenDialogFactory : BaseDialogHelper<RideEntity, OrderBeTakenDialog>() {
    override fun createDialog(entity: RideEntity): OrderBeTakenDialog {
        return OrderBeTakenDialog.newInstance(entity)
    }

    override fun getPriority(): Int {
        return 2
    }
}
