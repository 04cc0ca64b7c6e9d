/*
 * For a logged-in user, fetches the user switch status and stores it as the driver eco mode, which
 * EcoModeGuideTask reads through UserManager. A user who is not logged in finishes the task at
 * once. The task finishes on success, on a rejected result and on failure, so the task chain
 * always moves on.
 */
package com.belralor.booking.home.controller.task.driver

import app.ads.AbsTask
import app.page.ViewPage
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserSwitchResp
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.common.user.GetUserSwitchCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserSwitchParam
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.MKUtils

class UserSwitchTask: AbsTask() {

    /**
     * The getter always returns ViewPage's simple class name.
     */
    override var tag: String
        get() = ViewPage::class.java.simpleName
        set(_) {}

    override fun onStart() {
        super.onStart()
        if (UserManager.isLoggedIn()) {
            fetchUserSwitch()
        } else {
            finishWithoutData()
        }
    }

    private fun fetchUserSwitch() {
        val uc: UserCase<GetUserSwitchResp, GetUserSwitchResp, GetUserSwitchParam> =
            GetUserSwitchCase()
        val uid: String = UserManager.getCid()
        val param = GetUserSwitchParam(uid, 1)
        // The eco mode is first set from the cached per-user value, with 0 as the default. It
        // keeps that value whenever the request fails or returns an unsuccessful result.
        UserManager.setDriverEcoMode(
            MKUtils.getUserValueOrDefault("SP_DRIVER_ECO_MODE", 0) as Int
        )
        uc.execute(param, object : DefaultCallBack<GetUserSwitchResp>() {
            override fun success(result: GetUserSwitchResp?) {
                // Only a non-null result flagged as successful overwrites the cached eco mode with
                // switch_status.
                if (result != null && result.isSuccess) {
                    UserManager.setDriverEcoMode(result.switch_status)
                }
                finishWithoutData()
            }

            override fun failure() {
                finishWithoutData()
            }
        })
    }
}
