/*
 * Startup task that checks whether a logged-in user must accept an updated privacy agreement, and
 * finishes itself when no dialog is needed. onStart runs the check. It skips the request when the
 * user is logged out or the stored sp_show_start_privacy flag is true. Otherwise it asks the
 * server, and only a check_status of 2 opens the agreement dialog. In that dialog, agreeing clears
 * the sp_click_think_about flag and finishes the task. The first decline shows a tips dialog that
 * sets that flag, and a second decline ends the process.
 */
package app.popup.task

import android.view.View
import app.ads.AbsTask
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.UpdatePrivacyAgreementDialog
import com.belralor.booking.home.entity.UpdatePrivacyEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.MKUtils
import com.belralor.booking.util.ResourceUtil
import storage2.UserPrefs
import kotlin.system.exitProcess

class PrivacyPolicyController : AbsTask() {
    private fun checkPrivacyUpdate() {
        if (!UserManager.isLoggedIn()) {
            finishWithoutData()
            return
        }
        val showed = UserPrefs.getInstance().getBooleanRaw("sp_show_start_privacy", false)
        if (showed) {
            finishWithoutData()
            return
        }
        val params: MutableMap<String, String> = HashMap()
        // The server check is scoped to the user's cid and to the agreement_update business type.
        params["user_cid"] = UserManager.getCid()
        params["business_type"] = "agreement_update"
        ChannelHelper.getInstance()
            .getAsync("user/base/agreement/checked", params, object :
                NetClient.ResultCallback<UpdatePrivacyEntity?>() {
                override fun onResponse(updatePrivacyEntity: UpdatePrivacyEntity?) {
                    // A null or unsuccessful response finishes the task.
                    if (updatePrivacyEntity == null || !updatePrivacyEntity.isSuccess) {
                        finishWithoutData()
                        return
                    }
                    // Status 2 shows the dialog; status 1 and any other status finish the task.
                    if (updatePrivacyEntity.check_status == 1) {
                        finishWithoutData()
                    } else if (updatePrivacyEntity.check_status == 2) {
                        showUpdatePrivacyDialog(updatePrivacyEntity)
                    } else {
                        finishWithoutData()
                    }
                }

                override fun onFail(baseEntity: BaseEntity?) {
                    super.onFail(baseEntity)
                    finishWithoutData()
                }

                override fun onNetError(throwable: Exception?) {
                    super.onNetError(throwable)
                    finishWithoutData()
                }
            })
    }

    // 打开我再想想tips
    private fun showThinkAboutTips() {
        //点击我在想想，页面退出一次
        MKUtils.putValue("sp_click_think_about", true)
        // Confirming only dismisses this tips dialog. The task is not finished here, and the
        // agreement dialog is not dismissed by this path.
        val dialog = AlertDialog()
        val builder = AlertDialog.Builder()
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.tips_dialog_title))
        builder.setConfirmText("我知道了")
        builder.setHide(true)
        builder.setConfirmClickListener { dialog.dismiss() }
        dialog.setBuilder(builder).show(activity.supportFragmentManager, "showTips")
    }

    private fun showUpdatePrivacyDialog(updatePrivacyEntity: UpdatePrivacyEntity) {
        val dialog = UpdatePrivacyAgreementDialog.newInstance(updatePrivacyEntity)
        dialog.show(activity.supportFragmentManager, UpdatePrivacyAgreementDialog::class.java.simpleName)
        dialog.setOnButtonClickListener(object : UpdatePrivacyAgreementDialog.OnButtonClickListener {
            override fun onAgree() {
                dialog.dismiss()
                //点击同意情况，如果之前点击过我再想想，则需要清空信息
                MKUtils.putValue("sp_click_think_about", false)
                // Agreeing is the only choice in this dialog that finishes the task.
                finishWithoutData()
            }

            override fun onThinkAbout() {
                // The flag is set only by an earlier showThinkAboutTips, so a second decline exits
                // the process with status 0, while the first only shows the tips.
                if (MKUtils.getBoolean("sp_click_think_about", false)) {
                    exitProcess(0)
                } else {
                    showThinkAboutTips()
                }
            }
        })
    }

    override val pageTag: String
        get() = super.pageTag

    override fun onStart() {
        super.onStart()
        // The privacy check starts once the task starts, after AbsTask's own onStart has run.
        checkPrivacyUpdate()
    }
}
