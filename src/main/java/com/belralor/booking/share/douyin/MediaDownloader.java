/*
 * Downloads a list of URLs one after another into a folder in the app cache and reports the result
 * through DownloadCallback. download queues a DownloadTask on a single-thread executor created on
 * first use. The static downloading flag, set while a task runs, makes later calls show a toast
 * instead of queuing. A finished task either delivers the saved paths in URL order or reports
 * failure, and callbacks are passed to UiHandler.post except when the context is already gone.
 * clearCache empties the same folder between batches.
 */
package com.belralor.booking.share.douyin;

import android.content.Context;

import androidx.annotation.NonNull;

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

public final class MediaDownloader {

    // 卸载app会自动删除这个文件夹
    public static final String CACHE_DIR_NAME = "downloadData";
    /**
     * Checked by download before queuing; run sets it at the start and clears it when the task
     * finishes or fails.
     */
    public static boolean downloading = false;
    /**
     * Created lazily with one thread, so queued tasks run strictly one at a time.
     */
    public static ExecutorService executor = null;

    /**
     * Returns the value it just stored.
     */
    public static boolean setDownloading(boolean downloading) {
        MediaDownloader.downloading = downloading;
        return downloading;
    }

    public static boolean clearCache(@NonNull Context context) {
        boolean result = true;
        // Only direct children are deleted, so a non-empty subfolder makes f.delete fail and the
        // result false. If the folder is absent, the result is true.
        File f = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (f.exists()) {
            // 目录非空时无法直接删除，先删除其中的文件
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            result = f.delete();
        }
        return result;
    }

    public static void download(Context context, List<String> fileUrls, DownloadCallback callback) {
        // While a download runs, this call shows a toast and returns without queuing, and the
        // callback is never called.
        if (downloading) {
            ToastUtil.showToastText("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e");
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(new DownloadTask(context, fileUrls, callback));
    }

    public static class DownloadTask implements Runnable {

        public final WeakReference<Context> contextRef;
        public final List<String> fileUrls;
        public final DownloadCallback callback;

        public DownloadTask(Context context, List<String> fileUrls, DownloadCallback callback) {
            // The context is held weakly so a queued task does not keep an Activity alive; if it
            // has been collected when run starts, the task reports failure.
            this.contextRef = new WeakReference<>(context);
            this.fileUrls = fileUrls;
            this.callback = callback;
        }
        private void notifyStart() {
            if (callback != null) {
                callback.onStart();
            }
        }
        private void notifySuccess(List<String> pathList) {
            if (callback != null) {
                callback.onSuccess(pathList);
            }
        }
        private void notifyFailure() {
            if (callback != null) {
                callback.onFailure();
            }
        }

        public final String fileNameFromUrl(String url) {
            String[] tmp = url.split("/");
            return tmp[tmp.length - 1];
        }

        @Override
        public void run() {

            Context context = contextRef.get();
            // This failure call runs directly on the executor thread, not through UiHandler, and
            // onStart is never called before it.
            if (context == null) {
                setDownloading(false);
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }

            List<String> pathList = new ArrayList<>();
            int fileCount = fileUrls.size();
            setDownloading(true);
            // onStart is posted before any network work, so the caller's wait dialog appears
            // before the downloads begin.
            UiHandler.post(this::notifyStart);
            int successCount = 0;
            for (String url : fileUrls) {
                HttpURLConnection conn = null;
                try {
                    URL fileUrl = new URL(url);
                    conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    String fileName = fileNameFromUrl(url);
                    // 视频存储路径，Context().getCacheDir是私有空间，无需申请读写权限
                    File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
                    if (!cacheDir.exists()) {
                        boolean mkDirs = cacheDir.mkdirs();
                        if (!mkDirs) {
                            setDownloading(false);
                            if (callback != null) {
                                UiHandler.post(callback::onFailure);
                                return;
                            }
                        }
                    }
                    File file = new File(cacheDir, fileName);
                    // try-with-resources closes both streams even if copying throws;
                    // FileOutputStream truncates any existing file of the same name.
                    try (FileOutputStream fos = new FileOutputStream(file);
                         InputStream is = conn.getInputStream()) {
                        byte[] buffer = new byte[1024 * 4];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                    // A path is recorded only after a full copy, so pathList lists completed files
                    // in URL order.
                    pathList.add(file.getAbsolutePath());
                    ++successCount;
                } catch (IOException e) {
                    e.printStackTrace();
                    setDownloading(false);
                    if (callback != null) {
                        UiHandler.post(callback::onFailure);
                    }
                    return;
                } finally {
                    // Runs on the early return as well, so every opened connection is
                    // disconnected.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            // When the counts differ, the saved files are deleted and only failure is reported, so
            // onSuccess never receives a partial list.
            if (successCount == fileCount) {
                UiHandler.post(() -> notifySuccess(pathList));
            } else {
                for (String path : pathList) {
                    new File(path).delete();
                }
                UiHandler.post(this::notifyFailure);
            }
            setDownloading(false);
        }
    }


    /**
     * For a task that reaches the network, onStart comes first, followed by either onSuccess with
     * absolute paths in URL order or onFailure.
     */
    public interface DownloadCallback {
        void onStart();
        void onSuccess(List<String> absoluteFilePathList);
        void onFailure();
    }
}
