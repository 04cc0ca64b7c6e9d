package tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.net.RestNetClient;
import app.util2.AdReporter;

/**
 * Tracking of the driver order list's own switches.
 */
public final class DriverListTracker {

    private DriverListTracker() {
    }

    /**
     * Eco mode switched on the driver list: content is the new mode (1 or 2), page 5 inner city
     * and 6 inter city. Sent to both channels, the REST name with a "T_" prefix.
     */
    public static void trackEcoModeSwitch(Context context, int content, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("page", page);
        AdReporter.onEvent(context, "ckd_driver_list_eco_mode_switch_click", map);
        RestNetClient.getInstance().reportTrack("T_ckd_driver_list_eco_mode_switch_click", map);
    }
}
