package com.belralor.booking.driver.delegate

import app.dialog.delegate.DialogDelegate
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.entity.DForceOpenRecordDialogData

class DForceOpenRecordDialogDelegate : DialogDelegate<DForceOpenRecordDialogData, DForceOpenRecordDialog>() {

    /**
     * Returns without showing when the activity is null or destroyed. The tag is the data class
     * simple name.
     */
    override fun show() {
        activity?.let {
            if (it.isDestroyed) {
                return
            }

            dialog?.show(it.supportFragmentManager, DForceOpenRecordDialogData::class.simpleName)
        }
    }

    /**
     * Copies the ride id and both permission flags into the dialog's arguments.
     */
    override fun create(data: DForceOpenRecordDialogData): DForceOpenRecordDialog {
        return DForceOpenRecordDialog.FACTORY.newInstance(
                data.rideId,
                data.isMicPermissionGranted,
                data.isRecordAgreementGranted
        )
    }

    override fun bind(dialog: DForceOpenRecordDialog, data: DForceOpenRecordDialogData) {

    }

    /**
     * Only a BaseBottomDialogFragment is dismissed; any other dialog type is left open.
     */
    override fun dismiss() {
        (dialog as? BaseBottomDialogFragment)?.dismiss()
    }

    override fun type(): Int {
        return 2
    }

}
