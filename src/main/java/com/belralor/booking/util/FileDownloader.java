/*
 * Fetches a URL's bytes asynchronously through NetClient, writes them to disk and reports the
 * resulting path through DownloadFinishListener. downloadToFile writes to an exact path and
 * overwrites it. downloadToDir names the file after the URL's last path segment and reuses a file
 * that already exists. downloadToWebViewCache makes a webViewCache folder under a public
 * external-storage directory, then delegates to downloadToDir. The listener runs inside the
 * NetClient callback, on whichever thread delivers it.
 */
package com.belralor.booking.util;

import android.os.Environment;

import app.net.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloader {

    public interface DownloadFinishListener {
        void onFinished(String filePath);
    }

    /**
     * The listener gets the written path on success, null when writing fails, and an empty string
     * when the fetch itself fails, so callers must treat both null and empty as failure. A null
     * listener is allowed here.
     */
    public static void downloadToFile(final String filePath, String url, final DownloadFinishListener listener) {
        NetClient.getInstance().fetchBytesAsync(url, new NetClient.BytesCallback() {
            @Override
            public void onSuccess(byte[] response) {
                File file = new File(filePath);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                    fOut.write(response);
                    fOut.flush();
                    if (listener != null) {
                        listener.onFinished(filePath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                         listener.onFinished(null);
                    }
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure3(String failInfo) {
                if (listener != null) {
                    listener.onFinished("");
                }
            }
        });
    }

    public static void downloadToWebViewCache(String url, DownloadFinishListener downFinishListener) {
        String downloadPath = Environment.getExternalStoragePublicDirectory("dida").getAbsolutePath();
        String fPath = downloadPath + File.separator + "webViewCache";
        final File folder = new File(fPath);
        // mkdir creates only the final folder level, not missing parent folders.
        if (!folder.exists()) {
            folder.mkdir();
        }
        downloadToDir(folder.getPath(), url, downFinishListener);
    }

    /**
     * 下载文件到指定文件夹, 不覆盖已存在的文件
     */
    public static void downloadToDir(final String dirPath, final String url, final DownloadFinishListener listener) {
        // Here the listener must be non-null. Example: a url ending in /img/a.png gives the file
        // name a.png inside dirPath. If that file already exists, its path is returned and the
        // downloaded bytes are discarded. A null url returns without calling the listener.
        NetClient.getInstance().fetchBytesAsync(url, new NetClient.BytesCallback() {
            public String fName;
            public FileOutputStream fOut;

            @Override
            public void onSuccess(byte[] response) {
                if (url == null) return;
                String[] parts = url.split("/");
                fName = parts[parts.length - 1];
                File file = new File(dirPath + File.separator + fName);
                if (file.exists()) {
                    listener.onFinished(file.getPath());
                    return;
                }
                try {
                    fOut = new FileOutputStream(file.getPath());
                    fOut.write(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partly written file is removed so the existence check above cannot later
                    // return a truncated file.
                    file.delete();
                    listener.onFinished("");
                    return;
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                listener.onFinished(file.getPath());
            }

            @Override
            public void onFailure3(String failInfo) {
                listener.onFinished("");
            }
        });
    }
}
