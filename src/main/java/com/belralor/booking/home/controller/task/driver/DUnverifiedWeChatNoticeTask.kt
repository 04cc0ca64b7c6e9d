/*
 * Runs as a launch step that decides whether to show a driver the WeChat notice dialog. run2
 * applies its checks in order (logged in, wx_push_driver_enable not 1, not already shown today,
 * the cached unverified-page flag set, the shown flag unset) and calls finish() at the first one
 * that fails. When all pass, showWeChatDialog stores both markers and then shows the dialog, which
 * ends the step only on dismissal.
 */
package com.belralor.booking.home.controller.task.driver

import android.text.TextUtils
import com.belralor.booking.me.widget.DUnverifiedWeChatDialog
import com.belralor.booking.util.MKUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.belralor.booking.me.controller.UserManager
import app.prefs.AppPreferences
import app.util2.DateUtils2
import app.launch.step.LaunchStep

class DUnverifiedWeChatNoticeTask : LaunchStep() {

    // Records that the notice was shown (and on which day) before showing it
    private fun showWeChatDialog() {
        // When PatchProxy reports the call as supported, it has run in place of this body and
        // nothing below executes.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14322, arrayOf(), Void.TYPE).isSupported) return
        MKUtils.putValue("sp_has_show_dialog", true)
        MKUtils.putValue("sp_show_driver_wechat", DateUtils2.getTodayCompact())
        DUnverifiedWeChatDialog.newInstance().apply {
            // The step stays open while the dialog is up, and dismissing it is what completes the
            // step.
            setDismissLister { finish() }
        }.show(activity.supportFragmentManager, DUnverifiedWeChatDialog::class.java.simpleName)
    }

    override fun getGroupName(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14320, arrayOf(), String::class.java)
        if (result.isSupported) return result.result as String
        return "DUnverifiedGuideTask"
    }

    override fun run2() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14321, arrayOf(), Void.TYPE).isSupported) return
        super.run2()
        if (!UserManager.isLoggedIn()) {
            logInfo("user is not login state, next")
            finish()
            return
        }
        val userInfo = UserManager.getUserInfo()
        // A null userInfo does not end the step; it falls through to the remaining checks.
        if (userInfo != null && userInfo.wx_push_driver_enable == 1) {
            finish()
            return
        }
        if (TextUtils.equals(MKUtils.getString("sp_show_driver_wechat"), DateUtils2.getTodayCompact())) {
            logInfo("intercepted by interval time, next")
            finish()
            return
        }
        if (!AppPreferences.getInstance().readCachedBoolean("sp_is_on_main_driver_unverified_page", false)) {
            finish()
            return
        }
        // Set to true in showWeChatDialog and never cleared here, so after one showing this check
        // ends the step on every later run.
        if (MKUtils.getBoolean("sp_has_show_dialog", false)) {
            finish()
            return
        }
        showWeChatDialog()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
