/*
 * Adapts ApiConfig's environment queries to IAppConfig, returning an empty string when no current
 * environment is set.
 */
package app.config

import app.analytics.events.ApiConfig
import com.tortelix.order.service.config.IAppConfig

class AppConfigImpl : IAppConfig {
    override fun getEnvCurrent(): String {
        return ApiConfig.currentEnv() ?: ""
    }

    override fun isOnline(): Boolean {
        return ApiConfig.isOnlineEnv()
    }
}
