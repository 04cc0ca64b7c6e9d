/*
 * Static helpers that start Glide image loads and manage Glide's caches. Each load method picks a
 * lifecycle owner (either the caller's Context or the application-wide context) and a source (a
 * URL string, a resource id, or GIF decoding of either). It may add a RoundedCorners or CircleCrop
 * transformation and placeholder or error drawables, then targets the ImageView while Glide loads
 * asynchronously. The dp variants convert a radius with ScreenUtil.dpToPxInt and delegate to their
 * pixel twins. The remaining methods clear the disk and memory caches under the thread rule each
 * needs, fetch a bitmap synchronously, and re-encode and downsample a bitmap.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GifAwareImageViewTarget;
import app.util2.ScreenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageLoader2 {

    /**
     * value is in dp and is converted to pixels with ScreenUtil.dpToPxInt before rounding.
     */
    public static void loadRoundedPlaceholderDp(String imageUrl, ImageView imageView, int value, int error) {
        // The conversion uses the application-wide context's display metrics, not those of the
        // target view's context.
        int px = ScreenUtil.dpToPxInt(DiDaApplicationLike.context, value);
        loadRoundedPlaceholderApp(imageUrl, imageView, px, error);
    }

    /**
     * value is a corner radius in pixels handed straight to RoundedCorners. Glide.with(context)
     * ties the request to that context's lifecycle, and Glide rejects a destroyed Activity
     * context.
     */
    public static void loadRoundedContext(Context context, String imageUrl, ImageView imageView, int value) {
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(value)))
                .into(imageView);
    }

    public static void loadRoundedPlaceholderContext(Context context, String imageUrl, ImageView imageView, int value, int error) {
        // One drawable id serves both as the placeholder while loading and as the error image on
        // failure; a null URL also ends in that drawable.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(value)))
                .into(imageView);
    }

    public static void loadRoundedApp(String imageUrl, ImageView imageView, int value) {
        // The application-wide context outlives any screen, so this request is not cancelled when
        // the screen showing the view stops; a later load into the same ImageView still replaces
        // it.
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(value)))
                .into(imageView);
    }

    public static void loadRoundedPlaceholderApp(String imageUrl, ImageView imageView, int value, int error) {
        // Pixel-radius twin that loadRoundedPlaceholderDp delegates to; the same id again covers
        // both placeholder and error.
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(value)))
                .into(imageView);
    }

    /**
     * The only rounded variant with separate placeholder and error drawables; value is in pixels.
     */
    public static void loadRoundedErrorApp(String imageUrl, ImageView imageView, int value, int placeholder, int error) {
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .placeholder(placeholder)
                .error(error)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(value)))
                .into(imageView);
    }

    public static void clearGlideCache(Context context) {
        // When called on the main thread, disk clearing is only scheduled, so it can still be
        // running after the memory clearing below has finished.
        clearDiskCache2(context);
        clearMemoryCache(context);
    }

    public static void clearDiskCache2(final Context context) {
        try {
            // Glide rejects clearDiskCache on the main thread, so from there the work is handed to
            // ThreadManager. From any other thread it runs inline and blocks the caller until the
            // disk cache is cleared.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadManager.execute(() -> clearDiskCacheSync(context));
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            // Exceptions from scheduling or from the inline clear are only printed; the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    public static void clearMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so when called from another thread
            // this method does nothing and reports nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap loadBitmapSync(Context context, String imageUrl, int width, int height) {
        try {
            // A null or empty URL returns null without starting a request.
            if (!TextUtils.isEmpty(imageUrl)) {
                // submit(width, height) requests a bitmap sized for those pixel bounds, and get()
                // blocks this thread until the load completes. Glide refuses the blocking get() on
                // the main thread, and that refusal lands in the catch below.
                return Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .submit(width, height)
                        .get();
            }
        } catch (Exception e) {
            // Any failure, including a load error, an interruption or a main-thread call, yields
            // null.
            return null;
        }
        return null;
    }

    /**
     * bmp must be non-null; it is encoded directly with no check.
     */
    public static Bitmap compressBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the bitmap into memory as PNG so that its byte size can be measured.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // Integer division gives whole KB: 1,100,000 bytes gives 1074, which exceeds 1024 and
        // triggers the second encode, while exactly 1,048,576 bytes gives 1024 and does not.
        if (((baos.toByteArray().length / 1024)) > 1024) {
            //如果压缩后图片大于1M,则再次压缩
            baos.reset();//重置
            // The reset above matters: without it, the second encoding would be appended after the
            // first in the same buffer.
            options = 80;
            bmp.compress(Bitmap.CompressFormat.PNG, options, baos);//这里压缩options,把压缩后的数据存放到baos中
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight in bfOptions and returns no pixels.
        bfOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, bfOptions); //只读取图片尺寸
        // The flag is turned off again so that the second decode, using the same options object,
        // produces a real bitmap.
        bfOptions.inJustDecodeBounds = false;
        int w = bfOptions.outWidth;
        int h = bfOptions.outHeight;
        String bitmapSize = w + "---------------" + h;
        // inSampleSize 2 halves each side, so 1080x1920 becomes 540x960, a quarter of the pixels.
        bfOptions.inSampleSize = 2; // 图片的大小设置为原来的1/2
        // A fresh stream is needed because the bounds pass already consumed the previous one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // Returns null if the bytes cannot be decoded.
        return BitmapFactory.decodeStream(isBm, null, bfOptions);
    }

    /**
     * 清理磁盘缓存需要在子线程执行
     */
    public static void clearDiskCacheSync(Context context) {
        // There is no thread check here; clearDiskCache2 is the entry point that routes
        // main-thread calls through ThreadManager before reaching this method.
        Glide.get(context).clearDiskCache();
    }

    public static void loadCircleContext(Context context, String imageUrl, ImageView imageView) {
        // CircleCrop crops the image to a circle that fits its smaller dimension; the request
        // follows the given context's lifecycle.
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCirclePlaceholderContext(Context context, String imageUrl, ImageView imageView, int error) {
        // Same single-id placeholder-and-error pattern, combined with the circle crop.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleApp(String imageUrl, ImageView imageView) {
        // Application-context twin of loadCircleContext, so it is not cancelled with a screen.
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCirclePlaceholderApp(String imageUrl, ImageView imageView, int error) {
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleCallback(Context context, String imageUrl, ImageView imageView, int error) {
        // No transformation is applied here. The result goes to a GifAwareImageViewTarget wrapping
        // the view instead of to the ImageView directly, and the given context controls the
        // lifecycle.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .into(new GifAwareImageViewTarget(imageView));

    }

    public static void loadGifResApp(int resId, ImageView imageView) {
        // asGif decodes the resource as an animated GIF, so a resource that is not a GIF fails the
        // request.
        Glide.with(DiDaApplicationLike.context)
                .asGif()
                .load(resId)
                .into(imageView);
    }

    public static void loadGifResPlaceholderApp(int resId, ImageView imageView, int error) {
        // With the error id, a non-GIF resource or a decode failure shows that drawable instead.
        Glide.with(DiDaApplicationLike.context)
                .asGif()
                .load(resId)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadGifResContext(Context context, int resId, ImageView imageView) {
        // Context-bound twin of loadGifResApp.
        Glide.with(context)
                .asGif()
                .load(resId)
                .into(imageView);
    }

    public static void loadGifResPlaceholderContext(Context context, int resId, ImageView imageView, int error) {
        Glide.with(context)
                .asGif()
                .load(resId)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadGifUrlContext(Context context, String imageUrl, ImageView imageView) {
        // Same GIF decoding for a URL; the network load runs asynchronously under the context's
        // lifecycle.
        Glide.with(context)
                .asGif()
                .load(imageUrl)
                .into(imageView);
    }

    public static void loadGifUrlPlaceholderContext(Context context, String imageUrl, ImageView imageView, int error) {
        Glide.with(context)
                .asGif()
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadGifUrlApp(String imageUrl, ImageView imageView) {
        Glide.with(DiDaApplicationLike.context)
                .asGif()
                .load(imageUrl)
                .into(imageView);
    }

    public static void loadGifUrlPlaceholderApp(String imageUrl, ImageView imageView, int error) {
        Glide.with(DiDaApplicationLike.context)
                .asGif()
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadResApp(int resId, ImageView imageView) {
        // Plain resource load with Glide's default decoding and no transformation.
        Glide.with(DiDaApplicationLike.context)
                .load(resId)
                .into(imageView);
    }

    public static void loadResPlaceholderApp(int resId, ImageView imageView, int error) {
        Glide.with(DiDaApplicationLike.context)
                .load(resId)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadResContext(Context context, int resId, ImageView imageView) {
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }

    public static void loadResPlaceholderContext(Context context, int resId, ImageView imageView, int error) {
        Glide.with(context)
                .load(resId)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadUrlContext(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    public static void loadUrlPlaceholderContext(Context context, String imageUrl, ImageView imageView, int error) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadUrlApp(String imageUrl, ImageView imageView) {
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .into(imageView);
    }

    public static void loadUrlPlaceholderApp(String imageUrl, ImageView imageView, int error) {
        Glide.with(DiDaApplicationLike.context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .into(imageView);
    }

    public static void loadUrlNoCache(Context context, String imageUrl, ImageView imageView, int error) {
        // A signature built from the current time changes the cache key on every call. No memory
        // or disk entry from earlier calls matches, so the image is fetched again, and each call
        // adds another cache entry.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(error)
                .error(error)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .into(imageView);
    }

    /**
     * 加载圆角图片，dp单位
     */
    public static void loadRoundedContextDp(Context context, String imageUrl, ImageView imageView, int value) {
        // The context's own display metrics convert the dp radius before delegating to the pixel
        // variant.
        int px = ScreenUtil.dpToPxInt(context, value);
        loadRoundedContext(context, imageUrl, imageView, px);
    }

    public static void loadRoundedPlaceholderContextDp(Context context, String imageUrl, ImageView imageView, int value, int error) {
        int px = ScreenUtil.dpToPxInt(context, value);
        loadRoundedPlaceholderContext(context, imageUrl, imageView, px, error);
    }

    public static void loadRoundedAppDp(String imageUrl, ImageView imageView, int value) {
        // Uses the application-wide context's metrics for the conversion, then delegates to
        // loadRoundedApp.
        int px = ScreenUtil.dpToPxInt(DiDaApplicationLike.context, value);
        loadRoundedApp(imageUrl, imageView, px);
    }
}
