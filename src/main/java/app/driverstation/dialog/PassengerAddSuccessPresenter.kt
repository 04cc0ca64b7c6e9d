/*
 * Drives the dialog shown after a passenger is added. buildDialog creates a
 * DPassengerAddSuccessDialog from the data, and bindDialog pushes data into an existing dialog.
 * showDialog and dismissDialog act on whatever dialog getDialog returns. Every method except
 * getPriority first lets a patch found through the companion's changeQuickRedirect take over the
 * call.
 */
package app.driverstation.dialog

import app.dialog.delegate.ScopedDelegate
import com.belralor.booking.driverstation.dialog.DPassengerAddSuccessDialog
import com.belralor.booking.driverstation.entity.DPassengerAddDialogData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class PassengerAddSuccessPresenter(): ScopedDelegate<DPassengerAddDialogData, DPassengerAddSuccessDialog>(){

    /**
     * When a patch handles the call, its result is cast to the dialog type and returned in place
     * of a new instance.
     */
    override fun buildDialog(passengerAddDialogData: DPassengerAddDialogData): DPassengerAddSuccessDialog {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(passengerAddDialogData),
            this,
            changeQuickRedirect,
            false,
            10687,
            arrayOf<Class<*>?>(DPassengerAddDialogData::class.java),
            DPassengerAddSuccessDialog::class.java
        )
        if (result.isSupported) {
            return result.result as DPassengerAddSuccessDialog
        }
        return DPassengerAddSuccessDialog.newInstance(passengerAddDialogData);
    }


    override fun bindDialog(dialog: DPassengerAddSuccessDialog, data: DPassengerAddDialogData) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(dialog, data),
                this,
                changeQuickRedirect,
                false,
                10686,
                arrayOf<Class<*>?>(DPassengerAddSuccessDialog::class.java, DPassengerAddDialogData::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        dialog.bindData(data)
    }


    override fun dismissDialog() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                10685,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
       // Does nothing when no dialog has been set.
       if (getDialog() != null){
           getDialog()!!.dismiss()
       }
    }

    /**
     * Returns a fixed value and has no patch hook.
     */
    override fun getPriority(): Int {
        return 1
    }

    override fun showDialog() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                10688,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Skips showing when there is no dialog, no activity, or the activity is destroyed. The
        // class's simple name is used as the fragment tag.
        if (getDialog() != null && getActivity() != null && !getActivity()!!.isDestroyed()) {
            getDialog()!!.show(getActivity()!!.supportFragmentManager, DPassengerAddSuccessDialog::class.java.simpleName)
        }
    }

    /**
     * Holds the patch field as a JVM static so the PatchProxy calls above can reach it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
