/*
 * Shows a driver-suggestion dialog at priority 3 and keeps its data after use. Building the dialog
 * also stores the entity through setData.
 */
package com.belralor.booking.passenger.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.belralor.booking.entity.DriverSuggestionEntity
import com.belralor.booking.passenger.dialog.DriverInviteDialog

class DriverInviteDelegate: BaseDelegate<DriverSuggestionEntity, DriverInviteDialog>()  {
    override fun computePriority(): Int {
        return 3
    }

    override fun newDialog(data: DriverSuggestionEntity): DriverInviteDialog {
        setData(data)
        // The dialog gets only the suggestion data and the ride entity from the wrapper.
        return DriverInviteDialog.newInstance(data.driverSuggestionData, data.rideEntity)

    }

    override fun dismiss2() {
        dialog?.dismiss()
    }

    /**
     * If the activity is null or destroyed, nothing is shown and no error is raised.
     */
    override fun show3() {
        val activity = activity
        if (activity != null && !activity.isDestroyed) {
            dialog?.show(activity.supportFragmentManager, DriverInviteDialog::class.java.simpleName)
        }
    }

    override fun shouldClearData(): Boolean {
        return false
    }


    override fun bindData(dialog: DriverInviteDialog, data: DriverSuggestionEntity?) {

    }
}
