/*
 * Hands out increasing numeric identifiers as strings and persists the last one in a shared
 * preferences file whose name and key are the same decoded string. A lazily created singleton
 * opens the preferences from the application context when it is constructed. If no context is
 * available then, prefs stays null and every read and write quietly does nothing, so nextId still
 * counts but only in memory. getInt and putInt give plain integer access to the same file.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ishumei.util.StringDecoder;

/**
 * Governs the local identifier counter
 */
@Instrumented
public final class IdCounterStore {

    public static final String idCounterKey;

    public static IdCounterStore instance = null;

    /**
     * Zero means the stored value is not loaded yet, so nextId rereads storage whenever this is
     * zero.
     */
    public int counter;
    public SharedPreferences prefs;

    static {
        idCounterKey = StringDecoder.decode("8c9a8e");
    }

    public IdCounterStore() {
        counter = 0;
        Context ctx = AppContextProvider.getContext();
        if (ctx != null) {
            prefs = (ctx instanceof Context)?
                    XMLParseInstrumentation.getSharedPreferences(ctx, idCounterKey, 0) :
                    ctx.getSharedPreferences(idCounterKey, 0);
        }
    }

    public static synchronized IdCounterStore getInstance() {
        if (instance == null) {
            instance = new IdCounterStore();
        }
        return instance;
    }

    private String readStoredValue() {
        try {
            if (prefs == null) {
                return null;
            }
            return prefs.getString(idCounterKey, null);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeStoredValue(String value) {
        try {
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(idCounterKey, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public final int getInt(String key) {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public final void putInt(String key, int value) {
        if (prefs == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Example: a stored "41" is loaded on the first call, incremented to 42, written back as "42"
     * and returned. A missing or unparsable value starts from 0, so the first id is "1".
     * Synchronization keeps two threads in this process from receiving the same number.
     */
    public final synchronized String nextId() {
        if (counter == 0) {
            String v = readStoredValue();
            if (!StringDecoder.isEmpty(v)) {
                try {
                    counter = Integer.parseInt(v);
                } catch (Exception ignored) {
                }
            }
        }
        counter++;
        writeStoredValue(counter + "");
        return counter + "";
    }

}
