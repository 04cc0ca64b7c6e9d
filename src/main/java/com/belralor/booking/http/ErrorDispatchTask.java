/*
 * Defers one AudioFileDownloadCallback.reportProgress call. The constructor captures the listener,
 * the error code and the elapsed time, and run passes them on unchanged, on whichever thread runs
 * this Runnable.
 */
package com.belralor.booking.http;

import app.net.NetClient;

public final class ErrorDispatchTask implements Runnable {
    public final NetClient.DownloadListener2 callback;
    public final long errorCode;
    public final long elapsedMillis;

    public ErrorDispatchTask(NetClient.DownloadListener2 callback, long errorCode, long elapsedMillis) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.elapsedMillis = elapsedMillis;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioFileDownloadCallback.reportProgress(this.callback, this.errorCode, this.elapsedMillis);
    }
}
