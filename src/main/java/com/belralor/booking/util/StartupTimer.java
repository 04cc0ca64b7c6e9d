/*
 * Records startup milestones in a static array and reports the three stage durations once per
 * process. Each mark method keeps only its first call's time, since 0 means unset. report() sends
 * nothing until all three stages are marked in order, then resets them.
 */
package com.belralor.booking.util;

import com.belralor.booking.app.DiDaApplicationLike;

import home.MainShareHelper;

import java.util.HashMap;
import java.util.Map;

public class StartupTimer {
    public static final int STAGE_START = 1;
    public static final int STAGE_BEFORE_HOME = 2;
    public static final int STAGE_HOME_BUILD = 3;

    /**
     * Only indexes 1 to 3 are used.
     */
    public static long[] stageTimes = new long[12];
    public static boolean reported = false;

    public static void markHomeBuild() {
        if (stageTimes[STAGE_HOME_BUILD] == 0) {
            stageTimes[STAGE_HOME_BUILD] = System.currentTimeMillis();
        }
    }

    public static void markBeforeHome() {
        if (stageTimes[STAGE_BEFORE_HOME] == 0) {
            stageTimes[STAGE_BEFORE_HOME] = System.currentTimeMillis();
        }
    }

    public static void markStart() {
        if (stageTimes[STAGE_START] == 0) {
            stageTimes[STAGE_START] = System.currentTimeMillis();
        }
    }

    public static void reset() {
        stageTimes[STAGE_START] = 0;
        stageTimes[STAGE_BEFORE_HOME] = 0;
        stageTimes[STAGE_HOME_BUILD] = 0;
    }

    public static float beforeHomeDuration() {
        return (stageTimes[STAGE_BEFORE_HOME] - stageTimes[STAGE_START]) / 1000f;
    }

    public static float homeBuildDuration() {
        return (stageTimes[STAGE_HOME_BUILD] - stageTimes[STAGE_BEFORE_HOME]) / 1000f;
    }

    public static float totalDuration() {
        return (stageTimes[STAGE_HOME_BUILD] - stageTimes[STAGE_START]) / 1000f;
    }

    public static void report() {
        if (reported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Any non-positive duration, such as one from an unmarked stage, skips reporting without
        // setting reported, so a later call can retry. Example: marks at 1000, 2500 and 3100 ms
        // give 1.5, 0.6 and 2.1 seconds.
        if (beforeHomeDuration() <= 0 || homeBuildDuration() <= 0 || totalDuration() <= 0) {
            return;
        }
        map.put("beforeHomePageBuild", beforeHomeDuration());
        map.put("homePageBuild", homeBuildDuration());
        map.put("total", totalDuration());
        map.put("isNewHomePage", MainShareHelper.isEnabled());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_start_time_statistics", map);
        reset();
        reported = true;
    }
}
