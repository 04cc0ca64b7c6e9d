/*
 * Presents the eco mode guide dialog through the generic scoped delegate. newDialog ignores its
 * data and returns a fresh instance, bindData does nothing, and the show and dismiss hooks act on
 * whichever dialog the delegate currently holds. Showing happens only while the hosting activity
 * exists and is not destroyed.
 */
package app.dialog.presenters

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.driver.widget.DEcoModeGuideDialog
import com.belralor.booking.entity.DEcoModeGuideDialogData

class EcoModeGuidePresenter

    :ScopedDelegate<DEcoModeGuideDialogData, DEcoModeGuideDialog>() {
    override fun dismiss2() {
        var dialog = dialog as DEcoModeGuideDialog?
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun show3() {
        // Skips showing when there is no activity or it is destroyed, because its fragment manager
        // cannot then host the dialog.
        if (activity!=null && activity?.isDestroyed == false ) {
            var dialog = dialog as DEcoModeGuideDialog?
            if (dialog!=null) {
                // Uses the dialog class's simple name as the fragment tag.
                dialog!!.show(activity?.supportFragmentManager, DEcoModeGuideDialog::class.java.simpleName)
            }
        }
    }

    override fun newDialog(data: DEcoModeGuideDialogData):  DEcoModeGuideDialog {
        return DEcoModeGuideDialog.newInstance()
    }

    override fun bindData(dialog: DEcoModeGuideDialog , data: DEcoModeGuideDialogData?) {
    }

    override fun computePriority(): Int {
        // Returns a fixed priority of 1 for every instance.
        return 1
    }
}
