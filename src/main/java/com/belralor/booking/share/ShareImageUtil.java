/*
 * Downloads each ShareImage's URL through Glide, draws every image scaled and placed onto one
 * white canvas, and hands the result to a callback on the main thread. composeInBackground drives
 * this on a ThreadManager worker. It runs loadAllBitmaps, which blocks on each download and stores
 * a copy on its ShareImage. composeBitmapSync draws only if every entry loaded. Source bitmaps are
 * then recycled and cleared. The static loadedCount is the shared tally that decides whether
 * loading succeeded.
 */
package com.belralor.booking.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;

import java.util.List;
import java.util.concurrent.Future;

import com.bumptech.glide.request.FutureTarget;

import share.ShareImage;

/**
 * description 绘图工具类   <br>
 */
public class ShareImageUtil {
    /**
     * Reset to zero at the start of each loadAllBitmaps call and compared to the list size at its
     * end. Being static, it is shared by all callers; the synchronized loader keeps their updates
     * from interleaving.
     */
    public static int loadedCount = 0;
    public final int maxImages = 3;
    public static boolean loadBitmaps(List<ShareImage> imageBeanList){
        return loadAllBitmaps(imageBeanList);
    }
    public static Bitmap composeBitmap(List<ShareImage> imageBeanList, int width, int height, ComposeCallback listener){
        return composeBitmapSync(imageBeanList,width,height,listener);
    }

    /**
     * 将图片集中的Bitmap绘制在画布上
     */
    public static Bitmap composeBitmapSync(List<ShareImage> imageBeanList, int width, int height, final ComposeCallback<Bitmap> listener) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //绘制白色背景
        canvas.drawColor(Color.WHITE);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        for(int i= 0;i<imageBeanList.size();i++){
            ShareImage shareImage = imageBeanList.get(i);
            Bitmap image = shareImage.getBitmap();
            int imgWidth = image.getWidth();
            int imgHeight = image.getHeight();
            if(imgWidth!=0&&imgHeight!=0){
                int newWidth = shareImage.getWidth();
                int newHeight = shareImage.getHeight();
                Matrix matrix = new Matrix();
                // Maps the source onto the entry's target box. For example, a 200x100 source with
                // target 100x100 gives scaleX 0.5 and scaleY 1.0, so the aspect ratio is not kept.
                float scaleX = (float)newWidth /(float)imgWidth;
                float scaleY = (float)newHeight/(float)imgHeight;
                matrix.postScale(scaleX, scaleY);
                // Applied after scaling, so getX and getY are canvas pixel positions that the
                // scale does not change.
                matrix.postTranslate(shareImage.getX(), shareImage.getY());
                canvas.drawBitmap(image, matrix, paint);
            }
        }

        return bitmap;
    }


    /**
     * 循环加载图片集中的图片
     */
    public static synchronized boolean loadAllBitmaps(final List<ShareImage> imageBeanList){
        // Each Glide request is awaited with a blocking get, so this must run off the main thread,
        // as composeInBackground does. It succeeds only if every entry ends up with a bitmap.
        boolean loadSuccess = true;
        loadedCount = 0;
        for (int i = 0; i < imageBeanList.size(); i++) {
            final ShareImage shareImage = imageBeanList.get(i);
            if(shareImage == null){
                // A null entry ends loading at once with false; entries before it keep the bitmaps
                // already set on them.
                return false;
            }
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            FutureTarget<Bitmap> submit = Glide.with(activity).asBitmap().load(imageBeanList.get(i).getUrl()).submit();
            try {
                Bitmap loaded = submit.get();
                // The copy is what the ShareImage keeps, because clearing the request in finally
                // lets Glide reuse the bitmap it loaded.
                Bitmap bitmap = loaded == null ? null : loaded.copy(loaded.getConfig(), false);
                if(bitmap!=null)
                {
                    //将加载的Bitmap保存到ShareImage
                    shareImage.setBitmap(bitmap);
                    loadedCount++;
                }

            } catch (Exception e) {
            } finally {
                // Runs whether or not get threw. A failed or interrupted load is swallowed and
                // just not counted, so the final check returns false.
                Glide.with(activity).clear(submit);
            }
        }

        //判断是否所有图片都已经加载完成
        if(loadedCount<imageBeanList.size()){
            loadSuccess = false;
        }

        return loadSuccess;
    }


    /**
     * 按长边等比缩小，长边不超过400
     */
    public static Bitmap scaleBitmap(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();

        // One uniform factor from the longer side. For example, 800x600 gives 400/800 = 0.5 and a
        // 400x300 result, while 300x200 keeps factor 1.0 and its original size.
        int imageSize = Math.max(width, height);
        int dstWidth = 400;
        float expand = 1.0f;
        if(imageSize>=dstWidth){
            expand = 1.0f*dstWidth/(imageSize*1.0f);
        }
        Matrix matrix = new Matrix();
        matrix.preScale(expand, expand);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }

    public static void composeInBackground(final List<ShareImage> imageList,final int width, final int height, final ComposeCallback<Bitmap> callback){

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                boolean allLoaded = loadBitmaps(imageList);
                Bitmap mergeBitmap = null;
                if(allLoaded){
                    mergeBitmap = composeBitmap(imageList, width, height, callback);

                    if(mergeBitmap==null){
                        allLoaded = false;
                    }
                }

                // Runs on success and on failure alike. By now the merged bitmap holds its own
                // pixels, and every ShareImage is left without a bitmap for the next load.
                if(imageList!=null){
                    for(int i = 0;i<imageList.size();i++){
                        ShareImage shareImage = imageList.get(i);
                        if(shareImage!=null){
                            if(shareImage.getBitmap()!=null){
                                try {
                                    shareImage.getBitmap().recycle();
                                } catch (Exception e) {
                                }
                                shareImage.setBitmap(null);
                            }
                        }
                    }
                }

                final boolean succeeded = allLoaded;
                final Bitmap resultBitmap = mergeBitmap;
                // Moves the callback from the worker to the UI thread; onFail always receives
                // null.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            if(succeeded){
                                callback.onSuccess(resultBitmap);
                            }else{
                                callback.onFail(null);
                            }
                        }
                    }
                });

            }
        });

    }

    public interface ComposeCallback<T> {
        /**
         * 图片集合并成功
         */
        void onSuccess(T t);

        /**
         * 图片集合并失败
         */
        void onFail(T t);
    }
}
