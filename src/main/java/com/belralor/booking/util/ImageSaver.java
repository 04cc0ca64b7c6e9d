/*
 * Downloads an image from a URL on a three-thread pool and decodes it to a Bitmap. It then writes
 * the Bitmap as a PNG into the public Pictures folder. On Android Q and later it writes through
 * MediaStore; on older versions it writes a file directly and asks the media scanner to index it.
 * Results are reported as toasts posted to the main looper, because the work runs off the main
 * thread. The caller's context is passed down so the legacy path can request the storage
 * permission from an Activity, while the MediaStore path uses the application context.
 */
package com.belralor.booking.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belralor.booking.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSaver {
    public static final String TAG = "ImageSaver";
    /**
     * Shared pool that runs the blocking download, decode and write. It is never shut down, so its
     * threads live as long as the process.
     */
    public static final ExecutorService IO_EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Every toast and permission request goes through this handler so that it reaches the UI
     * thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A null context returns silently. An empty or null URL shows a toast and does no work.
     */
    public static void downloadAndSaveImage(Context activity, String imageUrl) {
        if (activity == null){
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            showMessageOnMain(activity, "图片地址无效");
            return;
        }

        // The application context is taken here, before switching threads, and is used for the
        // MediaStore write and for the error toasts.
        Context appContext = activity.getApplicationContext();

        // Must run on IO_EXECUTOR. The URL connection and decode block, and on the main thread
        // they would stall the UI.
        IO_EXECUTOR.execute(() -> saveImageFromUrl(imageUrl, activity, appContext));
    }

    // 同步操作仅在IO线程使用
    public static void saveImageFromUrl(String imageUrl, Context activity, Context appContext) {
        URL url;
        try {
            url = new URL(imageUrl);
            Bitmap bitmap;
            // The stream is closed once decoding ends, before any storage work starts.
            // decodeStream returns null when the bytes are not a decodable image.
            try (InputStream in = url.openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }

            if (bitmap == null) {
                new StringBuilder().append("Failed to decode bitmap from URL: ").append(imageUrl);
                showMessageOnMain(activity, "图片解析失败");
                return;
            }

            // 根据版本选择存储方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageWithMediaStore(appContext, bitmap);
            } else {
                saveImageWithLegacyApi(activity, bitmap);
            }

            // Both save methods finish synchronously, so the pixels can be freed here. If the
            // legacy path returned early to request the permission, the image is not saved and
            // nothing retries it.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

        } catch (IOException e) {
            e.printStackTrace();
            showMessageOnMain(appContext, "头像保存失败");
            new StringBuilder().append("Error saving image  saveImageFromUrl : ").append(e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            showMessageOnMain(appContext, "头像保存失败");
            new StringBuilder().append("Unexpected error  saveImageFromUrl : ").append(e.getMessage());
        }
    }

    // ================= 兼容性处理 =================
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void saveImageWithMediaStore(Context context, Bitmap bitmap) {
        // The millisecond timestamp makes each name distinct unless two saves happen in the same
        // millisecond.
        String filename = "IMG_AI_" + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // While IS_PENDING is 1, the entry is hidden from other apps. It is cleared only after the
        // bytes have been written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;

        try {
            // insert can return null. That case goes to the same catch block as a write failure.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record");
            }

            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("Failed to get output stream");
                }
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                // 更新状态
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Setting IS_PENDING to 0 publishes the finished image to the gallery.
                resolver.update(uri, values, null, null);
                showMessageOnMain(context, "头像保存成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the half-written record so that no empty pending entry is left behind.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            showMessageOnMain(context, "头像保存失败");
            new StringBuilder().append("save image error saveImageWithMediaStore : ").append(e.getMessage());
        }
    }

    public static void saveImageWithLegacyApi(Context context, Bitmap bitmap) {
        // Without the write permission the method never saves. It requests the permission with
        // request code 100 only when the context is an Activity, and otherwise just returns.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                Activity host = (Activity) context;
                MAIN_HANDLER.post(() -> ActivityCompat.requestPermissions(host,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100));
            }
            return;
        }
        String filename = "IMG_AI_" + System.currentTimeMillis() + ".png";
        // This public directory API is reached only below Android Q, because the version check
        // sends newer devices to MediaStore.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // 确保目录存在
        if (!picturesDir.exists()) {
            boolean mkdirs = picturesDir.mkdirs();
            if (!mkdirs) {
                new StringBuilder().append("Failed to create directory: ").append(picturesDir.getAbsolutePath());
                showMessageOnMain(context, "无法创建存储目录");
                return;
            }
        }

        File file = new File(picturesDir, filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

            // 通知图库更新
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            showMessageOnMain(context, "头像保存成功");
        } catch (IOException e) {
            e.printStackTrace();
            showMessageOnMain(context, "头像保存失败");
            new StringBuilder().append("Error saveImageWithLegacyApi : ").append(e.getMessage());
        }
    }

    // ================= 消息提示方法 =================
    public static void showMessageOnMain(Context context, String message) {
        // The context is only checked for null; the toast itself goes through ToastUtil with the
        // message alone.
        if (context != null && !TextUtils.isEmpty(message)) {
            MAIN_HANDLER.post(() -> showToast(message));
        }
    }

    public static void showToast(String message) {
        ToastUtil.showToastText(message);
        new StringBuilder().append("Toast message: ").append(message);
    }
}
