/*
 * Builds a one-button alert for a cancelled order, with its title and message taken from string
 * resources. The user cannot cancel it, and it calls the constructor's dismissListener once it is
 * dismissed. The data argument is never read, and the helper reports a fixed priority of 2.
 */
package app.dialog.presenter

import app.util2.ResourceUtil
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.dialog.AlertDialog

class CancelOrderDialogHelper(var dismissListener: () -> Unit):BaseDialogHelper<CancelOrderDialogHelper.CancelOrderData,AlertDialog>() {

    override fun newDialog(data: CancelOrderData): AlertDialog {
        val cancel = AlertDialog.Builder()
            .setTitle(
                ResourceUtil.getInstance()
                    .getString(R.string.driver_order_cancel)
            )
            .setMessage(ResourceUtil.getInstance().getString(R.string.driver_find_new_driver))
            .setConfirmText("我知道了")
            .setHideCancel(true).build()
        // Turns off back-press and outside-touch dismissal, so the dialog closes only through its
        // own button or through code.
        cancel.isCancelable = false
        // 设置关闭事件
        cancel.setOnDismissListener(object : BaseDialogFragment.DismissListener {
            override fun onDismissed() {
                dismissListener.invoke()
            }
        })
        return cancel
    }

    override fun computePriority(): Int {
        return 2
    }

    /**
     * An empty open type, used only as the helper's data type parameter.
     */
    open class CancelOrderData{
    }

}
