/*
 * Stores and reads per-user string settings for the IM service through UserPrefs.
 */
package im.bridge

import com.tortelix.imservice.config.IServiceSpHandler
import storage2.UserPrefs

class UserSpHandler : IServiceSpHandler {
    override fun getUserString(key: String): String {
        // A missing key reads as "".
        return UserPrefs.getInstance().getUserString((key), "")
    }

    override fun setUserString(key: String, value: String) {
        UserPrefs.getInstance().putStringForUser(key, value)
    }
}
