/*
 * Shows a DriverInviteDialog built from a DriverSuggestionEntity's suggestion data and ride
 * entity. The entity is registered with the base delegate through setData while the dialog is
 * built, and shouldClearData is overridden to return false. Showing needs an activity that is
 * present and not destroyed.
 */
package app.dialog.presenter

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.entity.DriverSuggestionEntity
import com.belralor.booking.passenger.dialog.DriverInviteDialog

class DriverInviteDialogHelper:ScopedDelegate<DriverSuggestionEntity,DriverInviteDialog>() {
    override fun dismiss2() {
        dialog?.dismiss()
    }

    override fun show3() {
        if (activity != null && activity?.isDestroyed == false) {
            dialog?.show(activity?.supportFragmentManager,
                DriverInviteDialog::class.java.simpleName)
        }
    }

    override fun newDialog(entity: DriverSuggestionEntity): DriverInviteDialog {
        // Stores the entity with the base delegate before the dialog instance is created.
        setData(entity)
        val changeTimePlanItemEntities =
            entity.driverSuggestionData
        val rideEntity = entity.rideEntity
        return DriverInviteDialog.newInstance(changeTimePlanItemEntities, rideEntity)
    }

    override fun bindData(dialog: DriverInviteDialog, entity: DriverSuggestionEntity?) {

    }

    override fun computePriority(): Int {
        return 1
    }

    override fun shouldClearData(): Boolean {
        return false
    }

}
