/*
 * Captures once, when an instance is created, whether a stored per-user int is still 0, which
 * means the guide should show.
 */
package com.belralor.booking.driver.utils;

import storage2.UserPrefs;

public class CarpoolGuideState {
    public boolean shouldShowGuide = UserPrefs.getInstance().getIntForUser("sp_carpool_new_passenger_guide_enjoy_multi_ride", 0) == 0;
    public boolean getShouldShowGuide() {
        return shouldShowGuide;
    }
}
