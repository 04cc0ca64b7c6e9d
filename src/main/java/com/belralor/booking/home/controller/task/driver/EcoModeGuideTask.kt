/*
 * Shows the eco-mode guide dialog once per user. It appears only when the user is logged in, the
 * driver eco mode is nonzero and the shown flag is not yet set. The flag is written before the
 * dialog is shown, so it will not appear again even if it is dismissed at once. The task finishes
 * on dismiss, or at once when the dialog is skipped.
 */
package com.belralor.booking.home.controller.task.driver

import app.ads.AbsTask
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.driver.widget.DEcoModeGuideDialog
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.MKUtils

class EcoModeGuideTask: AbsTask() {

    /**
     * The getter always returns UserSwitchTask's simple class name.
     */
    override var tag: String
        get() = UserSwitchTask::class.java.simpleName
        set(_) {}

    override fun onStart() {
        super.onStart()
        if (shouldShowEcoTip()) {
            MKUtils.encodeForUser("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", true)
            val fragment: BaseDialogFragment = DEcoModeGuideDialog.newInstance()
            fragment.setOnDismissListener {
                finishWithoutData()
            }
            fragment.show(activity.supportFragmentManager, DEcoModeGuideDialog::class.java.simpleName)
        } else {
            finishWithoutData()
        }
    }

    /**
     * The stored flag is read with false as the default and cast to Boolean, so a non-Boolean
     * stored value would throw.
     */
    private fun shouldShowEcoTip() = UserManager.isLoggedIn()
            && UserManager.getDriverEcoMode() != 0
            && !(MKUtils.getUserValueOrDefault("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", false) as Boolean)
}
