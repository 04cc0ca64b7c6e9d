package com.belralor.booking.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belralor.booking.entity.AdStyleEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import app.norrevex.files.FileDeleter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the zipped Lottie pack of an ad style (dynamic_resource_url) and unpacks it into the
 * cache, one directory per URL. The callback gets that directory on the main thread, or an empty
 * path when the pack cannot be had.
 */
public class LottieResourceManager {

    public interface ResourceCallback {
        void onResource(String path);
    }

    private static final OkHttpClient client = new OkHttpClient();

    public void loadResource(AdStyleEntity adStyleEntity, ResourceCallback callback) {
        String url = adStyleEntity == null ? null : adStyleEntity.getDynamic_resource_url();
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url)) {
            main.post(() -> callback.onResource(""));
            return;
        }
        File dir = new File(DiDaApplicationContext.context.getCacheDir(), "lottie_ad" + File.separator + Integer.toHexString(url.hashCode()));
        // A pack unpacked before is used again without downloading.
        if (dir.isDirectory() && new File(dir, "lottie").isDirectory()) {
            main.post(() -> callback.onResource(dir.getAbsolutePath()));
            return;
        }
        new Thread(() -> {
            String path = "";
            // Unpacked into a side directory first so that only a complete pack takes the cache name.
            File tmp = new File(dir.getParentFile(), dir.getName() + ".part" + Thread.currentThread().getId());
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    FileDeleter.deleteFile(tmp);
                    unzip(response.body().byteStream(), tmp);
                    FileDeleter.deleteFile(dir);
                    if (tmp.renameTo(dir)) {
                        path = dir.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileDeleter.deleteFile(tmp);
            String result = path;
            main.post(() -> callback.onResource(result));
        }, "LottieResource").start();
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries that would land outside the target directory are skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
