/*
 * A launch step that decides whether a logged-in user must accept an updated privacy agreement
 * before launch continues. run2 calls checkAgreementStatus. That method calls finish() at once for
 * a logged-out user or when the preference flag sp_show_start_privacy is set; otherwise it queries
 * the agreement-check endpoint. Only check_status 2 opens UpdatePrivacyAgreementDialog. Agreeing
 * there finishes the step. The first "think about it" shows a tips dialog and sets the MKUtils
 * flag sp_click_think_about; a later one, while that flag is still true, exits the process. Every
 * other response, failure or network error finishes the step.
 */
package app.launch.step.update

import android.view.View
import app.cydeza.CydeZaHelper
import com.belralor.booking.me.controller.UserManager
import app.launch.step.LaunchStep
import app.net.NetClient
import app.net.RestNetClient
import app.prefs.AppPreferences
import app.util2.ResourceUtil
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.UpdatePrivacyAgreementDialog
import com.belralor.booking.home.entity.UpdatePrivacyEntity
import com.belralor.booking.util.MKUtils
import kotlin.system.exitProcess

class PrivacyAgreementPage : LaunchStep() {
    override fun run2() {
        super.run2()
        checkAgreementStatus()
    }

    override fun getGroupName(): String {
        return super.getGroupName()
    }

    private fun checkAgreementStatus() {
        // 如果没有登陆则直接走下一步
        if (!UserManager.isLoggedIn()) {
            finish()
        } else {
            // 如果隐私协议已经展示 就不在展示了
            if(AppPreferences.getInstance().readRawBoolean("sp_show_start_privacy", false)) {
                finish()
                return
            }
            // 登陆 校验协议更新状态
            val params: MutableMap<String, String> = HashMap()
            // The request carries the user's cid plus a fixed business_type, which selects the
            // agreement-update check on this endpoint.
            val userCid = UserManager.getCid()
            params["user_cid"] = userCid
            params["business_type"] = "agreement_update"

            RestNetClient.getInstance().getAsync("user/base/agreement/checked", params,
                object : NetClient.ApiCallback<UpdatePrivacyEntity>() {
                    override fun onResponse(entity: UpdatePrivacyEntity?) {
                        // Status 2 waits for the dialog; status 1, any other status and an
                        // unsuccessful entity finish here.
                        if (null != entity && entity.isSuccess) {
                            if (entity.check_status == 1) {
                                finish()
                            } else if (entity.check_status == 2) {
                                // 弹出升级提示
                                showUpdateDialog(entity)
                            } else {
                                finish()
                            }
                        } else {
                            finish()
                        }
                    }

                    // The base handler runs first; then the step finishes, just as it does on an
                    // unsuccessful response.
                    override fun onFail(entity: BaseEntity?) {
                        super.onFail(entity)
                        finish()
                    }

                    // A network error is handled like a failure, so launch does not stop at this
                    // step because the request could not complete.
                    override fun onNetError(e: Exception?) {
                        super.onNetError(e)
                        finish()
                    }
                })
        }
    }

    /**
     * 升级提示
     */
    private fun showUpdateDialog(entity: UpdatePrivacyEntity) {
        // The dialog is built from the response entity and tagged by its class's simple name in
        // the activity's fragment manager.
        val dialog = UpdatePrivacyAgreementDialog.newInstance(entity)
        dialog.show(
            activity.supportFragmentManager,
            UpdatePrivacyAgreementDialog::class.java.simpleName
        )
        dialog.setOnButtonClickListener(object : UpdatePrivacyAgreementDialog.OnButtonClickListener {
            override fun onAgree() {
                dialog.dismiss()
                // Agreeing clears the think-about flag, so a later decline starts again with the
                // tips dialog instead of exiting.
                MKUtils.putValue("sp_click_think_about", false)
                finish()
            }

            override fun onThinkAbout() {
                // showTipsDialog sets this flag, so the first decline shows the tips and the next
                // decline ends the process with exit code 0.
                if (MKUtils.getBoolean("sp_click_think_about", false)) {
                    // 二次点击考虑一下 直接退出
                    exitProcess(0)
                } else {
                    showTipsDialog()
                }
            }
        })
    }

    private fun showTipsDialog() {
        // The flag is set before the tips dialog appears, which marks that the first decline has
        // happened.
        MKUtils.putValue("sp_click_think_about", true)
        val dialog = AlertDialog()
        val builder = AlertDialog.Builder()
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.tips_dialog_title))
        builder.setConfirmText("我知道了")
        builder.setHideCancel(true)
        // This only dismisses the tips dialog. The step is not finished here, so launch continues
        // only after the user agrees.
        builder.confirmClickListener = DismissOnClickListener(dialog)
        dialog.setBuilder(builder).show(activity.getSupportFragmentManager(), "showTips")
    }

    /**
     * A nested, not inner, class: it holds only the dialog it closes and no reference to the page.
     */
    @Instrumented
    class DismissOnClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // onClickEventEnter and onClickEventEnd wrap the handler, and CydeZaHelper records the
            // click before the dialog closes.
            MethodInfo.onClickEventEnter(v, PrivacyAgreementPage::class.java)
            CydeZaHelper.trackClick(v)
            dialog.dismiss()
            MethodInfo.onClickEventEnd()
        }
    }
}
