/*
 * Stores the IM engine's per-user string settings in AppPreferences. A key with no stored value
 * reads back as an empty string.
 */
package app.im.service.adapter

import app.prefs.AppPreferences
import com.tortelix.imservice.config.IServiceSpHandler

/**
 * IServiceSpHandler 适配器
 */
class SpHandlerAdapter : IServiceSpHandler {
    override fun getUserString(key: String): String {
        return AppPreferences.getInstance().readUserString(key, "")
    }

    override fun setUserString(key: String, value: String) {
        AppPreferences.getInstance().cacheUserString(key, value)
    }
}
