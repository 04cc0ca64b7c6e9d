package com.belralor.booking.app;

import android.app.Application;

import com.evterix.appconfig.ConfigResultCallback;
import com.evterix.appconfig.JupiterAppConfig;
import com.evterix.config.DynamicConfigManager;
import com.evterix.jupiter.HostType;
import com.tortelix.imservice.interfaces.IIMService;

import org.json.JSONArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.hostconfig.HostConfigManager;
import app.hostconfig.HostListener;
import network.HttpClient;

/**
 * Fetches the server line lists (REST, H5, IM and the other hosts) and the dynamic config, and
 * applies the config to DynamicConfigManager. DiDaApplicationLike runs it at start and the home
 * screen again when the stored IP list is older than nine minutes.
 */
public class ConfigUpdater {

    /**
     * onStart is called before the requests go out, onComplete after the config has been handled,
     * fetched or not.
     */
    public static abstract class ConfigCallback {
        public void onStart() {
        }

        public abstract void onComplete();
    }

    /**
     * onStart is called before the requests go out, execute after the config has been handled.
     */
    public interface ConfigTask {
        void onStart();

        void execute();
    }

    public interface ResultListener {
        void onResult(boolean success);
    }

    /**
     * Sets up the host service: its requests carry the package name as client id.
     */
    public static void init(Application app) {
        HostConfigManager.getInstance().initWithDefaultUrl(app, app.getPackageName(), "", new HttpClient.HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    /**
     * Refreshes the host lists (the IM line handed to the IM link) and fetches the config. With
     * forceUpdate the config is applied even when its sign equals the one in use.
     */
    public static void update(final boolean forceUpdate, final ResultListener listener) {
        HostConfigManager.getInstance().fetchHosts(new HostListener() {
            @Override
            public void onResult(boolean success, JSONArray accessPoints) {
                IIMService im = DiDaApplicationLike.application.getIMServiceManager();
                if (success && im != null) { // the IM link bound at initLib takes the line app/uni/v2 gave
                    im.getSocket().setBaseUrl(HostConfigManager.getInstance().getHost(HostType.IM));
                }
            }
        });
        final DynamicConfigManager configManager = DynamicConfigManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("confName", configManager.getConfigName());
        params.put("confSign", forceUpdate ? "" : configManager.getConfigSign());
        params.put("city", configManager.getCity());
        JupiterAppConfig.getInstance().getAllConfigs(params, new ConfigResultCallback() {
            @Override
            public void success(String configs, String config, String text, String image, String url, String harleyT,
                                String confName, String confSign) {
                configManager.updateConfigs(confName, confSign, configManager.getCity(), configs, config, text, image,
                        url, harleyT, forceUpdate);
                if (listener != null) {
                    listener.onResult(true);
                }
            }

            @Override
            public void fail(String errorMsg) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }
}
