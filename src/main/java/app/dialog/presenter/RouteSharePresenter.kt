/*
 * Supplies a route-sharing dialog to the ScopedDelegate base. newDialog builds a RouteShareDialog
 * from a RouteShare value. show3 and dismiss2 show and hide that dialog through the base's dialog
 * and activity fields, and computePriority ranks it at 2.
 */
package app.dialog.presenter

import com.belralor.booking.dialog.RouteShareDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.dialog.delegate.ScopedDelegate

class RouteSharePresenter : ScopedDelegate<RouteSharePresenter.RouteShare, RouteShareDialog>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    
    /**
     * Carries every argument that newDialog passes to RouteShareDialog.newInstance; all of its
     * fields are mutable.
     */
    data class RouteShare(
        var type : Int,
        var userInfo : String,
        var carInfo : String,
        var shareRideId : String,
        var rideId : String,
        var toAddress : String,
        var isDriver : Boolean
    )

    override fun show3() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25848,
                arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported
        ) {
            return
        }
        /**
         * Showing is skipped when no dialog exists, no activity is attached, or the activity is
         * destroyed; the dialog's simple class name serves as the fragment tag.
         */
        if (dialog != null && activity != null && !activity!!.isDestroyed) {
            dialog!!.show(activity!!.supportFragmentManager, dialog!!.javaClass.simpleName)
        }
    }

    override fun dismiss2() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25847, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun newDialog(routeShare: RouteShare): RouteShareDialog {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(routeShare),
            this,
            changeQuickRedirect,
            false,
            25845,
            arrayOf<Class<*>?>(RouteShare::class.java),
            RouteShareDialog::class.java
        )
        if (result.isSupported) {
            return result.result as RouteShareDialog
        }
        // carInfo is passed ahead of userInfo, which is the reverse of their order in RouteShare.
        return RouteShareDialog.newInstance(
            routeShare.type,
            routeShare.carInfo,
            routeShare.userInfo,
            routeShare.shareRideId,
            routeShare.rideId,
            routeShare.toAddress,
            routeShare.isDriver
        )
    }

    /**
     * Beyond the patch hook this binds nothing, since newDialog already passes every field when
     * the dialog is created.
     */
    override fun bindData(routeShareDialog: RouteShareDialog, routerShare: RouteShare?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(routeShareDialog, routerShare),
                this,
                changeQuickRedirect,
                false,
                25846,
                arrayOf<Class<*>?>(
                    RouteShareDialog::class.java, RouteShare::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
    }

    /**
     * Fixed priority 2, the same value YawWarningPresenter returns.
     */
    override fun computePriority(): Int {
        return 2
    }
}
