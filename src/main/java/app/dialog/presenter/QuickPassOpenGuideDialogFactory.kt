/*
 * Builds a QuickPassOpenGuideDialog and sends its open click, its pay click and its dismissal to
 * the single QuickPayGuideListener given to the factory. Both click handlers log the clicked view
 * with CydeZaHelper.trackClick before they call the listener. QuickPayGuide holds no data and only
 * fills the entity type of BaseDialogHelper. The priority is fixed at 1, while the other numbered
 * factories here use 2.
 */
package app.dialog.presenter

import android.view.View
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.passenger.dialog.QuickPassOpenGuideDialog

import app.cydeza.CydeZaHelper

class QuickPassOpenGuideDialogFactory(private val listener: QuickPassOpenGuideDialogFactory.QuickPayGuideListener) :
    BaseDialogHelper<QuickPassOpenGuideDialogFactory.QuickPayGuide, QuickPassOpenGuideDialog>() {
    /**
     * The quickPayGuide argument is never read, and each call builds a new dialog.
     */
    override fun newDialog(quickPayGuide: QuickPayGuide): QuickPassOpenGuideDialog {
        return QuickPassOpenGuideDialog().apply {
            setOpenClickListener(
                View.OnClickListener {
                    CydeZaHelper.trackClick(it)
                    listener.open()
                }
            )
            // The pay button calls onSkip, not a pay callback.
            setPayClickListener(View.OnClickListener {
                CydeZaHelper.trackClick(it)
                listener.onSkip()
            })
            // This runs on any dismissal, so dismiss can come after open or onSkip has already
            // been called.
            setOnDismissListener(object : BaseDialogFragment.DismissListener {
                override fun onDismissed() {
                    listener.dismiss()
                }
            })
        }
    }

    override fun computePriority(): Int {
        return 1
    }

    class QuickPayGuide {

    }

    interface QuickPayGuideListener {
        fun open()
        fun onSkip()
        fun dismiss()
    }
}
