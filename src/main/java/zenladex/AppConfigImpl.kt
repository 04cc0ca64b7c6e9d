/*
 * Forwards IAppConfig calls to the host AppConfig, turning a null environment into an empty
 * string.
 */
package zenladex

import com.tortelix.order.service.config.IAppConfig
import com.belralor.booking.app.AppConfig

// 实现 IAppConfig：提供当前环境与是否线上
class AppConfigImpl : IAppConfig {
    override fun getEnvCurrent(): String = AppConfig.getEnv() ?: ""
    override fun isOnline(): Boolean = AppConfig.isOnlineEnv()
}
