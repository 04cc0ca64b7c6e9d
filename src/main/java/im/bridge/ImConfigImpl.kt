/*
 * Supplies the IM service with app-side settings: version, IM config, access token, base URL,
 * refactor switch and whether the user is free of an active order. Each value is read fresh from
 * the managers on every call. Null strings become "" and a missing refactor setting becomes false.
 */
package im.bridge

import com.tortelix.imservice.config.IIMConfig
import com.tortelix.imservice.core.data.entity.IMConfigEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import com.belralor.booking.http.HostConfig
import com.belralor.booking.http.HostType
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.passenger.activity.PassengerOnRideActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.ProviderConfig

class ImConfigImpl : IIMConfig {
    override fun getAppVersion(): String {
        return AppConfig.getVersion()
    }

    override fun getConfig(): IMConfigEntity? {
        val configsEntity = UserManager.getCommonConfigs()
        return configsEntity?.im_config
    }

    override fun getUserTokenFromManager(): String {
        return UserManager.getAccessToken("getUserTokenFromManager") ?: ""
    }

    /**
     * Recomputed on each read from the current top activity and the global order flags.
     */
    override val driverIsWithoutOrder: Boolean get() {
        val currentActivity = DiDaApplicationLike.getCurrentActivity()
        val isJuhePassengerPage = if (currentActivity is DidaThreshActivity) {
            "JuhePassengerOrderDetailPage" == currentActivity.getPageName()
        } else {
            false
        }
        val isShowTicket = ConfigDynamic.getInstance().getConfigm().getjuhe_psg_order_report_loc_switch() == 1
                && isJuhePassengerPage

        // True only when no driver or passenger order is flagged, the top activity is neither
        // order screen, and the passenger-ticket case does not apply. For example, with no orders,
        // a DidaThreshActivity on page JuhePassengerOrderDetailPage and the switch at 1, the
        // result is false.
        return !DiDaApplicationLike.driverHasOrder
                && !DiDaApplicationLike.passengerHasOrder
                && currentActivity !is ThreshDOrderDetailActivity
                && currentActivity !is PassengerOnRideActivity
                && !isShowTicket
    }

    override fun isDriverApp(): Boolean {
        return ProviderConfig.isReleaseChannel()
    }

    override fun getBaseUrl(): String {
        return HostConfig.getInstance().getHostUrl(HostType.IM) ?: ""
    }

    override fun getImRefactorEnable(): Boolean {
        // A missing config gives null, and null == 1 is false, so only exactly 1 turns the
        // refactor on.
        return DynamicConfigManager.getInstance().config?.imRefactorEnable == 1
    }
}
