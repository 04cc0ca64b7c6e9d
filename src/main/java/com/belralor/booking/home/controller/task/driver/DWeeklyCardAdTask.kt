/*
 * Requests a "cx_benefits" ad for the "home_bottom_carpool" position, using the user's role, cid
 * and the current local city id. If a non-empty list comes back while the task can still run, the
 * first entry is shown in a WeeklyCardDialog, and the task finishes when that dialog is dismissed.
 * A failure, a network error, an empty response or a lost right to run finishes the task at once,
 * so the next task can proceed.
 */
package com.belralor.booking.home.controller.task.driver

import app.ads.AbsTask
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.common.util.AdRequest
import com.belralor.booking.dialog.WeeklyCardDialog
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager
import home.HomeView

class DWeeklyCardAdTask: AbsTask() {

    /**
     * The getter always returns ContainerViewTask's simple class name, and assignments are
     * ignored.
     */
    override var tag: String
        get() = ContainerViewTask::class.java.simpleName
        set(_) {}

    override fun onStart() {
        super.onStart()
        AdRequest.AdRequestBuilder()
            .setRole(UserManager.getUserRole())
            .setAdType("cx_benefits")
            .setAdPosition("home_bottom_carpool")
            .setUserCid(UserManager.getCid())
            .setCityId(cardType)
            .build()
            .send(object : NetClient.ResultCallback<AdNewEntity?>() {
                override fun onFail(baseEntity: BaseEntity) {
                    super.onFail(baseEntity)
                    logDebug("retrieve failed, next")
                    finishWithoutData()
                }

                override fun onNetError(e: Exception) {
                    super.onNetError(e)
                    logDebug("retrieve error, next")
                    finishWithoutData()
                }

                override fun onResponse(response: AdNewEntity?) {
                    // The response arrives asynchronously, so canRun() is checked again before any
                    // UI is shown.
                    if (!canRun()) {
                        logDebug("not belong current, next")
                        //没控制层权限，直接走下一个
                        finishWithoutData()
                        return
                    }
                    // A null response, a null list and an empty list are all handled the same way.
                    if (response == null || response.list == null || response.list.isEmpty()) {
                        logDebug("response is invalid, next")
                        finishWithoutData()
                    } else {
                        // Only the first ad is used, and any further entries are ignored.
                        showAd(response.list[0])
                    }
                }
            })
    }

    override val categoryName: String
        get() = super.categoryName

    /**
     * The activity must be a HomeView, or this cast throws. A null live value becomes city id 0.
     */
    private val cardType: Int get() = (activity as HomeView).viewModel.localCityIdLive.value ?: 0

    private fun showAd(adEntityVO: AdEntityVO) {
        val fragment: BaseDialogFragment = WeeklyCardDialog(adEntityVO)
        // Finishing on dismiss keeps the task open for as long as the dialog is visible.
        fragment.setDismissLister { finishWithoutData() }
        fragment.show(activity.supportFragmentManager, WeeklyCardDialog::class.java.getCanonicalName())
    }
}
