/*
 * Gives the IM engine the user's cid, login state, login type (as the IM status) and token from
 * UserManager, turning a null cid or token into an empty string.
 */
package app.im.service.adapter

import com.belralor.booking.me.controller.UserManager
import com.tortelix.imservice.config.IUserInfoHandler

/**
 * IUserInfoHandler 适配器
 */
class UserInfoHandlerAdapter : IUserInfoHandler {

    override fun getUserCid(): String {
        return UserManager.getCid() ?: ""
    }

    override fun isLogined(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun getImStatus(): Int {
        return UserManager.getLoginType()
    }

    override fun getUserToken(): String {
        return UserManager.getUserToken() ?: ""
    }
}
