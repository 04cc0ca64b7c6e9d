package com.belralor.booking.photo.chooser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

import photo.chooser.ImageRequest;
import photo.chooser.LoadTask;
import photo.chooser.ResultCallback;

/**
 * Thumbnails of local pictures for the picture chooser: decoded in the background, scaled down to
 * the requested size and kept in a memory cache.
 */
public class LocalImageLoader {

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap, String path);
    }

    private static LocalImageLoader instance;

    public final LruCache<String, Bitmap> cache;
    /**
     * Paths being decoded; a second request for the same path waits for the first.
     */
    public final Set<ImageRequest> pending = new HashSet<>();

    private LocalImageLoader() {
        // An eighth of the heap, counted in kilobytes.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized LocalImageLoader getInstance() {
        if (instance == null) {
            instance = new LocalImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail at once; otherwise returns null, decodes it in the background
     * and hands it to callback on the main thread (a null bitmap when decoding failed).
     */
    public Bitmap load(String path, Point size, LoadCallback callback) {
        Bitmap cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        final ImageRequest request = new ImageRequest(path, size, callback);
        if (!pending.add(request)) {
            return null;
        }
        LoadTask task = new LoadTask() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                tag = decode(request.getPath(), request.getSize());
                return tag != null;
            }
        };
        task.path = path;
        task.setListener(new ResultCallback() {
            @Override
            public void onResult(boolean result, String loadedPath, Object tag) {
                pending.remove(request);
                Bitmap bitmap = result ? (Bitmap) tag : null;
                if (bitmap != null) {
                    cache.put(loadedPath, bitmap);
                }
                if (request.getCallback() != null) {
                    request.getCallback().onLoaded(bitmap, loadedPath);
                }
            }
        });
        task.execute();
        return null;
    }

    private static Bitmap decode(String path, Point size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (size != null && size.x > 0 && size.y > 0) {
            while (options.outWidth / (sample * 2) >= size.x && options.outHeight / (sample * 2) >= size.y) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
