/*
 * Extends BaseDelegate directly rather than BaseDialogDelegate, and overrides show3 and dismiss2
 * itself. It shows a RouteShareDialog as a fragment through the activity's supportFragmentManager.
 * The dialog is built from the fields of a RouteShare record. The optional RideEntity is handed to
 * the dialog afterwards through setRide.
 */
package com.belralor.booking.passenger.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.dialog.RouteShareDialog

class RouteShareDelegate: BaseDelegate<RouteShareDelegate.RouteShare, RouteShareDialog>() {
    override fun computePriority(): Int {
        return 2
    }

    override fun bindData(routeShareDialog: RouteShareDialog, routerShare: RouteShare?) {

    }

    override fun show3() {
        // Returns without showing when no dialog was created, or when the activity is missing or
        // already destroyed. Otherwise the dialog is shown with its simple class name as the
        // fragment tag.
        if (dialog == null || activity == null || (activity?.isDestroyed == true)) return
        (dialog as RouteShareDialog).show(activity!!.supportFragmentManager, dialog!!.javaClass.simpleName)
    }

    override fun newDialog(routeShare: RouteShare): RouteShareDialog {
        return RouteShareDialog.newInstance(routeShare.type,
            routeShare.carInfo,
            routeShare.userInfo,
            routeShare.shareRideId,
            routeShare.rideId,
            routeShare.toAddress,
            routeShare.isDriver,
        ).apply {
            setRide(routeShare.rideEntity)
        }
    }

    /**
     * Dismisses the dialog directly and does not call super.dismiss2. It does nothing when no
     * dialog was created.
     */
    override fun dismiss2() {
        if (dialog != null) {
            (dialog as RouteShareDialog).dismiss()
        }
    }

    data class RouteShare(
        var type: Int,
        var userInfo: String,
        var carInfo: String,
        var shareRideId: String,
        var rideId: String,
        var toAddress: String,
        var isDriver: Boolean,
        var rideEntity: RideEntity?,
    )
}
