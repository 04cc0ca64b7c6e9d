/*
 * Answers the IM service's user queries from UserManager.
 */
package im.bridge

import com.tortelix.imservice.config.IUserInfoHandler
import com.belralor.booking.me.controller.UserManager

class UserInfoHandlerImpl : IUserInfoHandler {
    override fun getUserCid(): String {
        // A null cid here, or a null token in getUserToken, is returned as "" so the non-null
        // return type holds.
        return UserManager.getCid() ?: ""
    }

    override fun isLogined(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun getUserToken(): String {
        return UserManager.getUserToken() ?: ""
    }

    override fun getImStatus(): Int {
        return UserManager.getImStatus()
    }
}
