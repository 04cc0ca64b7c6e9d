/*
 * Drives the carpool evaluation guide dialog through the dialog-provider delegate: newDialog
 * creates it from the logo URL, gender and ride id, and wires its callbacks to the supplied
 * EvaluateSelectListener. show3 displays it while the activity is not finishing, and dismiss2
 * closes it as a bottom dialog.
 */
package com.belralor.booking.driver.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.passenger.dialog.CarpoolEvaluateGuideDialog

class EvaluateGuideDialogDelegate(private val onEvaluateSelectListener: EvaluateSelectListener): BaseDelegate<EvaluateGuideDialogDelegate.EvaluateGuide, CarpoolEvaluateGuideDialog>() {

    override fun computePriority(): Int {
        return 2
    }

    override fun newDialog(evaluateGuide: EvaluateGuide): CarpoolEvaluateGuideDialog {
        return CarpoolEvaluateGuideDialog.newInstance(evaluateGuide.logoUrl, evaluateGuide.gender, evaluateGuide.rideId).apply {
            setListener {
                onEvaluateSelectListener.onTypeSelected(it)
                // The listener receives the selected type before the dialog is dismissed.
                this@EvaluateGuideDialogDelegate.dismiss2()
            }
            setDismissLister {
                onEvaluateSelectListener.onDismiss()
            }
        }
    }

    override fun bindData(dialog: CarpoolEvaluateGuideDialog, data: EvaluateGuide?) {
    }

    override fun dismiss2() {
        (dialog as? BaseBottomDialogFragment)?.dismiss()
    }

    override fun show3() {
        activity.let {
            // Only isFinishing is checked here, and a dialog that is not a BaseDialogFragment is
            // not shown at all.
            if (it != null && !it.isFinishing) {
                  (dialog as? BaseDialogFragment)?.show(it.supportFragmentManager,
                        CarpoolEvaluateGuideDialog::class.java.simpleName)
            }
        }
    }

    interface EvaluateSelectListener {
        fun onDismiss()

        fun onTypeSelected(type: Int)
    }

    /**
     * Fields default to empty strings but may be null, and newInstance receives them unchanged.
     */
    data class EvaluateGuide(var logoUrl: String? = "", var gender: String? = "", var rideId: String? = "")
}
