package app.dialog.presenter

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.entity.DriverSuggestionEntity
import com.belralor.booking.passenger.dialog.DriverInviteDialog

class DriverInviteDialogHelper:ScopedDelegate<DriverSuggestionEntity,DriverInviteDialog>() {
    override fun show2() {
        dialog?.dismiss()
    }

    override fun dismiss2() {
        // Skipped for a null or destroyed activity; the dialog class name is the fragment tag.
        if (activity != null && activity?.isDestroyed == false) {
            dialog?.show(activity?.supportFragmentManager,
                DriverInviteDialog::class.java.simpleName)
        }
    }

    override fun buildDialog(entity: DriverSuggestionEntity): DriverInviteDialog {
        setData(entity)
        val changeTimePlanItemEntities =
            entity.driverSuggestionData
        val rideEntity = entity.rideEntity
        // Only the suggestion data and ride entity reach the dialog; bindDialog adds nothing.
        return DriverInviteDialog.FACTORY.newInstance(changeTimePlanItemEntities, rideEntity)
    }

    override fun bindDialog(dialog: DriverInviteDialog, entity: DriverSuggestionEntity) {

    }

    override fun getPriority(): Int {
        return 1
    }

    /**
     * Overrides the base with false; ChangeTimeDialogHelper keeps the base behaviour.
     */
    override fun retainData(): Boolean {
        return false
    }

}
