/*
 * Fetches the app config by posting the caller's parameters to the URL from JupiterConfig, parses
 * the reply as JSON and reports the outcome. Eight top-level keys are pulled out as strings and
 * passed to ConfigResultCallback.success. An empty reply, a parse failure or an HTTP error goes to
 * fail. Both report helpers skip a null callback, so a caller can fire the request without
 * listening.
 */
package com.evterix.appconfig;

import android.text.TextUtils;

import app.hostconfig.JupiterConfig;
import network.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

public class JupiterAppConfigService {

    /**
     * The argument order must match ConfigResultCallback.success exactly; since all eight are
     * strings, swapping two still compiles.
     */
    private void reportConfigResultSuccess(ConfigResultCallback callback, String configs, String config, String text, String image, String url, String harleyT, String confName, String confSign) {
        if (callback != null) {
            callback.success(configs, config, text, image, url, harleyT, confName, confSign);
        }
    }

    private void reportConfigResultFail(ConfigResultCallback callback, String errorMsg) {
        if (callback != null) {
            callback.fail(errorMsg);
        }
    }

    public void getAllConfigs (final HashMap<String, String> params, final ConfigResultCallback callback) {
        HttpClient httpClient = new HttpClient();
        httpClient.setCallback(new HttpClient.ResponseCallback() {
            @Override
            public void responseData(String result) {
                // A null or empty body counts as a failure, and the message names the config URL
                // that returned it.
                if (TextUtils.isEmpty(result)) {
                    reportConfigResultFail(callback, JupiterConfig.getInstance().getConfigUrl() + " response empty");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // optString returns an empty string for a missing key and turns a nested
                    // object or array into its JSON text, which is how map-like groups such as
                    // configs reach the callback.
                    String confName = object.optString("confName");
                    String confSign = object.optString("confSign");
                    String configs = object.optString("configs");
                    String config = object.optString("config");
                    String text = object.optString("text");
                    String image = object.optString("image");
                    String url = object.optString("url");
                    String harleyT = object.optString("harleyT");
                    reportConfigResultSuccess(callback, configs, config, text, image, url, harleyT, confName, confSign);
                } catch (Exception e) {
                    reportConfigResultFail(callback, e.getMessage());
                }
            }

            @Override
            public void responseError(String result) {
                reportConfigResultFail(callback, result);
            }
        });
        // A null params map is replaced with an empty one, so post always receives a map.
        HashMap<String, String> paramsEncry = params != null ? params : new HashMap<String, String>();
        // The callback is set before the request is sent, so the response path is already in place
        // when post runs.
        httpClient.post(JupiterConfig.getInstance().getConfigUrl(),paramsEncry);
    }
}
