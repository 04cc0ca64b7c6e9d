package app.hoststore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evterix.jupiter.HostType;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.hostconfig.HostPool;
import app.hostconfig.JupiterConfig;

/**
 * The last server host list of each type, kept on disk as a JSON array so it survives restarts.
 */
public class HostCache {

    public static final String PREFS_NAME = "jupiter_hosts";

    public SharedPreferences prefs() {
        Application application = JupiterConfig.getInstance().getApplication();
        return application == null ? null : application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(HostType type, List<String> hosts) {
        SharedPreferences prefs = prefs();
        if (prefs == null || type == null || hosts == null) {
            return;
        }
        prefs.edit().putString(type.value(), new JSONArray(hosts).toString()).apply();
    }

    /**
     * Null when nothing usable is cached for type, so the caller falls back to the defaults.
     */
    public HostPool load(HostType type) {
        SharedPreferences prefs = prefs();
        if (prefs == null || type == null) {
            return null;
        }
        String json = prefs.getString(type.value(), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<String> hosts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String host = array.optString(i);
                if (!TextUtils.isEmpty(host)) {
                    hosts.add(host);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return hosts.isEmpty() ? null : new HostPool(hosts);
    }
}
