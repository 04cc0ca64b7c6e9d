/*
 * Shows a plain YawWarningDialog at priority 2. YawWarningParams carries no data, so each dialog
 * is created without arguments.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.dialog.YawWarningDialog

class YawWarningDelegate: BaseDialogDelegate<YawWarningDelegate.YawWarningParams, YawWarningDialog>() {

    override fun computePriority(): Int {
        return 2
    }

    override fun newDialog(yawWarning: YawWarningParams): YawWarningDialog {
        return YawWarningDialog()
    }

    class YawWarningParams
}
