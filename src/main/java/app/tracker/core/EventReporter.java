package app.tracker.core;

import android.content.Context;

import com.evterix.tracker.TrackerConfig;
import com.evterix.tracker.core.TrackerManager;
import com.evterix.tracker.entity.SessionInfo;

import java.util.Map;

import tracker.session.SessionTrackerImpl;

/**
 * The app's entry to event tracking. Events go to TrackerManager (business events, ad events,
 * network events); the session and page calls go to the session tracker. The boolean of onEvent
 * asks TrackerManager to refresh the device stats for the event (useName); the second one lets the
 * event carry the hook parameter.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, false, false);
    }

    public static void onEvent(Context context, String eventId, boolean refreshStats) {
        onEvent(context, eventId, null, refreshStats, false);
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        onEvent(context, eventId, params, false, false);
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params, boolean refreshStats) {
        onEvent(context, eventId, params, refreshStats, false);
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params, boolean refreshStats,
                               boolean enableHook) {
        TrackerManager.getInstance().onEvent(context, TrackerManager.EventType.EVENT_BUSINESS, eventId, params,
                refreshStats, enableHook);
    }

    public static void onAdEvent(Context context, String eventId, Map<String, Object> params, boolean refreshStats) {
        TrackerManager.getInstance().onEvent(context, TrackerManager.EventType.EVENT_AD, eventId, params,
                refreshStats, false);
    }

    /**
     * An ad view event whose data is already JSON text.
     */
    public static void onAdViewEvent(Context context, String eventId, String json) {
        TrackerManager.getInstance().onEvent(context, TrackerManager.EventType.EVENT_AD, eventId, json, false);
    }

    public static void onNetErrorEvent(Context context, String eventId, Map<String, Object> params) {
        TrackerManager.getInstance().onNetEvent(context, TrackerManager.EventType.EVENT_ERROR, eventId, params, false);
    }

    public static void onNetSlowEvent(Context context, String eventId, Map<String, Object> params) {
        TrackerManager.getInstance().onNetEvent(context, TrackerManager.EventType.EVENT_NET, eventId, params, false);
    }

    /**
     * A new session on app start; firstActivity tells whether this is the first start after
     * install.
     */
    public void onAppStart(Context context, int openAppType, boolean firstActivity, String openAppUtm, String pushReqId) {
        SessionTrackerImpl.INSTANCE.startSessionExtended(context, openAppType, firstActivity, openAppUtm, pushReqId);
    }

    public void onAppLaunch(Context context, int openAppType, String openAppUtm, String pushReqId) {
        SessionTrackerImpl.INSTANCE.startSession(context, openAppType, openAppUtm, pushReqId);
    }

    public void onPageStart(Context context, String pageName) {
        SessionTrackerImpl.INSTANCE.onPageStart(context, pageName);
    }

    public void onPageView(Context context, String pageName) {
        SessionTrackerImpl.INSTANCE.onPageResume(context, pageName);
    }

    public void onPageEnd(Context context, String pageName) {
        SessionTrackerImpl.INSTANCE.onPageEnd(context, pageName);
    }

    public void setCurrentPage(String pageName) {
        SessionTrackerImpl.INSTANCE.setSourcePage(pageName);
    }

    public SessionInfo getSessionInfo(boolean increaseSessionCounter) {
        return SessionTrackerImpl.INSTANCE.getSessionInfo(increaseSessionCounter);
    }

    /**
     * Adds the tracker's global parameters to the map (the map's own values win).
     */
    public void addCommonParams(Context context, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        TrackerConfig config = TrackerManager.getInstance().getConfig();
        Map<String, Object> globalParams = config == null ? null : config.getGlobalParams();
        if (globalParams == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
