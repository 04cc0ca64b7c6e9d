package com.belralor.booking.passenger.delegate

import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.util.ResourceUtil

/**
 * Detour notice of the passenger ride page: the ride's detour protection is not running, and the
 * dialog offers to open it (the same texts as YawSelectRouteActivity's open-secure dialog).
 * Confirming hands over to the listener, which opens route selection.
 */
class DetourNoticeDelegate(private val listener: Listener) : BaseDialogDelegate<DetourNoticeDelegate.Data, AlertDialog>() {

    override fun computePriority(): Int {
        return 2
    }

    override fun newDialog(data: Data): AlertDialog {
        return AlertDialog.Builder()
            .setTitle(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenSecureTitle))
            .setMessage(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenSecureMsg))
            .setCancelText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnCancel))
            .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnJustOpen))
            .setConfirmClickListener { listener.onClick() }
            .create()
    }

    interface Listener {
        fun onClick()
    }

    /**
     * Carries no data; it only fills the model type parameter.
     */
    class Data
}
