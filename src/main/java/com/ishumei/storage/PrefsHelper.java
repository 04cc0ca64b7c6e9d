/*
 * Reads and writes one string in a fixed shared preferences file under a fixed key, both decoded
 * once when the class loads. Each call reopens the preferences from the given context. Neither
 * method catches exceptions, so callers must pass a non-null context.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ishumei.util.StringDecoder;

@Instrumented
public final class PrefsHelper {
    public static final String PREFS_NAME;
    public static final String VALUE_KEY;

    static {
        PREFS_NAME = StringDecoder.decode("9c93908a9b928cd19c909199");
        VALUE_KEY = StringDecoder.decode("9c909199");
    }

    public static String readValue(Context context) {
        SharedPreferences prefs;
        if (context instanceof Context) {
            prefs = XMLParseInstrumentation.getSharedPreferences(context, PREFS_NAME, 0);
        } else {
            prefs = context.getSharedPreferences(PREFS_NAME, 0);
        }
        // Returns null when nothing has been stored yet.
        return prefs.getString(VALUE_KEY, null);
    }

    public static void writeValue(Context context, String value) {
        SharedPreferences prefs;
        if (context instanceof Context) {
            prefs = XMLParseInstrumentation.getSharedPreferences(context, PREFS_NAME, 0);
        } else {
            prefs = context.getSharedPreferences(PREFS_NAME, 0);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(VALUE_KEY, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readValue in the same process sees the value immediately.
        editor.apply();
    }
}
