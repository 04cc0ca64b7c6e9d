/*
 * Defers one AudioDownloadCallback.reportProgress call. The constructor captures the listener, the
 * elapsed time and the retry count, and run forwards them in that order on whichever thread runs
 * this Runnable.
 */
package com.belralor.booking.http;

import app.net.NetClient;

public final class ProgressDispatchTask implements Runnable {
    public final NetClient.DownloadListener2 callback;
    public final long elapsedMillis;
    public final long retryCount;

    public ProgressDispatchTask(NetClient.DownloadListener2 callback, long elapsedMillis, long retryCount) {
        this.callback = callback;
        this.elapsedMillis = elapsedMillis;
        this.retryCount = retryCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioDownloadCallback.reportProgress(this.callback, this.elapsedMillis, this.retryCount);
    }
}
