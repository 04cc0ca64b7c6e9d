/*
 * Gives fragment-based dialog helpers shared dismiss and show steps. Showing needs both a dialog
 * and an activity that is not destroyed, and bindData does nothing unless a subclass overrides it.
 */
package app.dialog.presenter

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.common.dialog.BaseDialogFragment

abstract class BaseDialogHelper<R, A : BaseDialogFragment> : ScopedDelegate<R, A>() {

    override fun dismiss2() {
        if(dialog!=null){
            dialog!!.dismiss()
        }
    }

    override fun show3() {
        if(dialog!=null && activity!=null && !activity!!.isDestroyed){
            // The fragment tag is the dialog's runtime simple class name.
            dialog!!.show(activity!!.supportFragmentManager, dialog!!.javaClass.simpleName)
        }
    }

    override fun bindData(dialog: A, data: R?) {

    }
}
