/*
 * Reads the dynamic config's location permission switch and reports it as off only when the value
 * is exactly 0; any other value counts as on.
 */
package com.belralor.booking.newpassengerhome.widget;

import com.evterix.config.DynamicConfigManager;

public class LocationPermissionHelper {

    public static boolean isLocationPermissionSwitchOff() {
        return DynamicConfigManager.getInstance().getConfig().getLocationPermissionSwitch() == 0;
    }

}
