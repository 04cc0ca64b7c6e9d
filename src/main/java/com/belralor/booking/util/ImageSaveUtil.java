/*
 * Downloads an image with Glide and writes it as a JPEG into the shared Pictures collection,
 * reporting the outcome as a boolean. downloadImageAsync runs the blocking download on the common
 * ForkJoinPool through CompletableFuture.supplyAsync. saveImage then picks MediaStore insertion on
 * Android 10 and later, or a direct file write plus a media-scan broadcast below it. Caught
 * exceptions become false rather than propagating.
 */
package com.belralor.booking.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CompletableFuture;

public class ImageSaveUtil {
    public static final String LOG_TAG = "ImageDownloadUtil";

    public static CompletableFuture<Boolean> downloadImageAsync(Context context, String imageUrl, String fileName) {
        return CompletableFuture.supplyAsync(() -> downloadAndSaveImage(context, imageUrl, fileName));
    }

    public static Boolean downloadAndSaveImage(Context context, String imageUrl, String fileName) {
        try {
            // submit().get() blocks the calling thread until the bitmap is decoded, and any load
            // or save exception is caught and returned as false.
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();

            return saveImage(context, bitmap, fileName);
        } catch (Exception e) {
            new StringBuilder().append("Failed to download and save image: ").append(e.getMessage());
            return false;
        }
    }

    public static boolean saveImage(Context context, Bitmap bitmap, String fileName) {
        // Below Android 10 the write needs WRITE_EXTERNAL_STORAGE to be granted already; this
        // method only checks it and returns false, and never requests it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImageMediaStore(context, bitmap, fileName);
        } else {
            return saveImageLegacy(context, bitmap, fileName);
        }
    }

    public static boolean saveImageLegacy(Context context, Bitmap bitmap, String fileName) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = directory.getAbsolutePath();
        // An existing file with the same name is overwritten, since FileOutputStream truncates by
        // default.
        File file = new File(path, fileName);

        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality 100 keeps the maximum JPEG quality; the bitmap is re-encoded whatever
                // its source format was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

            // The scan broadcast lets gallery apps index the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            context.sendBroadcast(mediaScanIntent);

            return true;
        } catch (IOException e) {
            new StringBuilder().append("Failed to save image with legacy method: ").append(e.getMessage());
            return false;
        }
    }

    public static boolean saveImageMediaStore(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // IS_PENDING 1 hides the entry from other apps while bytes are written. It is set back to
        // 0 after the stream closes, which makes the image visible.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        // insert returns null when the provider rejects the row, which skips writing and returns
        // false.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try {
                try (OutputStream fos = resolver.openOutputStream(uri)) {
                    if (fos != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                }
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                return true;
            } catch (Exception e) {
                new StringBuilder().append("Failed to save image with MediaStore: ").append(e.getMessage());
            }
        }

        return false;
    }

}
