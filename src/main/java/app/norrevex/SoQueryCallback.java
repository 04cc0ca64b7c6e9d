/*
 * Handles the answer to a query for native library info and decides whether to load local files,
 * download new ones or offer a retry. The etag saved under NorreVexManager.SP_KEY_SO_INFO names a
 * directory under soDirPath and is matched against the answer's etag. A network failure or an
 * unusable answer reports a type 0 event, and a usable answer that needs a download reports type
 * 1. Each callback invocation and retry dialog is posted to NorreVexManager's main handler.
 */
package app.norrevex;

import android.os.Handler;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.entity.SoInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.HttpClientWrapper;
import app.prefs.AppPreferences;
import app.util2.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@Instrumented
public class SoQueryCallback implements HttpClientWrapper.ResponseCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final NorreVexManager soManager;
    /**
     * Run once the libraries can be loaded; it is also handed to downloadSo and to the retry
     * dialog.
     */
    public final SoLoadCallback callback;

    public SoQueryCallback(NorreVexManager soManager, SoLoadCallback callback) {
        this.soManager = soManager;
        this.callback = callback;
    }

    @Override
    public void failed(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 221, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("msg", "query so failed," + e.toString());
        NorreVexManager.trackEvent("ckd_sfc_so_query_info", map);
        // Network failure resets both flags and empties the saved etag, so until the key is
        // written again no answer matches a local directory.
        NorreVexManager.setRequesting(false);
        NorreVexManager.setSoLoaded(false);
        AppPreferences.getInstance().commitString(NorreVexManager.SP_KEY_SO_INFO, "");
        Handler handler = NorreVexManager.getMainHandler();
        final SoLoadCallback callback = this.callback;
        Runnable runnable = () -> {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 222, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            NorreVexManager.showRetryDialog(this.soManager, callback);
        };
        // instanceof is true for any non-null handler, so the post goes through the monitoring
        // SDK's wrapper.
        if ((handler instanceof Handler)) {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void success(Call call, Response response) throws IOException {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 220, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
            return;
        }
        // The body can be read only once; it is kept for the error event below.
        String body = response.body().string();
        SoInfoEntity entity = JsonUtils.fromJsonLogged(body, SoInfoEntity.class);
        // An answer is usable only when it parsed, has code 200 and a non-empty url; anything else
        // reaches the fallback below.
        if (entity != null && entity.getCode() == 200 && !TextUtils.isEmpty(entity.getUrl())) {
            String localName = AppPreferences.getInstance().readRawString(NorreVexManager.SP_KEY_SO_INFO, "");
            // Example: saved etag e1 and answer etag e1 reuse soDirPath + e1 if it holds exactly
            // getExpectedSoFileCount() entries; answer etag e2, a missing directory or another
            // count all lead to a download.
            if (!TextUtils.isEmpty(localName) && localName.equals(entity.getEtag())) {
                String entityPath = NorreVexManager.soDirPath;
                // A plain concatenation, so the etag is a child directory only when soDirPath ends
                // with a separator.
                String entityPath2 = entityPath + localName;
                File updateSo = new File(entityPath2);
                if (updateSo.exists()) {
                    File[] files = updateSo.listFiles();
                    // Counts every entry listFiles returns, files and subdirectories alike.
                    if (files.length == NorreVexManager.getExpectedSoFileCount()) {
                        Handler mainHandler = NorreVexManager.getMainHandler();
                        final SoLoadCallback soLoadCallback = this.callback;
                        Runnable runnable = () -> {
                            if (PatchProxy.proxy(new Object[]{soLoadCallback}, null, changeQuickRedirect, true, 225, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Loading an existing directory leaves the requesting flag as it was,
                            // unlike the retry paths.
                            soLoadCallback.invoke();
                        };
                        if (!(mainHandler instanceof Handler)) {
                            mainHandler.post(runnable);
                        } else {
                            AsynchronousInstrumentation.handlerPost(mainHandler, runnable);
                        }
                        return;
                    }
                }
            }
            // Clearing the key first means that, while downloadSo runs, no saved etag points at
            // the old directory.
            AppPreferences.getInstance().commitString(NorreVexManager.SP_KEY_SO_INFO, "");
            this.soManager.downloadSo(entity, this.callback);
            Map<String, String> map2 = new HashMap<>();
            map2.put("type", "1");
            NorreVexManager.trackEvent("ckd_sfc_so_query_info", map2);
            return;
        }
        // Fallback after an unusable answer. Any directory for the saved etag is loaded as it is.
        // With no saved etag nothing is loaded.
        String savedEtag = AppPreferences.getInstance().readRawString(NorreVexManager.SP_KEY_SO_INFO, "");
        String soDirPath = NorreVexManager.soDirPath + savedEtag;
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("type", "0");
        errorMap.put("msg", "query so failed," + body);
        NorreVexManager.trackEvent("ckd_sfc_so_query_info", errorMap);
        File soDirectory = new File(soDirPath);
        // Unlike the usable-answer path, no entry count is checked, and the saved key is kept
        // rather than cleared.
        if (!TextUtils.isEmpty(savedEtag) && soDirectory.exists()) {
            Handler mainHandler2 = NorreVexManager.getMainHandler();
            final SoLoadCallback soLoadCallback2 = this.callback;
            Runnable runnable2 = () -> {
                if (PatchProxy.proxy(new Object[]{soLoadCallback2}, null, changeQuickRedirect, true, 224, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                soLoadCallback2.invoke();
            };
            if (!(mainHandler2 instanceof Handler)) {
                mainHandler2.post(runnable2);
                return;
            } else {
                AsynchronousInstrumentation.handlerPost(mainHandler2, runnable2);
                return;
            }
        }
        // The saved key is left as it was here, and setSoLoaded is not called, unlike the
        // network-failure path.
        NorreVexManager.setRequesting(false);
        Handler mainHandler3 = NorreVexManager.getMainHandler();
        final SoLoadCallback soLoadCallback3 = this.callback;
        Runnable runnable3 = () -> {
            if (PatchProxy.proxy(new Object[]{soLoadCallback3}, this, changeQuickRedirect, false, 223, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            NorreVexManager.showRetryDialog(soManager, soLoadCallback3);
        };
        // Same wrapper choice as above; the dialog gets the same manager and callback, so a retry
        // reuses them.
        if ((mainHandler3 instanceof Handler)) {
            AsynchronousInstrumentation.handlerPost(mainHandler3, runnable3);
        } else {
            mainHandler3.post(runnable3);
        }
    }
}
