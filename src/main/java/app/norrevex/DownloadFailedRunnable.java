/*
 * Runs on the main thread after a library zip download fails. It turns the download dialog's
 * button into a retry control that calls downloadSo again with the task's entity and callback.
 */
package app.norrevex;

import android.view.View;

import com.belralor.booking.entity.SoInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadFailedRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SoDownloadTask task;

    public DownloadFailedRunnable(SoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is touched only while the activity is alive, the dialog is attached and its
        // button view exists; otherwise the failure is not shown on screen.
        if (task.manager.activity != null && !task.manager.activity.isDestroyed() && task.manager.downloadDialog.isAdded() && task.manager.downloadDialog.tvBgDownload != null) {
            task.manager.downloadDialog.tvBgDownload.setText("下载失败，请重新下载");
            // A retry reruns the whole download: downloadSo shows the dialog again, wipes the
            // library root and starts a fresh download with the same listener data.
            task.manager.downloadDialog.tvBgDownload.setOnClickListener(v -> {
                if (!PatchProxy.proxy(new Object[]{task.entity, task.callback, v}, this, changeQuickRedirect, false, 232, new Class[]{SoInfoEntity.class, SoLoadCallback.class, View.class}, Void.TYPE).isSupported) {
                    task.manager.downloadSo(task.entity, task.callback);
                }
            });
        }
    }
}
