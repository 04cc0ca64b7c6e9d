/*
 * Downloads a list of URLs one after another into cacheDir/downloadData on a single background
 * thread, and reports start, success with absolute file paths, or failure to a listener. Most
 * callbacks are posted to the UI thread through UiHandler. A static downloading flag and a lazily
 * created one-thread executor are shared by all callers. download() refuses with a toast while the
 * flag is set, and DownloadTask sets the flag when it begins and clears it on its exits.
 * deleteCache removes the same directory.
 */
package app.share.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Desc 文件下载工具
 */
public final class ResourceDownloader {

    /**
     * Name of the subdirectory under the cache dir; download writes into it and deleteCache
     * removes it, so both must use this same name.
     */
    public static final String downloadDirName = "downloadData";
    public static boolean downloading = false;
    /**
     * Created on first download and kept for the life of the process. Its single thread runs
     * queued tasks strictly one after another.
     */
    public static ExecutorService executor;

    public static void download(Context context, List<String> urls, DownloadListener listener) {
        // downloading becomes true only when the task starts running on the executor, not when
        // the task is queued.
        if (downloading) {
            ToastUtil.showToast("正在下载，请稍后");
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(new DownloadTask(context, urls, listener));
    }

    /**
     * Deletes only the direct children and ignores their individual results. The returned value is
     * the result of deleting the directory itself, which is false if any child remained.
     */
    public static boolean deleteCache(@NonNull Context context) {
        File dir = new File(context.getCacheDir(), downloadDirName);
        if (!dir.exists()) {
            return true;
        }
        // a directory can only be deleted once it is empty
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        return dir.delete();
    }

    public interface DownloadListener {
        void onDownloadStarted();
        void onDownloadSucceeded(List<String> files);
        void onDownloadFailed();
    }

    /**
     * Returns the value just stored, so callers can use it inline.
     */
    public static boolean setDownloading(boolean downloading) {
        ResourceDownloader.downloading = downloading;
        return ResourceDownloader.downloading;
    }

    @Instrumented
    public static class DownloadTask implements Runnable {

        /**
         * Held weakly so a queued task does not keep an Activity alive; if the context is
         * collected before run, the task fails at once.
         */
        public final WeakReference<Context> contextRef;
        public final List<String> urls;
        public final DownloadListener listener;

        public DownloadTask(Context context, List<String> urls, DownloadListener listener) {
            contextRef = new WeakReference<>(context);
            this.urls = urls;
            this.listener = listener;
        }

        @Override
        public void run() {
            Context context = contextRef.get();
            if (context == null) {
                ResourceDownloader.setDownloading(false);
                if (listener != null) {
                    // Unlike the other failure callbacks, this one is called directly on the
                    // executor thread, not posted to the UI thread.
                    listener.onDownloadFailed();
                }
                return;
            }

            final List<String> filePaths = new ArrayList<>();
            // Captured so the count of successful downloads can be compared with it after the
            // loop.
            final int urlCount = urls.size();
            ResourceDownloader.setDownloading(true);
            UiHandler.post(() -> {
                if (listener != null) {
                    listener.onDownloadStarted();
                }
            });
            int downloadedCount = 0;
            for (String url : urls) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
                    conn.setDoInput(true);
                    conn.connect();
                    String fileName = fileNameFrom(url);
                    File cacheDir = context.getCacheDir();
                    File dir = new File(cacheDir, downloadDirName);
                    if (!dir.exists() && !dir.mkdirs()) {
                        ResourceDownloader.setDownloading(false);
                        if (listener != null) {
                            UiHandler.post(listener::onDownloadFailed);
                            return;
                        }
                    }
                    File file = new File(dir, fileName);
                    // Try-with-resources closes both streams even when the copy throws; the
                    // IOException then reaches the catch below.
                    try (FileOutputStream output = new FileOutputStream(file);
                         InputStream input = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                    }
                    filePaths.add(file.getAbsolutePath());
                    downloadedCount += 1;
                } catch (IOException e) {
                    e.printStackTrace();
                    ResourceDownloader.setDownloading(false);
                    if (listener != null) {
                        UiHandler.post(listener::onDownloadFailed);
                    }
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            // Success needs every URL to have produced a file. Otherwise the files already written
            // are deleted, so the caller never sees a partial set.
            if (downloadedCount == urlCount) {
                UiHandler.post(() -> {
                    if (listener != null) {
                        // Paths are listed in the same order as the input URLs.
                        listener.onDownloadSucceeded(filePaths);
                    }
                });
            } else {
                for (String filePath : filePaths) {
                    new File(filePath).delete();
                }
                UiHandler.post(() -> {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                });
            }
            // Cleared on the worker thread after the result has been posted, so a new download()
            // can be accepted even before the listener has run.
            ResourceDownloader.setDownloading(false);
        }

        private String fileNameFrom(String url) {
            String[] splits = url.split("/");
            return splits[splits.length - 1];
        }
    }
}
