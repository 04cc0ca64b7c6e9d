/*
 * Lets several processes read and write string preferences through a content provider that owns a
 * private SharedPreferences file. The manager side sends the key as the query selection.
 * DataProvider looks the key up and returns a cursor with no rows whose extras bundle carries the
 * value, and getString pulls it back out. Writes go through update with the key and value in
 * ContentValues, and each key is committed separately. setContext must be called first, and both
 * sides pick the driver or default authority from ProviderConfig.isReleaseChannel.
 */
package com.belralor.booking.common.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.ProviderConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 解决跨进程读取SP数据问题
 */
public class CrossProcessSpManager {

    public static final String AUTHORITY = "com.belralor.booking.sp_provider";
    public static final String PATH = "string";
    public static CrossProcessSpManager INSTANCE = new CrossProcessSpManager();
    /**
     * Held weakly so the manager does not keep a context alive; once the context is cleared, reads
     * return the default and writes are dropped.
     */
    public WeakReference<Context> contextRef;
    /**
     * Built from DataProvider's own constants, so the client URI for a channel matches the one the
     * provider registers for that channel.
     */
    public Uri spUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + DataProvider.AUTHORITY + "/" + DataProvider.PATH);
    public Uri driverSpUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + DataProvider.DRIVER_AUTHORITY + "/" + DataProvider.PATH);

    public static CrossProcessSpManager getInstance() {
        return INSTANCE;
    }

    public final String NAME_COLUMN = "name";
    public final String VALUE_COLUMN = "value";
    /**
     * Passed as the projection, but the provider ignores it; the value travels in the cursor
     * extras, not in rows.
     */
    public String[] columns = new String[]{NAME_COLUMN, VALUE_COLUMN};

    /**
     * Returns defaultValue when there is no context, when the query throws (reported to analytics,
     * not rethrown), or when the provider gives no cursor. The provider answers null for an empty
     * string, so a stored "" and a missing key both yield defaultValue.
     */
    public String getString(String key, String defaultValue) {
        if (this.contextRef != null && this.contextRef.get() != null) {
            Cursor cursor = null;
            try {
                if (ProviderConfig.isReleaseChannel()) {
                    cursor = this.contextRef.get().getContentResolver()
                            .query(this.driverSpUri, this.columns, key, null, null);
                } else {
                    cursor = this.contextRef.get().getContentResolver()
                            .query(this.spUri, this.columns, key, null, null);
                }
            } catch (Exception e) {
                MobclickAgent.reportError(DiDaApplicationLike.context, e);
            }
            if (cursor != null) {
                Bundle extras = cursor.getExtras();
                // The provider puts exactly the queried key into the extras, so looking it up by
                // the same key finds the value.
                String value = (String) extras.get(key);
                defaultValue = value;
                cursor.close();
            }
        }
        return defaultValue;
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }


    /**
     * Skips the write when the current value already equals value. A missing key reads as "", so
     * writing "" for a missing key is skipped too. The selection and selection args passed to
     * update are not read by the provider.
     */
    public void putString2(String key, String value) {
        if (contextRef != null && contextRef.get() != null) {
            String orgValue = this.getString(key, "");
            if (orgValue != null && orgValue.equals(value)) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(key, value);
            try {
                if (ProviderConfig.isReleaseChannel()) {
                    contextRef.get().getContentResolver().update(driverSpUri, contentValues, NAME_COLUMN, new String[]{NAME_COLUMN});
                } else {
                    contextRef.get().getContentResolver().update(spUri, contentValues, NAME_COLUMN, new String[]{NAME_COLUMN});
                }
            } catch (Exception e) {
                MobclickAgent.reportError(DiDaApplicationLike.context, e);
            }
        }
    }

    /**
     * Overrides getExtras to return its own mutable Bundle, which the provider fills and the
     * calling process reads.
     */
    public static final class ExtrasCursor extends MatrixCursor {
        public Bundle extras = new Bundle();

        public ExtrasCursor(String[] columnNames) {
            super(columnNames);
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }
    }

    public static class DataProvider extends ContentProvider {
        public final String TAG = "DataProvider";

        public static final String AUTHORITY = "com.belralor.booking.sp_provider";
        public static final String DRIVER_AUTHORITY = "com.belralor.booking.driver.sp_provider";
        public static final String PATH = "string";

        public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        public static final int URI_CODE = 1;
        public SharedPreferences preferences;

        @Override
        public boolean onCreate() {
            // Returning false reports a failed start and leaves preferences null.
            if (getContext() == null) {
                return false;
            }
            // Registers only one authority per build, so a request to the other channel's URI
            // matches nothing and gets null.
            if (ProviderConfig.isReleaseChannel()) {
                uriMatcher.addURI(DRIVER_AUTHORITY, PATH, URI_CODE);
            } else {
                uriMatcher.addURI(AUTHORITY, PATH, URI_CODE);
            }
            preferences = getContext().getSharedPreferences("multiProcess", Context.MODE_PRIVATE);
            return true;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            new StringBuilder().append("query, uri : ").append(uri.toString())
                    .append(" / ").append(selection);
            // Only the registered URI is served, and the selection is the preference key.
            if (URI_CODE == uriMatcher.match(uri)) {
                String value = preferences.getString(selection, "");
                // An empty or absent value yields null, which getString treats as missing.
                if (!TextUtils.isEmpty(value)) {
                    ExtrasCursor cursor = new ExtrasCursor(new String[]{"name", "value"});
                    cursor.getExtras().putString(selection, value);
                    return cursor;
                } else {
                    return null;
                }
            }
            return null;
        }

        /**
         * Type lookup, insert and delete are not served here: they return null or 0.
         */
        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
            new StringBuilder().append("update, uri : ").append(uri.toString())
                    .append(" / ").append(contentValues == null ? "" : contentValues.toString());
            // Each key gets its own edit and a synchronous commit, with its value cast to String;
            // update always reports 0 rows changed.
            if (URI_CODE == uriMatcher.match(uri)) {
                if (contentValues != null) {
                    Set<String> keys = (Set<String>) contentValues.keySet();
                    for (String key : keys) {
                        preferences.edit().putString(key, (String) contentValues.get(key)).commit();
                    }
                }
            }
            return 0;
        }

    }
}
