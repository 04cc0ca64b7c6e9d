/*
 * Records three startup timestamps in milliseconds and reports the gaps between them once as an
 * analytics event. markStartTime, markBeforeHomePageBuilt and markHomePageBuilt each keep only
 * their first call, since zero means unset, and the duration getters turn the differences into
 * seconds. reportStartupTimes sends the event only when all three durations are positive, then
 * clears the stamps and sets reported so later calls do nothing.
 */
package app.util2;

import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.home.index.HomeNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时间统计：
 * 时间节点：启动时间，启动跳转逻辑时间，首页渲染完成
 * 上报事件
 */
public class StartupTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STAGE_START = 1;
    public static final int STAGE_BEFORE_HOME = 2;
    public static final int STAGE_HOME_BUILT = 3;
    /**
     * Indexed by the STAGE_ constants; slots 1 to 3 are written, and 0 means not yet recorded.
     */
    public static long[] timestamps = new long[12];

    /**
     * Set after a successful report and never cleared in this class, so the event goes out at most
     * once per process.
     */
    public static boolean reported;

    public static void markHomePageBuilt() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33464, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (timestamps[STAGE_HOME_BUILT] == 0) {
            timestamps[STAGE_HOME_BUILT] = System.currentTimeMillis();
        }
    }

    public static void markBeforeHomePageBuilt() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33465, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (timestamps[STAGE_BEFORE_HOME] == 0) {
            timestamps[STAGE_BEFORE_HOME] = System.currentTimeMillis();
        }
    }

    public static void markStartTime() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33463, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (timestamps[STAGE_START] == 0) {
            timestamps[STAGE_START] = System.currentTimeMillis();
        }
    }

    public static void resetTimestamps() {
        timestamps[STAGE_HOME_BUILT] = 0;
        timestamps[STAGE_BEFORE_HOME] = 0;
        timestamps[STAGE_START] = 0;
    }

    public static float getBeforeHomePageDuration() {
        // For example, stamps of 1000 and 2500 ms give (2500 - 1000) / 1000 = 1.5 seconds; an
        // unset later stage gives a negative value.
        return (timestamps[STAGE_BEFORE_HOME] - timestamps[STAGE_START]) / 1000f;
    }

    public static float getHomePageBuildDuration() {
        return (timestamps[STAGE_HOME_BUILT] - timestamps[STAGE_BEFORE_HOME]) / 1000f;
    }

    public static float getTotalDuration() {
        return (timestamps[STAGE_HOME_BUILT] - timestamps[STAGE_START]) / 1000f;
    }

    public static void reportStartupTimes() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!reported) {
            final Map<String, Object> props = new HashMap<>();
            // A missing stage fails this test, e.g. a home-built stamp still at 0 makes
            // homePageBuild negative, and the stamps are then kept for a later attempt.
            if (getBeforeHomePageDuration() > 0 && getHomePageBuildDuration() > 0 && getTotalDuration() > 0) {
                props.put("beforeHomePageBuild", getBeforeHomePageDuration());
                props.put("homePageBuild", getHomePageBuildDuration());
                props.put("total", getTotalDuration());
                props.put("isNewHomePage", HomeNavigator.isNewPassengerHomeEnabled());
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_start_time_statistics", props);
                resetTimestamps();
                reported = true;
            }

        }
    }
}
