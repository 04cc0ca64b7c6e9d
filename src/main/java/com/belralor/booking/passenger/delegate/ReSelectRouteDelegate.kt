/*
 * Presents a generic AlertDialog that asks the user to reselect the monitoring route. Its title,
 * message and both button labels come from string resources. Confirming calls
 * ReSelectRouteListener.onReSelect, and closing the dialog through dismiss2 also overwrites a
 * stored user preference.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import storage2.UserPrefs

class ReSelectRouteDelegate(private val dialogListener: ReSelectRouteListener): BaseDialogDelegate<ReSelectRouteDelegate.EmptyModel, AlertDialog>() {

    override fun computePriority(): Int {
        return 2
    }

    /**
     * The parameter is not read, because EmptyModel carries no data. activity must be set before
     * this runs, since each string lookup dereferences it with !!.
     */
    override fun newDialog(reChooseRouter: EmptyModel): AlertDialog {
        return AlertDialog.Builder()
            .setTitle(activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteMainTitle))
            .setMessage(activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteSubTitle))
            .setCancelText(activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteLeftButtonTitle))
            .setConfirmText(activity!!.resources.getString(R.string.NavigationWarn_35078_reSelectMonitoringRouteRightButtonTitle))
            .setConfirmClickListener { dialogListener.onReSelect() }
            .create()
    }

    override fun dismiss2() {
        super.dismiss2()
        // Reset the stored "sec_order" value once the dialog is closed
        UserPrefs.getInstance().putString("sec_order", "")
    }

    interface ReSelectRouteListener {
        fun onReSelect()
    }

    /**
     * Holds no data and serves only as the data type argument for BaseDialogDelegate.
     */
    class EmptyModel
}
