/*
 * Content provider for the IM library that supplies its authority and IM host and forwards its
 * tracking events and log lines to the app's tracking and logging utilities. It also turns crash
 * records inserted under the CRASH path into tracking events. onCreate must run before insert,
 * because it builds the matcher that insert uses.
 */
package com.belralor.booking.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterix.imlib.data.AbstractProvider;
import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.report.AppLogger;

public class CarPoolProvider extends AbstractProvider {

    public static final int MATCH_CRASH = 5;
    public static final String CRASH_PATH = "CRASH";
    public UriMatcher uriMatcher;

    @Override
    public String getAuthority() {
        return "com" + ".evterix" + ".carpool" + ".provider";
    }

    @Override
    public String getHost(String env) {
        return HostConfig.getInstance().getHostUrl(HostType.IM);
    }


    @Override
    public void onTrackEvent(String event, HashMap<String, Object> args) {
        // Empty events are dropped. For the connect-error event, the monitor's quality level is
        // added to args under the monitor's key, but only when a monitor is configured and
        // enabled.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        if ("ckd_im_connect_error".equals(event)) {
            if (TrackerManager.getInstance().getConfig() != null && TrackerManager.getInstance().getConfig().getSolmeVanMonitor() != null
                    && TrackerManager.getInstance().getConfig().getSolmeVanMonitor().isEnabled()) {
                args.put(TrackerManager.getInstance().getConfig().getSolmeVanMonitor().getKey(),
                        TrackerManager.getInstance().getConfig().getSolmeVanMonitor().getQualityLevel(getContext()));
            }
        }
        AdTrackUtil.onEvent(getContext(), event, args);
    }

    @Override
    public void onLog(String event, String content) {
    }

    @Override
    public void onImLog(String message) {
        AppLogger.INSTANCE.logIm(message);
    }


    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // The parent insert runs for every URI before the crash path is checked; the method always
        // returns null.
        super.insert(uri, values);
        switch (uriMatcher.match(uri)) {
            case MATCH_CRASH:
                if (values == null) {
                    return null;
                }
                try {
                    // Copies every value, adds the current user id under userId (replacing any
                    // supplied one) and reports the map as a crash report event; exceptions here
                    // are printed and not rethrown.
                    Map<String, Object> map = new HashMap<>(values.valueSet().size());
                    Set<Map.Entry<String, Object>> ss = values.valueSet();
                    for (Map.Entry<String, Object> s : ss) {
                        map.put(s.getKey(), s.getValue());
                    }
                    map.put("userId", UserManager.getCid());
                    AdTrackUtil.onEvent(getContext(), "ckd_crash_report", map);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            default:

        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // -1 equals UriMatcher.NO_MATCH, the code returned for unregistered URIs; the matcher is
        // built before the parent's onCreate runs.
        this.uriMatcher = new UriMatcher(-1);
        this.uriMatcher.addURI(getAuthority(), CRASH_PATH, MATCH_CRASH);
        return super.onCreate();
    }

    public class IllegalRemoteAddress extends Exception {
        public IllegalRemoteAddress(String message) {
            super(message);
        }
    }


}
