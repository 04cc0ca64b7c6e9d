/*
 * Answers the IM engine's configuration queries from current app state: the IM config, the IM
 * host, the access token, the app version, a dynamic-config switch and order flags. Nothing is
 * cached, so each call reads fresh values.
 */
package app.im.service.adapter

import app.analytics.events.ApiConfig
import com.evterix.config.DynamicConfigManager
import app.hostconfig.HostConfigManager
import com.belralor.booking.me.controller.UserManager
import com.tortelix.imservice.config.IIMConfig
import com.belralor.booking.util.ProviderConfig
import com.tortelix.imservice.core.data.entity.IMConfigEntity
import com.evterix.jupiter.HostType
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.CommonConfigsEntity

/**
 * IIMConfig 适配器
 */
class IMConfigAdapter : IIMConfig {

    /**
     * Returns null when the user's common configs are absent.
     */
    override fun getConfig(): IMConfigEntity? {
        val common: CommonConfigsEntity? = UserManager.getCommonConfigs()
        return common?.im_config
    }

    override fun isDriverApp(): Boolean {
        return ProviderConfig.isReleaseChannel()
    }

    /**
     * A missing host, like a missing token below, becomes an empty string rather than null.
     */
    override fun getBaseUrl(): String {
        return HostConfigManager.getInstance().getHost(HostType.IM) ?: ""
    }

    override fun getUserTokenFromManager(): String {
        return UserManager.getAccessToken("getUserTokenFromManager") ?: ""
    }

    override fun getAppVersion(): String {
        return ApiConfig.getVersion()
    }

    /**
     * Enabled only when imRefactorEnable equals exactly 1; a missing dynamic config or any other
     * value gives false.
     */
    override fun getImRefactorEnable(): Boolean {
        val dynamicConfig = DynamicConfigManager.getInstance().config
        return dynamicConfig?.imRefactorEnable == 1
    }

    /**
     * True only when neither the driver flag nor the passenger flag reports an order.
     */
    override val driverIsWithoutOrder: Boolean get() {
        return !DiDaApplicationLike.driverHasOrder && !DiDaApplicationLike.passengerHasOrder
    }
}
