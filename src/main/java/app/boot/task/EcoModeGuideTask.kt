/*
 * Launch step that shows the eco-mode guide dialog at most once per user. It finishes when the
 * dialog is dismissed, or at once when no tip is due.
 */
package app.boot.task

import com.belralor.booking.me.controller.UserManager
import app.launch.step.LaunchStep
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.driver.widget.DEcoModeGuideDialog
import com.belralor.booking.util.MKUtils

class EcoModeGuideTask : LaunchStep() {

    private fun shouldShowEcoTip(): Boolean {
        // A tip is due only for a logged-in user with a nonzero eco mode (GetEcoModeTask sets this
        // value) who does not yet have the per-user shown flag.
        if (!UserManager.isLoggedIn() || UserManager.getDriverEcoMode() == 0) return false
        val isTipDialogShown = MKUtils.getUserValueOrDefault("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", false) as Boolean
        return !isTipDialogShown
    }

    override fun getGroupName(): String {
        return GetEcoModeTask::class.java.simpleName
    }

    override fun run2() {
        super.run2()
        if (shouldShowEcoTip()) {
            // The flag is written before the dialog is shown, so the guide is not offered again
            // even if the dialog is never dismissed.
            MKUtils.encodeForUser("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", true)
            val dialog = DEcoModeGuideDialog.newInstance()
            dialog.setOnDismissListener(object : BaseDialogFragment.DismissListener {
                override fun onDismissed() {
                    finish()
                }
            })
            dialog.show(activity.supportFragmentManager, DEcoModeGuideDialog::class.java.simpleName)
        } else {
            finish()
        }
    }
}
