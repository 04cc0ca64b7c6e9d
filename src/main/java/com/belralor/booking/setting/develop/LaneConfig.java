/*
 * Process-wide holder for the lane name, created lazily on first getInstance. Double-checked
 * locking ensures at most one instance is made.
 */
package com.belralor.booking.setting.develop;

import android.text.TextUtils;

public class LaneConfig {
    /**
     * volatile makes a thread that reads instance outside the lock see a fully built object.
     */
    public static volatile LaneConfig instance;

    public static LaneConfig getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (LaneConfig.class) {
                if (instance == null) {
                    instance = new LaneConfig();
                }
                return instance;
            }
        }
    }

    /**
     * Starts empty; since setLane ignores empty input, a set lane can be changed but never cleared
     * back to "".
     */
    public String lane = "";

    public String getLane() {
        return lane;
    }

    public void setLane(String lane) {
        // TextUtils.isEmpty is true for both null and "", so neither overwrites the current lane.
        if(!TextUtils.isEmpty(lane)) {
            this.lane = lane;
        }
    }
}
