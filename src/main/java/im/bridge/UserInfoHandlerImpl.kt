package im.bridge

import com.tortelix.imservice.config.IUserInfoHandler
import com.belralor.booking.me.controller.UserController

class UserInfoHandlerImpl : IUserInfoHandler {
    override fun getUserCid(): String {
        // A null cid or token becomes "". Use isLogined for login state.
        return UserController.getCid() ?: ""
    }

    override fun isLogined(): Boolean {
        return UserController.isLoggedIn()
    }

    override fun getUserToken(): String {
        return UserController.getUserToken() ?: ""
    }

    override fun getImStatus(): Int {
        return UserController.getImStatus()
    }
}
