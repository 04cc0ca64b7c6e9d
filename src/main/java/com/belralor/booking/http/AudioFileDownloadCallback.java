/*
 * Writes the body of a peer-recording download, enqueued by ChannelHelper.downloadPeerFile, to
 * fileSavePath/fileName. It posts progress, completion and failure to a
 * NetClient.DownloadListener2 through ChannelHelper's main handler. An existing non-empty file
 * whose length equals the server's Content-Length is reported as finished without the body being
 * read. Otherwise the body is copied in 4096-byte reads with one progress post per read. The
 * static helpers are what the posted runnables run, and each one forwards to a single listener
 * method.
 */
package com.belralor.booking.http;

import app.net.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.report.AppLogger;

public class AudioFileDownloadCallback implements Callback {
    /**
     * Source of the handler used for every listener post, so the listener runs on the main thread
     * instead of OkHttp's thread.
     */
    public final ChannelHelper channelHelper;
    public final String fileSavePath;
    public final String fileName;
    /**
     * Null is allowed: each notification checks it, and the download proceeds without reports.
     */
    public final NetClient.DownloadListener2 callback;


    public AudioFileDownloadCallback(ChannelHelper channelHelper, NetClient.DownloadListener2 callback, String fileSavePath,
                                 String fileName) {
        this.channelHelper = channelHelper;
        this.callback = callback;
        this.fileSavePath = fileSavePath;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLogger.INSTANCE.info("audio download", "下载失败: " + e.getMessage());
        if (callback != null) {
            // The listener receives the exception's toString() through onFailure2.
            ChannelHelper.getHandler(channelHelper).post(() -> notifyFailure(callback, e));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        File dir = new File(fileSavePath);
        if (!dir.exists()) {
            // If mkdirs fails, the stream opened later throws, and the catch block reports that
            // failure.
            dir.mkdirs();
        }
        File file = new File(fileSavePath, fileName);
        
        // 检查文件是否已存在且完整
        if (file.exists() && file.length() > 0) {
            // 获取服务器提供的文件大小
            long contentLength = response.body().contentLength();
            // A server without Content-Length gives -1, which never equals a non-empty file's
            // length, so the file is downloaded again. Example: a 5000-byte file with
            // Content-Length 5000 is kept and onFinished is posted.
            if (file.length() == contentLength) {
                AppLogger.INSTANCE.info("audio download", "文件已存在，跳过下载: " + file.getAbsolutePath());
                if (callback != null) {
                    ChannelHelper.getHandler(channelHelper).post(() -> notifyComplete(callback));
                }
                // Closes the unread response so its connection is released; the finally block
                // below is not reached from this return.
                response.close();
                return;
            }
        }
        
        try {
            is = response.body().byteStream();
            // The stream is taken before this check so the finally block closes it even when the
            // status check throws.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            // The stream is not opened in append mode, so a partial or mismatched file is
            // overwritten from the start.
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (callback != null) {
                    // The lambda needs a final value, so the running total is copied on each pass;
                    // total stays -1 when the server gives no length.
                    final long current = sum;
                    ChannelHelper.getHandler(channelHelper).post(() -> reportProgress(callback, current, total));
                }
            }
            fos.flush();
            AppLogger.INSTANCE.info("audio download", "下载成功: " + file.getAbsolutePath());
            if (callback != null) {
                ChannelHelper.getHandler(channelHelper).post(callback::onFinished);
            }
        } catch (Exception e) {
            // Reached for the status exception and for read or write errors; the listener gets the
            // exception's toString().
            AppLogger.INSTANCE.info("audio download", "下载异常: " + e.getMessage());
            if (callback != null) {
                String message = e.toString();
                ChannelHelper.getHandler(channelHelper).post(() -> notifyError(callback, message));
            }
        } finally {
            // Closing the body stream releases the response; close failures are ignored because
            // the result has already been posted.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    public static void notifyError(NetClient.DownloadListener2 download, String message) {
        download.onFailure2(message);
    }

    public static void notifyProgress(NetClient.DownloadListener2 download, long progress, long total) {
        download.onProgress(progress, total);
    }

    /**
     * Used by the progress runnable; it passes the values unchanged through notifyProgress to
     * onProgress.
     */
    public static void reportProgress(NetClient.DownloadListener2 download, long sum, long total) {
        notifyProgress(download, sum, total);
    }

    public static void notifyComplete(NetClient.DownloadListener2 download) {
        download.onFinished();
    }

    public static void notifyFailure(NetClient.DownloadListener2 download, IOException cause) {
        download.onFailure2(cause.toString());
    }
}
