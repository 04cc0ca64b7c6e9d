/*
 * Decides whether the user should be prompted for real-name verification, at most once per
 * calendar day, and shows that prompt on the current foreground activity. checkRealName sets
 * shouldRemind from the last display time stored through MKUtils, and outside ThreshPrePayActivity
 * it calls showRealNameDialog straight away. showRealNameDialog clears the flag, builds the dialog
 * and posts its display 200 ms later. showDialog checks the top activity again: on
 * ThreshPrePayActivity it sets the flag back so a later showRealNameDialog call can try again, and
 * otherwise it shows the dialog and records the time. All state sits in the companion, so every
 * instance shares it.
 */
package com.belralor.booking.app

import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belralor.booking.R
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.driver.activity.ThreshPrePayActivity
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.util.DateUtils2
import com.belralor.booking.util.MKUtils
import com.belralor.booking.util.ResourceUtil

class RealNameReminder {
    companion object {
        private var dialogShowing: Boolean = false
        val instance: RealNameReminder
            get() {
                // ensureInstance assigns INSTANCE before returning it, so the non-null assertion
                // holds on every call.
                return ensureInstance()!!
            }
        private var INSTANCE: RealNameReminder? = null
        private var shouldRemind: Boolean = false


        /**
         * Creates the shared instance on the first call and returns that same object on later
         * calls.
         */
        fun ensureInstance(): RealNameReminder? {
            if (INSTANCE == null) {
                INSTANCE = RealNameReminder()
            }
            return INSTANCE
        }

        @JvmStatic
        private fun onConfirmClick(view: View, alertDialog: AlertDialog) {
            alertDialog.dismiss()
            // The activity is looked up at click time rather than captured when the dialog was
            // built, so verification starts from whatever is on top now, and only if it is still
            // alive.
            val topActivity = DiDaApplicationLike.getCurrentActivity()
            if (!topActivity.isFinishing && !topActivity.isDestroyed) {
                NameVerifyActivity.startVerify(topActivity)
            }
        }

        @JvmStatic
        private fun onCancelClick(view: View, alertDialog: AlertDialog) {
            alertDialog.dismiss()
        }


        @JvmStatic
        private fun onDialogDismissed(alertDialog: AlertDialog) {
            // Reached through the dismiss listener registered in showRealNameDialog, so both
            // button handlers end here after calling dismiss.
            dialogShowing = false
        }

        /**
         * Storage key for the time the dialog was last shown, kept as a yyyyMMddHHmmss string.
         */
        private var REAL_NAME_TIME: String = "real_name_time"
    }

    fun needsReminder(): Boolean {
        // For example, if the dialog was shown at 23:59 and this runs at 00:01 the next day,
        // isSameDay is false and the method returns true.
        val string = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss")
        val previousTimeStr = MKUtils.getString(REAL_NAME_TIME, "")
        // A missing or empty stored value means the dialog has never been shown, so a reminder is
        // due.
        if (previousTimeStr == null || previousTimeStr.isEmpty() || !DateUtils2.isSameDay(string, previousTimeStr)) {
            return true
        }
        return false
    }

    fun getShouldRemind(): Boolean {
        return shouldRemind
    }

    fun isDialogShowing(): Boolean {
        return dialogShowing
    }

    fun checkRealName() {
        val activity = DiDaApplicationLike.getCurrentActivity()
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        // On this screen only the flag is recorded; a later showRealNameDialog call consumes it.
        if (activity is ThreshPrePayActivity) {
            shouldRemind = needsReminder()
        } else {
            shouldRemind = needsReminder()
            showRealNameDialog()
        }
    }

    fun setShouldRemind(shouldRemind: Boolean) {
        Companion.shouldRemind = shouldRemind
    }

    fun showRealNameDialog() {
        if (shouldRemind) {
            // The flag is cleared before scheduling, so a second call before the delayed show runs
            // does not build another dialog.
            shouldRemind = false
            val alertDialog = AlertDialog.Builder()
                .setTitle("还未实名认证")
                .setMessage("平台已为你本次出行提供了取消及意外保障服务，为保证你可以正常享受到该保障服务，请尽快完成实名认证。")
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_btn_wait))
                .setConfirmText("立即认证")
                .setMessageMargin(61.0f)
                .setIconRes(R.drawable.real_name_bg)
                .setConfirmListener { view, alertDialog -> onConfirmClick(view, alertDialog) }
                .setCancelListener { view, alertDialog -> onCancelClick(view, alertDialog) }
                .setDismissListener { alertDialog -> onDialogDismissed(alertDialog) }
                .create()
            try {
                // Handler() with no arguments binds to the calling thread's Looper. If that fails,
                // the catch drops the exception and shouldRemind is left false.
                Handler().postDelayed({ showDialog(alertDialog) }, 200L)

            } catch (e: Exception) {
            }
        }
    }

    private fun showDialog(alertDialog: AlertDialog) {
        val topActivity = DiDaApplicationLike.getCurrentActivity()
        if (topActivity.isDestroyed || topActivity.isFinishing) {
            return
        }
        // The flag is set again here and the dialog waits for a later showRealNameDialog call.
        if (topActivity is ThreshPrePayActivity) {
            shouldRemind = true
            return
        }
        // Precondition: the current activity must be an AppCompatActivity, or this cast throws.
        alertDialog.show((topActivity as AppCompatActivity).supportFragmentManager, "realName")
        dialogShowing = true
        val currentTime = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss")
        // The time is saved only after a real display, so a deferred or skipped display keeps
        // needsReminder true.
        MKUtils.putValue(REAL_NAME_TIME, currentTime)
    }
}
