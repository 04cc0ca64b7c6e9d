package com.belralor.booking.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.belralor.booking.app.DiDaApplicationLike;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap decoding, compressing and saving. Failures give null or false instead of throwing.
 */
public class BitmapUtils {

    /**
     * Longest side of a share thumbnail, and the byte budget WeChat allows for one.
     */
    private static final int THUMB_SIZE = 150;

    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static Bitmap bytesToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return bytesToBitmap(data);
    }

    public static Bitmap toBitmap(byte[] data) {
        return bytesToBitmap(data);
    }

    /**
     * Decodes base64 text, with or without a "data:image/...;base64," prefix.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            int comma = base64.indexOf(',');
            if (base64.startsWith("data:") && comma >= 0) {
                base64 = base64.substring(comma + 1);
            }
            return bytesToBitmap(Base64.decode(base64, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(DiDaApplicationLike.context, resId);
    }

    public static Drawable loadDrawable(int resId) {
        return getDrawable(resId);
    }

    /**
     * Decodes the file scaled down by the largest power of two that keeps it at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeScaledFile(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap readBitmap(Context context, String path) {
        if (context == null) {
            return null;
        }
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decodeScaledFile(path, dm.widthPixels, dm.heightPixels);
    }

    /**
     * A thumbnail-sized bitmap of the image file.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        Bitmap bitmap = decodeScaledFile(path, THUMB_SIZE, THUMB_SIZE);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * JPEG bytes of a thumbnail of the image file, within 32 KB.
     */
    public static byte[] toThumbData(String path) {
        Bitmap bitmap = decodeSampledBitmap(path);
        return bitmap == null ? null : compressBitmap(bitmap, THUMB_MAX_BYTES);
    }

    /**
     * Decodes the image file to at most maxWidth x maxHeight and returns JPEG bytes, lowering the
     * quality until they fit in maxBytes (or quality 10 is reached).
     */
    public static byte[] compressToBytes(String path, int maxWidth, int maxHeight, int maxBytes) {
        Bitmap bitmap = decodeScaledFile(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return compressBitmap(bitmap, maxBytes);
    }

    public static byte[] compressImage(String path, int maxWidth, int maxHeight, int maxBytes) {
        return compressToBytes(path, maxWidth, maxHeight, maxBytes);
    }

    public static byte[] compressFileToSize(String path, int maxWidth, int maxHeight, int maxBytes) {
        return compressToBytes(path, maxWidth, maxHeight, maxBytes);
    }

    private static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Writes the bitmap to file as JPEG at the given quality; true when written.
     */
    public static boolean saveToFile(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveAsJpeg(Bitmap bitmap, File file, int quality) {
        return saveToFile(bitmap, file, quality);
    }

    public static boolean compressToFile(Bitmap bitmap, File file, int quality) {
        return saveToFile(bitmap, file, quality);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return path != null && saveToFile(bitmap, new File(path), 100);
    }

    /**
     * Saves the bitmap as JPEG and asks the media scanner to add the file to the gallery.
     */
    public static boolean saveAndNotifyGallery(Context context, Bitmap bitmap, File file, int quality) {
        if (!saveToFile(bitmap, file, quality)) {
            return false;
        }
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }

    /**
     * A copy of the bitmap turned by degrees about its centre; null for a null bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The map line texture is turned the same way in both map views (see rotateBitmap).
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float degrees) {
        return rotateBitmap(bitmap, degrees);
    }
}
