// Stand-in for Alibaba's UT analytics SDK (utdid/UT, not served by Maven Central), which Umeng's push (agoo)
// reports its events to: an analytics service, so a hit is built and then dropped, as with no network.
package com.ut.mini;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** The SDK's entry: the application it reports for, and one tracker per tracking id. */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final Map<String, UTTracker> trackers = new HashMap<>();
    private Application application;
    private IUTApplication appInfo;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setAppApplicationInstance(Application application, IUTApplication appInfo) {
        this.application = application;
        this.appInfo = appInfo;
    }

    public synchronized UTTracker getTracker(String trackingId) {
        UTTracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new UTTracker();
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
