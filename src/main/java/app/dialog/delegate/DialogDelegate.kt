/*
 * Base delegate for android.app.Dialog that shows or dismisses the dialog it holds, and does
 * nothing while none is set.
 */
package app.dialog.delegate

import android.app.Dialog
import com.tortelix.dialogprovider.delegate.BaseDelegate

abstract class DialogDelegate<T, dialog : Dialog> : BaseDelegate<T, dialog>() {

    override fun show3() {
        dialog?.show()
    }

    override fun dismiss2() {
        dialog?.dismiss()
    }
}
