// Stand-in for the Thresh runtime's JSBundleLoader under the minified name c_2 the app's code
// extends (the runtime is not served by Maven Central). It reads a page's script bundles and
// reports the text through the callback; there is no script engine in this build, so the text is
// only read, never run. loadedBundles names the bundle files to read under the bundle path.
package io.manbang.frontend.thresh.runtime.jscore.bundle;

import android.content.res.AssetManager;
import android.text.TextUtils;

import io.manbang.frontend.thresh.runtime.jscore.runtime.JSExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class c_2 {

    private static final String ASSETS_SCHEME = "assets://";
    private static final String LOCAL_SCHEME = "local://";

    public abstract void loadScript(JSExecutor executor, b_2 bundleOptions, List<String> loadedBundles, a_2 callback);

    public void loadScriptFromAssets(JSExecutor executor, AssetManager assetManager, String bundlePath,
                                     List<String> loadedBundles, a_2 callback) {
        try {
            StringBuilder script = new StringBuilder();
            for (String name : loadedBundles) {
                InputStream in = assetManager.open(fileName(strip(bundlePath, ASSETS_SCHEME), name));
                script.append(read(in));
            }
            report(script.toString(), callback);
        } catch (IOException e) {
            if (callback != null) {
                callback.onResult(-1, "read js error: " + e.getMessage(), "");
            }
        }
    }

    public void loadScriptFromFile(JSExecutor executor, String bundlePath, List<String> loadedBundles, a_2 callback) {
        try {
            StringBuilder script = new StringBuilder();
            for (String name : loadedBundles) {
                script.append(read(new FileInputStream(new File(fileName(strip(bundlePath, LOCAL_SCHEME), name)))));
            }
            report(script.toString(), callback);
        } catch (IOException e) {
            if (callback != null) {
                callback.onResult(-1, "read js error: " + e.getMessage(), "");
            }
        }
    }

    /**
     * The developer's script server is not reachable from this build's runtime stand-in.
     */
    public void loadScriptRemoteDebugger(JSExecutor executor, String debugServerIp, String debugServerPort, a_2 callback) {
        if (callback != null) {
            callback.onResult(-1, "server not run or error", "");
        }
    }

    private static void report(String script, a_2 callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            callback.onResult(-1, "read js error", "");
        } else {
            callback.onResult(0, "load js success", script);
        }
    }

    private static String strip(String path, String scheme) {
        if (path == null) {
            return "";
        }
        return path.startsWith(scheme) ? path.substring(scheme.length()) : path;
    }

    private static String fileName(String bundlePath, String bundleName) {
        if (TextUtils.isEmpty(bundlePath) || bundlePath.endsWith(".js")) {
            return TextUtils.isEmpty(bundlePath) ? bundleName : bundlePath;
        }
        return bundlePath.endsWith("/") ? bundlePath + bundleName : bundlePath + "/" + bundleName;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
