/*
 * Checks a road level against the no-passing road levels supplied by DynamicConfigManager, and
 * declares a callback interface for reporting a location or a failure.
 */
package app.map.reverse;

import com.evterix.didamap.entity.LatLng;

import app.util.CollectionUtils;
import com.evterix.config.DynamicConfigManager;

import javax.validation.constraints.NotNull;

/**
 * 禁行道路等级判定
 */
public class RoadLevelChecker {
    public final int MAX_COUNT = 100;
    public Object lastValue;
    public Object value;

    public RoadLevelChecker(@NotNull LocationCallback locationCallback) {

    }

    public static boolean isNoPassingRoadLevel(int roadLevel) {
        // When no config is loaded, or the level list is empty, no road level counts as
        // no-passing.
        if (DynamicConfigManager.getInstance().getConfig() == null) {
            return false;
        }

        if (CollectionUtils.size(DynamicConfigManager.getInstance().getConfig().getPassengerHome_noPassingRoadLevels()) <= 0) {
            return false;
        }

        for (Integer level : DynamicConfigManager.getInstance().getConfig().getPassengerHome_noPassingRoadLevels()) {
            // Null entries are skipped before the comparison, because the comparison unboxes level
            // and would throw on null.
            if (level == null) {
                continue;
            }
            // For roadLevel 3 and a list [null, 5, 3], the loop skips null, passes over 5 and
            // returns true on 3.
            if (roadLevel == level) {
                return true;
            }
        }
        return false;
    }

    private boolean updateValue() {
        if (lastValue == null || value == null || lastValue != value) {
            lastValue = value;
            return true;
        }
        return false;
    }

    public interface LocationCallback {
        /**
         * 获取位置后调用
         */
        void onLocated(LatLng position);

        /**
         * 定位失败回调
         */
        void onFail();
    }
}
