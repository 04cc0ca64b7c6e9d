/*
 * Adapts the forced-recording dialog to the dialog-provider delegate: newDialog builds it from the
 * ride id and the microphone and agreement flags, show3 attaches it to the activity's fragment
 * manager unless the activity is destroyed, and dismiss2 closes it as a bottom dialog.
 */
package com.belralor.booking.driver.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.entity.DForceOpenRecordDialogData

class DForceOpenRecordDialogDelegate : BaseDelegate<DForceOpenRecordDialogData, DForceOpenRecordDialog>() {

    override fun show3() {
        activity?.let {
            if (it.isDestroyed) {
                return
            }

            // The tag is the data class's simple name, not the dialog class's, so a lookup by tag
            // must use DForceOpenRecordDialogData.
            dialog?.show(it.supportFragmentManager, DForceOpenRecordDialogData::class.simpleName)
        }
    }

    override fun newDialog(data: DForceOpenRecordDialogData): DForceOpenRecordDialog {
        return DForceOpenRecordDialog.newInstance(
                data.rideId,
                data.isMicPermissionGranted,
                data.isRecordAgreementGranted
        )
    }

    override fun bindData(dialog: DForceOpenRecordDialog, data: DForceOpenRecordDialogData?) {

    }

    override fun dismiss2() {
        (dialog as? BaseBottomDialogFragment)?.dismiss()
    }

    override fun computePriority(): Int {
        return 2
    }

}
