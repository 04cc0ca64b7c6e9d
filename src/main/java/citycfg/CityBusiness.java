package citycfg;

import android.text.TextUtils;

import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;

/**
 * Which passenger businesses the current city offers. A city whose common configs say taxi is not
 * enabled (taxi_enable 0) is carpool-only: the passenger home shows only the carpool tab and no
 * business switch.
 */
public final class CityBusiness {

    public static final CityBusiness INSTANCE = new CityBusiness();

    private volatile boolean carpoolOnly;
    private volatile boolean updated;
    private String cityName = "";

    private CityBusiness() {
    }

    /**
     * Re-reads the city's businesses. Without force, the state is kept once it has been read and
     * the city name did not change.
     */
    public void updateCity(boolean force, String cityName) {
        boolean cityChanged = !TextUtils.isEmpty(cityName) && !cityName.equals(this.cityName);
        if (!force && updated && !cityChanged) {
            return;
        }
        if (!TextUtils.isEmpty(cityName)) {
            this.cityName = cityName;
        }
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        carpoolOnly = configs != null && configs.getTaxi_enable() == 0;
        updated = true;
    }

    public boolean isCarpoolOnly() {
        return carpoolOnly;
    }

    /**
     * The business switch is shown, and so reported, only where both businesses are offered.
     */
    public boolean isSwitchReportEnabled() {
        return !carpoolOnly;
    }
}
