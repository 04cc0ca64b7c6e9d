/*
 * Builds an AdPopupDialog from an AdEntityVO for the dialog delegate, with no extra binding step
 * and a fixed priority of 4.
 */
package app.dialog.presenter

import app.dialog.delegate.DialogDelegate
import app.ui.dialog.AdPopupDialog
import com.belralor.booking.entity.AdEntityVO

class AdDialogHelper : DialogDelegate<AdEntityVO, AdPopupDialog>() {

    override fun newDialog(vo: AdEntityVO): AdPopupDialog {
        // The activity must be set before this runs, because the !! throws when it is null.
        return AdPopupDialog(this.activity!!, vo)
    }

    override fun bindData(dialog: AdPopupDialog, data: AdEntityVO?) {
    }

    override fun computePriority(): Int {
        return 4
    }


}
