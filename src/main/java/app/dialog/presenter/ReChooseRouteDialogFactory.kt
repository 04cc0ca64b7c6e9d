/*
 * Builds a two-button AlertDialog whose title, message, cancel text and confirm text all come from
 * string resources. The confirm button is logged through CydeZaHelper and then calls
 * ReChooseListener.onReChoose; this builder sets no cancel handler. Any dismissal goes to a shared
 * listener object with no state, which overwrites the cached "sec_order" value.
 */
package app.dialog.presenter

import android.view.View
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.R

import app.cydeza.CydeZaHelper
import app.prefs.AppPreferences

class ReChooseRouteDialogFactory(private val dialogListener: ReChooseRouteDialogFactory.ReChooseListener) :
    BaseDialogHelper<ReChooseRouteDialogFactory.ReChooseRouter, AlertDialog>() {
    override fun newDialog(reChooseRouter: ReChooseRouter): AlertDialog {
        // Each activity!! throws NullPointerException if the helper has no activity yet, so
        // newDialog must only run once one is set.
        return AlertDialog.Builder().setTitle(
            activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteMainTitle)
        ).setMessage(
            activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteSubTitle)
        ).setCancelText(
            activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteLeftButtonTitle)
        ).setConfirmText(
            activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteRightButtonTitle)
        )
            .setConfirmClickListener(View.OnClickListener {
                CydeZaHelper.trackClick(it)
                dialogListener.onReChoose()
            })
            .setDismissListener(OrderSecureDismissListener)
            .build()
    }

    override fun computePriority(): Int {
        return 2
    }

    /**
     * ReChooseRouter holds no data, and newDialog never reads its argument.
     */
    class ReChooseRouter

    interface ReChooseListener {
        fun onReChoose()
    }

    // Clears the cached secure order once the dialog is dismissed.
    private object OrderSecureDismissListener : AlertDialog.DismissListener {
        /**
         * The dialog argument may be null and is not used.
         */
        override fun onDismiss(dialog: AlertDialog?) {
            // The key stays in place and is set to an empty string, rather than being removed.
            AppPreferences.getInstance().cacheUserString("sec_order", "")
        }
    }
}
