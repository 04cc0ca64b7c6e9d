/*
 * Checks a road level against a configured list of no-passing levels and tracks whether the
 * current object differs from the last one seen. The constructor does not store the listener
 * passed to it.
 */
package app.route5;

import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.util.ListUtils;

import javax.validation.constraints.NotNull;

public class RoadLevelFilter {
    public final int limit = 100;
    public Object previous;
    public Object current;

    public RoadLevelFilter(@NotNull RouteListener listener) {
    }

    public static boolean isNoPassingRoad(int roadLevel) {
        // A missing config, or a list of size zero, means no level is blocked.
        if (DynamicConfigManager.getInstance().getConfig() == null) {
            return false;
        } else if (ListUtils.sizeOrZero(DynamicConfigManager.getInstance().getConfig().getPassengerHome_noPassingRoadLevels()) <= 0) {
            return false;
        }
        for (Integer item : DynamicConfigManager.getInstance().getConfig().getPassengerHome_noPassingRoadLevels()) {
            // Null entries are skipped before unboxing, which would otherwise throw.
            if (item != null && roadLevel == item) {
                return true;
            }
        }
        return false;
    }

    // Returns false only when current is the same non-null object as last time; otherwise remembers it.
    public final boolean markChanged() {
        // Comparison is by reference. Setting current to A twice gives true and then false, an
        // equal but distinct object gives true again, and a null current always gives true.
        if (previous == null || current == null || previous != current) {
            previous = current;
            return true;
        }
        return false;
    }

    public interface RouteListener {
        void onLocated(LatLng latLng);

        void onFail();
    }

}
