/*
 * Backs id sources with shared preferences: subclasses supply the file name and key, and
 * fetchValue and storeValue read and write a string there. Access goes through the application
 * context held by AppContextProvider. Until that context is set, reads return null and writes do
 * nothing.
 */
package com.ishumei.storage.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ishumei.storage.AppContextProvider;

@Instrumented
public abstract class SharedPrefsIdSource extends BaseIdSource {
    public abstract String getPrefsName();
    public abstract String getValueKey();
    public static SharedPreferences getPrefs(String name) {
        Context ctx = AppContextProvider.context;
        if (ctx == null) return null;
        return (ctx instanceof Context)?
                XMLParseInstrumentation.getSharedPreferences(ctx, name, 0) :
                ctx.getSharedPreferences(name, 0);
    }


    @Override
    public String fetchValue() {
        try {
            String prefsName = getPrefsName();
            String prefKey = getValueKey();

            // A missing name or key yields null, while an absent entry or an exception yields the
            // empty string, so callers should treat both null and empty as no id.
            if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefKey)) {
                return null;
            }

            SharedPreferences prefs = getPrefs(prefsName);
            if (prefs == null) {
                return null;
            }
            return prefs.getString(prefKey, "");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void storeValue(String value) {
        try {
            String appKey = getPrefsName();
            String idKey = getValueKey();

            // Without both a file name and a key there is nowhere to write, so the value is
            // dropped silently.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(idKey)) {
                return;
            }

            SharedPreferences prefs = getPrefs(appKey);
            if (prefs == null) {
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(idKey, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

}
