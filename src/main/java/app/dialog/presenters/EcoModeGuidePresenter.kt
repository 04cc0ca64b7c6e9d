package app.dialog.presenters

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.driver.widget.DEcoModeGuideDialog
import com.belralor.booking.entity.DEcoModeGuideDialogData

class EcoModeGuidePresenter

    :ScopedDelegate<DEcoModeGuideDialogData, DEcoModeGuideDialog>() {
    override fun dismissDialog() {
        var dialog = getDialog() as DEcoModeGuideDialog?
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun showDialog() {
        // Skips a null or destroyed activity, since showing through its fragment manager would
        // fail.
        if (getActivity()!=null && getActivity()?.isDestroyed == false ) {
            var dialog = getDialog() as DEcoModeGuideDialog?
            if (dialog!=null) {
                dialog!!.show(getActivity()?.supportFragmentManager, DEcoModeGuideDialog::class.java.simpleName)
            }
        }
    }

    // data is unused here and bindDialog is empty, so the dialog gets nothing from it.
    override fun buildDialog(data: DEcoModeGuideDialogData):  DEcoModeGuideDialog {
        return DEcoModeGuideDialog.newInstance()
    }

    override fun bindDialog(dialog: DEcoModeGuideDialog , data: DEcoModeGuideDialogData) {
    }

    override fun getPriority(): Int {
        return 1
    }
}
