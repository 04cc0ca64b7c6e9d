/*
 * Gives dialog delegates a default way to show and dismiss their fragment dialog. The dialog is
 * shown only when both dialog and activity exist and the activity is not destroyed, with the
 * class's simple name as the tag.
 */
package com.belralor.booking.passenger.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.belralor.booking.common.dialog.BaseDialogFragment

abstract class BaseDialogDelegate<R, A : BaseDialogFragment> :
    BaseDelegate<R, A>() {

    override fun dismiss2() {
        dialog?.dismiss()
    }

    override fun show3() {
        val activity = activity
        val dialog = dialog
        if (dialog != null && activity != null && !activity.isDestroyed) {
            dialog.show(activity.supportFragmentManager, dialog::class.java.simpleName)
        }
    }

    override fun bindData(dialog: A, data: R?) {

    }
}
