/*
 * Listens to the library zip download started by NorreVexManager.downloadSo and holds the manager,
 * the entry and the caller's callback. Progress is forwarded to the manager's dialog on the main
 * thread. On success the zip is unpacked into a directory named by the entry's etag and then
 * deleted. The etag is saved so installSo and isSoDownloaded can find that directory, and the
 * callback runs on the main thread. On failure a retry button is shown and the shared request
 * flags are cleared, and both outcomes are reported through trackEvent.
 */
package app.norrevex;

import android.os.Handler;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.entity.SoInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient;
import app.prefs.AppPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public class SoDownloadTask implements NetClient.DownloadListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NorreVexManager manager;
    public final SoInfoEntity entity;
    public final SoLoadCallback callback;

    public SoDownloadTask(NorreVexManager manager, SoInfoEntity entity, SoLoadCallback callback) {
        this.manager = manager;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Whole seconds since the last loadSoInfo call, truncated: a query at 10,000 ms and
        // completion at 25,500 ms gives 15.
        int downloadTime = (int) ((System.currentTimeMillis() - NorreVexManager.getLastRequestTime()) / 1000);
        manager.unzipSo(NorreVexManager.soRootDir + File.separator + "armeabi.zip", NorreVexManager.soDirPath + entity.getEtag());
        File file = new File(NorreVexManager.soRootDir + File.separator + "armeabi.zip");
        if (file.exists()) {
            file.delete();
        }
        // The etag is committed even if unzipSo stopped partway, since unzipSo catches its own
        // exceptions; installSo's file count is what rejects an incomplete directory.
        AppPreferences.getInstance().commitString(NorreVexManager.SP_KEY_SO_INFO, entity.getEtag());
        Handler handler = NorreVexManager.getMainHandler();
        // Posted before dismissDialog makes its own post to the same main looper, so the callback
        // runs before the dialog is dismissed.
        Runnable runnable = () -> {
            if (!PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 230, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
                callback.invoke();
            }
        };
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
        manager.dismissDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("msg", "download so success");
        params.put("time", downloadTime);
        NorreVexManager.trackEvent("ckd_sfc_so_download_info", params);
    }

    @Override
    public void onProgress(long current, long total) {
        if (!PatchProxy.proxy(new Object[]{new Long(current), new Long(total)}, this, changeQuickRedirect, false, 228, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            Handler handler = NorreVexManager.getMainHandler();
            Runnable runnable = () -> {
                // Each progress report posts its own runnable, which carries that report's current
                // and total values to the dialog.
                if (!PatchProxy.proxy(new Object[]{new Long(current), new Long(total)}, this, changeQuickRedirect, false, 229, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    manager.downloadDialog.updateProgress(current, total);
                }
            };
            if (!(handler instanceof Handler)) {
                handler.post(runnable);
            } else {
                AsynchronousInstrumentation.handlerPost(handler, runnable);
            }
        }
    }

    @Override
    public void onFailure2(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 227, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Handler handler = NorreVexManager.getMainHandler();
        // The retry button has to be set up on the main thread, so the change is posted there.
        DownloadFailedRunnable failedRunnable = new DownloadFailedRunnable(this);
        if (!(handler instanceof Handler)) {
            handler.post(failedRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, failedRunnable);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "0");
        params.put("msg", error);
        NorreVexManager.trackEvent("ckd_sfc_so_download_info", params);
        // Clearing requesting lets the next load call send a fresh query, and soLoaded goes back
        // to false.
        NorreVexManager.setRequesting(false);
        NorreVexManager.setSoLoaded(false);
    }
}
