/*
 * Runs on the main thread after a failed download and turns the progress dialog's background
 * button into a retry button, but only while the activity is alive, the dialog is added and its
 * button view exists. A click calls downloadSo again with the listener's package info and
 * callback, which wipes the directory and starts a new download with a new listener.
 */
package com.belralor.booking.app.dynamicLoadSo;

import app.norrevex.SoLoadCallback;
import android.view.View;

import com.belralor.booking.entity.SoInfoEntity;

public class RetryDownloadRunnable implements Runnable {
    public final SoDownloadListener listener;

    public RetryDownloadRunnable(SoDownloadListener soDownloadListener) {
        this.listener = soDownloadListener;
    }

    @Override
    public void run() {
        if (this.listener.loader.activity != null && !this.listener.loader.activity.isDestroyed() && NorreVexLoader.getDownloadDialog(this.listener.loader).isAdded() && NorreVexLoader.getDownloadDialog(this.listener.loader).tvBgDownload != null) {
            NorreVexLoader.getDownloadDialog(this.listener.loader).tvBgDownload.setText("下载失败，请重新下载");
            NorreVexLoader.getDownloadDialog(this.listener.loader).tvBgDownload.setOnClickListener((View view) -> retryDownload(this.listener.entity, this.listener.soLoaderCallback, view));
        }
    }

    private void retryDownload(SoInfoEntity entity, SoLoadCallback callback, View view) {
        this.listener.loader.downloadSo(entity, callback);
    }
}
