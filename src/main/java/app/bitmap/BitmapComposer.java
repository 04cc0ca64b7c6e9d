/*
 * Downloads a list of images through Glide, draws them onto one white RGB_565 canvas of a given
 * size, and hands the result to a callback on the main thread. composeAsync runs everything on a
 * ThreadManager worker: loadAllBitmaps gives each ComposeParams its own copy of the downloaded
 * bitmap, composeSync scales and places each copy on the canvas, and then every loaded copy is
 * recycled and cleared before the callback is posted.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;

import java.util.List;
import java.util.concurrent.Future;

public class BitmapComposer {
    public static int successCount;
    private final int maxTasks = 3;

    public BitmapComposer() {

    }

    /**
     * 加载网络图片为本地Bitmap
     */
    private static synchronized boolean loadAllBitmaps(List<ComposeParams> list) {
        // Synchronized on the class, so concurrent composeAsync calls load one list at a time and
        // do not interleave updates to the shared static successCount.
        successCount = 0;
        FutureTarget<Bitmap> simpleTarget = null;
        for (int i = 0; i < list.size(); i++) {
            ComposeParams params = list.get(i);
            // A null entry stops the whole load and reports failure; bitmaps already set on
            // earlier entries are still recycled by the caller.
            if (params == null) {
                return false;
            }
            simpleTarget = Glide.with(DiDaApplicationLike.getCurrentActivity())
                    .asBitmap()
                    .load(list.get(i).getTitle())
                    .submit();
            try {
                // get() blocks the worker thread until Glide finishes; a load error is thrown and
                // swallowed below, leaving that entry without a bitmap.
                Bitmap loaded = simpleTarget.get();
                // A copy is kept because the target is cleared in finally, which lets Glide reuse
                // or release the bitmap it returned.
                Bitmap bitmap = loaded == null ? null : loaded.copy(loaded.getConfig(), false);
                if (bitmap != null) {
                    params.setBitmap(bitmap);
                    ++successCount;
                }
            } catch (Exception e) {
            } finally {
                Glide.with(DiDaApplicationLike.getCurrentActivity()).clear(simpleTarget);
            }
        }
        // True only when every entry loaded; e.g. three entries with one failed download give 2 >=
        // 3, which is false.
        return successCount >= list.size();
    }

    //异步合成
    public static void composeAsync(List<ComposeParams> list, final int width, final int height, final Callback2<Bitmap> callback) {

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                //在工作线程中加载并合成
                boolean success = loadAllBitmaps(list);
                Bitmap result = null;
                if (success) {
                    result = composeSync(list, width, height, callback);
                    if (result == null) {
                        success = false;
                    }
                }
                // Runs on success and failure alike; the composed result is a separate bitmap, so
                // recycling the sources does not affect it.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ComposeParams params = list.get(i);
                        if (params != null && params.getBitmap() != null) {
                            try {
                                params.getBitmap().recycle();
                            } catch (Exception e) {
                            }
                            params.setBitmap(null);
                        }
                    }
                }
                final boolean finalSuccess = success;
                final Bitmap finalResult = result;
                // Callbacks run on the UI thread; on failure onFail receives null.
                AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (finalSuccess) {
                                callback.onSuccess(finalResult);
                            } else {
                                callback.onFail(null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 长边超过400时按比例缩小
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // For 800x600, max is 800, so the scale is 400/800 = 0.5 and the result is 400x300; a
        // 300x200 bitmap keeps scale 1.
        int max = w > h ? w : h;
        int maxResize = 400;
        float scaleWidth = 1;
        if (max > maxResize) {
            scaleWidth = 1.0f * maxResize / max;
        }
        float scaleHeight = scaleWidth;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.preScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
    }

    private static Bitmap composeSync(List<ComposeParams> list, int width, int height, Callback2<Bitmap> callback) {
        // RGB_565 has no alpha, so transparent areas of the sources show the white fill.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);/*创建画笔*/
        canvas.drawColor(Color.WHITE);/*画布背景白色*/

        paint.setFilterBitmap(true);
        paint.setDither(true);

        for (int i = 0; i < list.size(); i++) {
            ComposeParams params = list.get(i);
            Bitmap bitmap = params.getBitmap();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            if (bitmapWidth == 0 || bitmapHeight == 0) {
                continue;
            }
            int w = params.getWidth();
            int h = params.getHeight();
            if (params == null || bitmap == null) {
                continue;
            }
            Matrix matrix = new Matrix();

            // Each source is stretched to its entry's width and height regardless of aspect ratio;
            // e.g. a 200x100 bitmap with entry size 100x100 scales by 0.5 across and 1.0 down.
            float scaleWidth = (float) 1.0 * w / bitmapWidth;
            float scaleHeight = (float) 1.0 * h / bitmapHeight;
            //按固定大小缩放
            matrix.postScale(scaleWidth, scaleHeight);
            // Applied after the scale, so the offset is in canvas pixels: getQuality() is the x
            // offset and getRotation() the y offset.
            matrix.postTranslate(params.getQuality(), params.getRotation()); /*平移到目标位置*/

            canvas.drawBitmap(bitmap, matrix, paint);

        }
        return resultBitmap;
    }

    public interface Callback2<T> {
        void onSuccess(T output);

        void onFail(T output);
    }
}
