package com.evterix.imlib.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's provider that the IM library (ImLogger) writes into: LOG rows carry an "info" line,
 * EXCEPTION rows a "tag" and "message", TRACK rows an "EVENT" id and its parameters. Subclasses
 * say where each goes.
 */
public abstract class AbstractProvider extends ContentProvider {

    public static final int MATCH_LOG = 1;
    public static final int MATCH_EXCEPTION = 2;
    public static final int MATCH_TRACK = 3;

    public UriMatcher imMatcher;

    public abstract String getAuthority();

    /**
     * The IM host for an environment.
     */
    public abstract String getHost(String env);

    public abstract void onTrackEvent(String event, HashMap<String, Object> args);

    public abstract void onLog(String event, String content);

    public abstract void onImLog(String message);

    @Override
    public boolean onCreate() {
        imMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        imMatcher.addURI(getAuthority(), "LOG", MATCH_LOG);
        imMatcher.addURI(getAuthority(), "EXCEPTION", MATCH_EXCEPTION);
        imMatcher.addURI(getAuthority(), "TRACK", MATCH_TRACK);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (imMatcher == null || values == null) {
            return null;
        }
        switch (imMatcher.match(uri)) {
            case MATCH_LOG:
                onImLog(values.getAsString("info"));
                break;
            case MATCH_EXCEPTION:
                onLog(values.getAsString("tag"), values.getAsString("message"));
                break;
            case MATCH_TRACK:
                HashMap<String, Object> args = new HashMap<>();
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    args.put(entry.getKey(), entry.getValue());
                }
                Object event = args.remove("EVENT");
                onTrackEvent(event == null ? null : event.toString(), args);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
