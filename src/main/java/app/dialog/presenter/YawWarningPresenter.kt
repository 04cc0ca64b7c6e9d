/*
 * Supplies a yaw warning dialog to BaseDialogHelper at fixed priority 2. The YawWarning request
 * type carries no data, so newDialog ignores it and builds a plain YawWarningDialog.
 */
package app.dialog.presenter

import com.belralor.booking.dialog.YawWarningDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class YawWarningPresenter : BaseDialogHelper<YawWarningPresenter.YawWarning, YawWarningDialog>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Has no members; it serves only as the request type.
     */
    class YawWarning

    override fun newDialog(yawWarning: YawWarning): YawWarningDialog {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(yawWarning),
            this,
            changeQuickRedirect,
            false,
            25858,
            arrayOf<Class<*>?>(YawWarning::class.java),
            YawWarningDialog::class.java
        )
        if (result.isSupported) {
            return result.result as YawWarningDialog
        }
        return YawWarningDialog()
    }

    override fun computePriority(): Int {
        return 2
    }
}
