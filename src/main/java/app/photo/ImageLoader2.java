/*
 * Loads local image files as downsampled bitmaps on a pool of three threads and keeps them in a
 * memory LRU cache keyed by path. Callers use loadBitmapAsync: a cache hit returns at once;
 * otherwise an ImageRequest is queued in pendingRequests. dispatchRequests submits the newest
 * pending requests to free threads, and runningRequests stops a request from being submitted while
 * its task runs. Each finished decode is posted through a RequestHandler, which removes the
 * request from the queue (triggering the next dispatch) and then calls the request's callback. The
 * result is also stored in the cache.
 */
package app.photo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageLoader2 {

    public ImageLoader2() {
    }
    /**
     * A single shared instance, used by both adapters through getInstance.
     */
    public static ImageLoader2 instance = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public LruCache<String, Bitmap> memoryCache    =   null;
    /**
     * A fixed pool of three threads, so its core pool size of 3 is the most decodes that run at
     * once.
     */
    public ThreadPoolExecutor   executor    =   (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

    /**
     * Requests wait here until their result is delivered. Equality is by path, so there is at most
     * one entry per path.
     */
    public final ArrayList<ImageRequest> pendingRequests = new ArrayList<>();
    public ArrayList<ImageRequest> runningRequests = new ArrayList<>();
    /**
     * Once set by dispatchRequests, this is only reset when the queue empties in removeRequest.
     * While it is set, addRequest does not dispatch on its own.
     */
    public boolean scheduling  =   false;

    {
        // 获取最大的运行内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 用最大内存的1/4来存储图片
        int cacheSize = maxMemory / 4;

        // Entries are weighed in kilobytes to match the budget. A 1080x1920 RGB_565 bitmap has
        // 2160 bytes per row, so it weighs 2160*1920/1024 = 4050 KB.
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            // 获取每张图片的大小
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // 在每次存入缓存的时候调用
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public interface LoadCallback {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        // Only the first bitmap stored for a path is kept, and null results are never cached. The
        // lookup also refreshes the existing entry's recency.
        if (getCachedBitmap(key) == null) {
            if (bitmap != null) {
                synchronized(memoryCache) {
                    memoryCache.put(key, bitmap);
                }
            }
        }
    }

    public final Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = null;
        synchronized(memoryCache) {
            bitmap = memoryCache.get(key);
            // Removing and re-putting a hit marks it as the most recently used entry, so it is the
            // last to be evicted.
            if (bitmap != null) {
                memoryCache.remove(key);
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public final void addRequest(ImageRequest request) {
        // Requests without a path are dropped, which also covers groups with no images.
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        synchronized (pendingRequests) {
            // Removing before adding moves a repeated path to the end of the queue with the newer
            // request, callback included. This matters because dispatch serves the end of the
            // queue first.
            pendingRequests.remove(request);
            pendingRequests.add(request);
        }
        if (!scheduling) {
            dispatchRequests();
        }
    }

    public final void removeRequest(ImageRequest request) {
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        synchronized (pendingRequests) {
            pendingRequests.remove(request);
            // This runs on the handler's thread after each delivery. It keeps dispatching while
            // work remains and clears scheduling when the queue is empty, so the next addRequest
            // restarts dispatch.
            if (pendingRequests.size() > 0) {
                dispatchRequests();
            } else {
                scheduling = false;
            }
        }
    }

    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        // It starts from the smaller of the two rounded side ratios, then raises the factor until
        // the sampled area is at most twice the requested area. For example, a 3000x3000 image
        // with a 1500x200 request gives ratios 15 and 2, so it starts at 2. The sampled areas are
        // then 2250000, 1000000 and 562500 against a limit of 600000, which ends at 4. Images no
        // larger than the request on either side keep 1.
        if((height > reqHeight) || (width > reqWidth)) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight > halfWidth? halfWidth : halfHeight;

            float srcTotal = (float)(width * height) * 1.0f;
            float dstTotal = (float)(reqWidth * reqHeight) * 2.0f;
            float sampTotal = srcTotal / (float)(inSampleSize * inSampleSize);
            while (sampTotal > dstTotal) {
                inSampleSize++;
                sampTotal = srcTotal / (float)(inSampleSize * inSampleSize);
            }
        }
        return inSampleSize;
    }

    public final Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, boolean bq) {
        File f = new File(path);

        if (!f.exists()) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the dimensions into options, so the sample size can be chosen
        // without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 低质量时进一步缩小采样
        if (!bq) {
            // The low-quality path adds half the factor plus 2; for example, 2 becomes 2+1+2 = 5.
            // submitRequest always passes false, so every loaded bitmap takes this path.
            options.inSampleSize += options.inSampleSize/2 + 2;
        }
        // RGB_565 uses 2 bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A missing file returns null above, and any decode or stream error is logged and also
        // ends in null. Callers therefore receive null as the failure signal.
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final void dispatchRequests() {
        scheduling = true;
        // No thread is free, so nothing is submitted. Later deliveries call removeRequest, which
        // dispatches again.
        if (executor.getActiveCount() >= executor.getCorePoolSize()) return;
        int availiableCount = executor.getCorePoolSize() - executor.getActiveCount();
        synchronized (pendingRequests) {
            // When fewer requests are waiting than there are free threads, all of them go out.
            // Otherwise only the newest ones, taken from the end of the queue, fill the free
            // threads. For example, 10 pending with 2 free submits indexes 9 and 8.
            if (pendingRequests.size() < availiableCount) {
                for (ImageRequest request : pendingRequests) {
                    submitRequest(request);
                }
            } else {
                for (int i = pendingRequests.size() - 1; i >= pendingRequests.size() - availiableCount; i--) {
                    submitRequest(pendingRequests.get(i));
                }
            }
        }
    }

    /**
     * Created on the thread that calls submitRequest, so results are delivered on that thread's
     * looper; callers reach it from adapters and from earlier deliveries. The weak references keep
     * a queued message from holding the loader or request in memory.
     */
    public static class RequestHandler extends Handler {
        public final WeakReference<ImageLoader2> loaderRef;
        public final WeakReference<ImageRequest> requestRef;

        public RequestHandler(ImageLoader2 loader, ImageRequest request) {
            loaderRef = new WeakReference<>(loader);
            requestRef = new WeakReference<>(request);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageRequest request = requestRef.get();
            if (request == null) return;

            ImageLoader2 loader = loaderRef.get();
            if (loader != null) {
                // Removing first frees the queue slot and dispatches the next requests before the
                // callback runs.
                loader.removeRequest(request);
            }

            LoadCallback callback = request.getCallback();
            // The bitmap may be null if decoding failed. Callbacks check for that before using it.
            callback.onBitmapLoaded((Bitmap)msg.obj, request.getPath());
        }
    }

    public final void submitRequest(final ImageRequest request) {
        synchronized (runningRequests) {
            // A request whose task is already executing is skipped, so repeated dispatches of the
            // same path do not start parallel decodes.
            if (runningRequests.contains(request)) return;
        }

        final RequestHandler handler = new RequestHandler(this, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (runningRequests) {
                    runningRequests.add(request);
                }
                Point screenSize = request.getSize();
                // With no usable target size, for example from loadBitmap, the screen size is used
                // as the decode target.
                if (screenSize == null || screenSize.x == 0 || screenSize.y == 0) {
                    screenSize  =   DeviceUtils.getScreenSize(DiDaApplicationContext.context);
                }
                Bitmap bmp = decodeSampledBitmap(request.getPath(), screenSize.x, screenSize.y, false);
                Message msg = handler.obtainMessage();
                msg.obj = bmp;
                // The result is posted to the handler before this thread removes the request from
                // runningRequests and caches the bitmap under its path.
                handler.sendMessage(msg);

                synchronized (runningRequests) {
                    runningRequests.remove(request);
                }
                putBitmap(request.getPath(), bmp);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Bitmap loadBitmapAsync(final String path, final Point size, final LoadCallback callBack) {
        // A hit returns at once without queuing. On a miss this returns null, and the callback
        // later delivers the bitmap.
        Bitmap bmp = getCachedBitmap(path);

        if (bmp == null) {
            addRequest(new ImageRequest(path, size, callBack));
        }
        return bmp;
    }

    public Bitmap loadBitmap(final String path, final LoadCallback mCallBack) {
        // With a null size, the decode falls back to the screen size.
        return loadBitmapAsync(path, null, mCallBack);
    }
}
