/*
 * Decides whether HTTP DNS is on by parsing the webview_error_handler config string as JSON and
 * checking its httpDnsSwitch field.
 */
package com.belralor.booking.app.httpdns;

import android.text.TextUtils;

import com.evterix.config.DynamicConfigManager;

import org.json.JSONObject;

import app.report.AppLogger;

public class HttpDnsConfig {
    public static boolean isHttpDnsEnabled() {
        try {
            String webViewConfig = DynamicConfigManager.getInstance().getConfig().getwebview_error_handler();
            if(!TextUtils.isEmpty(webViewConfig)) {
                AppLogger.instance.info("webViewConfig isHttpDNS: "+webViewConfig.toString());
                // optInt yields 0 for a missing key, so only an explicit 1 enables it:
                // {"httpDnsSwitch":1} gives true.
                return new JSONObject(webViewConfig).optInt("httpDnsSwitch") == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an empty config string or on any exception, such as malformed JSON, so the
        // switch defaults to off.
        return false;
    }

}
