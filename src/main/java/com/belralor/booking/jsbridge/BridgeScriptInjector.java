package com.belralor.booking.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a script bundled in the app's assets (such as WebViewJavascriptBridge.js) in a page.
 */
public class BridgeScriptInjector {

    /**
     * The callback gets the script's result once it has run; an asset that can't be read runs
     * nothing and the callback is not called.
     */
    public static void injectAssetScript(WebView view, String assetName, ValueCallback<String> callback) {
        if (view == null) {
            return;
        }
        String script = readAsset(view, assetName);
        if (script == null) {
            return;
        }
        view.evaluateJavascript(script, callback);
    }

    private static String readAsset(WebView view, String assetName) {
        try (InputStream in = view.getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
