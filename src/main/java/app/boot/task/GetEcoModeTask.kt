/*
 * Launch step that loads the driver's eco-mode switch into UserManager for a logged-in user, or
 * finishes at once otherwise. It first applies the locally stored value, then requests the switch
 * from the server. A successful response overwrites the local value, and either outcome finishes
 * the step.
 */
package app.boot.task

import app.config.kind.SecondaryKind
import com.belralor.booking.me.controller.UserManager
import app.launch.step.LaunchStep
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserSwitchResp
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.common.user.GetUserSwitchCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserSwitchParam
import com.belralor.booking.util.MKUtils

class GetEcoModeTask : LaunchStep() {

    override fun getGroupName(): String {
        return SecondaryKind::class.java.simpleName
    }

    override fun run2() {
        super.run2()
        if (UserManager.isLoggedIn()) fetchEcoModeSwitch() else finish()
    }

    private fun fetchEcoModeSwitch() {
        val params: UserCase<GetUserSwitchResp, GetUserSwitchResp, GetUserSwitchParam> = GetUserSwitchCase()
        val param = GetUserSwitchParam(UserManager.getCid(), 1)
        val localEcoMode = MKUtils.getUserValueOrDefault("SP_DRIVER_ECO_MODE", 0) as Int
        // Seeding from local storage means a value is in place even when the request fails.
        UserManager.setDriverEcoMode(localEcoMode)
        params.execute(param, object : DefaultCallBack<GetUserSwitchResp>() {
            override fun success(resp: GetUserSwitchResp?) {
                // A null or unsuccessful response keeps the local value. The server value is only
                // set in UserManager and is not saved back to local storage here.
                if (resp != null && resp.isSuccess) UserManager.setDriverEcoMode(resp.switch_status)
                finish()
            }

            override fun failure() {
                finish()
            }
        })
    }
}
