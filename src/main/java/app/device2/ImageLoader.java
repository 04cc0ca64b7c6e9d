/*
 * Wraps Glide requests in static helpers that load a URL string or a drawable resource id into an
 * ImageView. Options include a placeholder or error drawable, rounded corners, a circle crop,
 * GIF-only decoding, a cache-busting key, or a listener. Most methods first ask PatchProxy.proxy
 * whether the call is taken over and return early if so; otherwise they build one Glide request
 * and call into. Helpers differ mainly in using the caller's Context or the static
 * DiDaApplicationLike.context, and dp-named ones convert a radius and forward to a pixel-based
 * sibling. Others clear Glide's caches under their thread rules, fetch a Bitmap synchronously, and
 * re-encode and downsample a Bitmap, and the trailing aliases forward to these.
 */
package app.device2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.GifImageTarget;
import app.util2.ScreenUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@Instrumented
public class ImageLoader {

    /**
     * Passed to every PatchProxy.proxy check in this class's own methods, each check adding its
     * own integer id and the argument types; when the result reports isSupported the method
     * returns, or returns result.result, without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only loader with an error drawable separate from the placeholder. The radius goes to
     * Glide's RoundedCorners in pixels, which rejects a radius that is not above zero, so radius 0
     * throws IllegalArgumentException while the request is built.
     */
    public static void loadUrlWithSize(String url, ImageView imageView, int radius, int placeholder, int error) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(radius), new Integer(placeholder), new Integer(error)}, null, changeQuickRedirect, true, 34673, new Class[]{String.class, ImageView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).placeholder(placeholder)).error(error)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    /**
     * Glide scopes this request to the caller's Context rather than the static application-wide
     * one; the placeholder also serves as the error drawable.
     */
    public static void loadResWithContext(Context context, int resId, ImageView view, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId), view, Integer.valueOf(placeholder)}, null, changeQuickRedirect, true, 34667, new Class[]{Context.class, Integer.TYPE, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId)).placeholder(placeholder)).error(placeholder)).into(view);
    }

    /**
     * Most alias methods at the end of the class forward here. Because error reuses the
     * placeholder, a null url or a failed download leaves the placeholder showing.
     */
    public static void loadUrlWithPlaceholder(String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34664, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).placeholder(placeholder)).error(placeholder)).into(imageView);
    }

    public static void loadUrlWithContext(Context context, String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34663, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder)).error(placeholder)).into(imageView);
    }

    /**
     * Glide makes the signature part of the cache key, and keying on System.currentTimeMillis
     * gives a new key every millisecond, so a call at 1000 ms and another at 1001 ms cannot reuse
     * each other's cached result.
     */
    public static void loadUrlNoCache(Context context, String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34670, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder)).error(placeholder)).signature(new com.bumptech.glide.signature.ObjectKey(Long.valueOf(System.currentTimeMillis())))).into(imageView);
    }

    public static void loadUrlDp(Context context, String url, ImageView imageView, int radiusDp) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(radiusDp)}, null, changeQuickRedirect, true, 34679, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The dp radius goes through ScreenUtil.dpToPx with the same context before
        // loadUrlTransformed hands it to RoundedCorners.
        loadUrlTransformed(context, url, imageView, ScreenUtil.dpToPx(context, radiusDp));
    }

    public static void loadUrlTransformed(Context context, String url, ImageView imageView, int radius) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(radius)}, null, changeQuickRedirect, true, 34676, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Rounded corners with no placeholder or error drawable; loadUrlSizedWithContext is the
        // variant that adds them.
        com.bumptech.glide.Glide.with(context).load(url).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    /**
     * Same as loadResWithContext but always bound to the static DiDaApplicationLike.context.
     */
    public static void loadResWithSize(int resId, ImageView view, int placeholder) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId), view, Integer.valueOf(placeholder)}, null, changeQuickRedirect, true, 34668, new Class[]{Integer.TYPE, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(Integer.valueOf(resId)).placeholder(placeholder)).error(placeholder)).into(view);
    }

    public static void loadUrlWithContextOnly(Context context, String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView}, null, changeQuickRedirect, true, 34665, new Class[]{Context.class, String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bare request with Glide's defaults; loadImage(Context, String, ImageView) builds the
        // same chain without a patch check.
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    public static void loadUrlDefaultContext(String url, ImageView imageView, int radiusDp) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(radiusDp)}, null, changeQuickRedirect, true, 34680, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Converts with the static DiDaApplicationLike.context, then passes the pixel radius to
        // loadUrlCircle, whose request applies RoundedCorners.
        loadUrlCircle(url, imageView, ScreenUtil.dpToPx(DiDaApplicationLike.context, radiusDp));
    }

    public static void loadUrlDpWithSize(Context context, String url, ImageView imageView, int radiusDp, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(radiusDp), new Integer(placeholder)}, null, changeQuickRedirect, true, 34677, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The converted radius and the placeholder go to loadUrlSizedWithContext, so the image is
        // rounded and the placeholder covers both loading and failure.
        loadUrlSizedWithContext(context, url, imageView, ScreenUtil.dpToPx(context, radiusDp), placeholder);
    }

    public static void loadUrlCircle(String url, ImageView imageView, int radius) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(radius)}, null, changeQuickRedirect, true, 34675, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Applies RoundedCorners with the given pixel radius, whatever the name says; the
        // circle-cropping loaders are loadUrlWithNoneTransform, loadUrlPlain, loadUrlDefault and
        // loadUrlRounded.
        com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    public static void loadUrlDpSized(String url, ImageView imageView, int radiusDp, int placeholder) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(radiusDp), new Integer(placeholder)}, null, changeQuickRedirect, true, 34678, new Class[]{String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Converts with the static context and forwards to loadUrlSizedTransformed, the
        // static-context twin of loadUrlSizedWithContext.
        loadUrlSizedTransformed(url, imageView, ScreenUtil.dpToPx(DiDaApplicationLike.context, radiusDp), placeholder);
    }

    public static void loadUrlSimple(String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, 34666, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Target of load(String, ImageView) and loadImage(String, ImageView); no placeholder, so a
        // failed load shows no fallback drawable.
        com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).into(imageView);
    }

    /**
     * Crops the result to a circle with CircleCrop; the placeholder doubles as the error drawable.
     */
    public static void loadUrlWithNoneTransform(Context context, String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34681, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder)).error(placeholder)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void loadResNoPlaceholder(Context context, int resId, ImageView view) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId), view}, null, changeQuickRedirect, true, 34669, new Class[]{Context.class, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resource load with Glide defaults; loadImageRes forwards here.
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId)).into(view);
    }

    /**
     * asGif restricts decoding to GIF data producing a GifDrawable, so a url holding a still image
     * fails and the placeholder shows as the error drawable.
     */
    public static void loadBitmapWithContext(Context context, String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34687, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asGif().load(url).placeholder(placeholder)).error(placeholder)).into(imageView);
    }

    public static void loadRes(int resId, ImageView view) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId), view}, null, changeQuickRedirect, true, 34671, new Class[]{Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resource load with the static context and no placeholder, the counterpart of
        // loadResNoPlaceholder.
        com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(Integer.valueOf(resId)).into(view);
    }

    public static void loadUrlPlain(Context context, String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView}, null, changeQuickRedirect, true, 34683, new Class[]{Context.class, String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Circle crop with the caller's Context and no placeholder; loadUrlDefault is the same
        // with the static context.
        com.bumptech.glide.Glide.with(context).load(url).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    /**
     * Pixel radius with placeholder and error, bound to the caller's Context; loadUrlDpWithSize
     * feeds it converted dp values.
     */
    public static void loadUrlSizedWithContext(Context context, String url, ImageView imageView, int radius, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(radius), new Integer(placeholder)}, null, changeQuickRedirect, true, 34674, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder)).error(placeholder)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    public static void loadUrlDefault(String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, 34684, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void loadBitmapUrl(String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, 34685, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // GIF-only decode with no placeholder, so a non-GIF url leaves nothing in the view after
        // the failure.
        com.bumptech.glide.Glide.with(DiDaApplicationLike.context).asGif().load(url).into(imageView);
    }

    public static void loadBitmapRes(int resId, ImageView view) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId), view}, null, changeQuickRedirect, true, 34689, new Class[]{Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resource variant of loadBitmapUrl; the resource must hold GIF data for the decode to
        // succeed.
        com.bumptech.glide.Glide.with(DiDaApplicationLike.context).asGif().load(Integer.valueOf(resId)).into(view);
    }

    /**
     * Static-context version of loadBitmapWithContext.
     */
    public static void loadBitmapUrlWithPlaceholder(String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34686, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).asGif().load(url).placeholder(placeholder)).error(placeholder)).into(imageView);
    }

    /**
     * GIF-only resource load whose placeholder also covers a failed decode.
     */
    public static void loadBitmapResSized(int resId, ImageView view, int placeholder) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId), view, Integer.valueOf(placeholder)}, null, changeQuickRedirect, true, 34690, new Class[]{Integer.TYPE, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).asGif().load(Integer.valueOf(resId)).placeholder(placeholder)).error(placeholder)).into(view);
    }

    public static void loadBitmapUrlWithContext(Context context, String url, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView}, null, changeQuickRedirect, true, 34688, new Class[]{Context.class, String.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Caller-context GIF load without placeholder; loadGif builds the same chain without a
        // patch check.
        com.bumptech.glide.Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * Caller-context counterpart of loadBitmapResSized.
     */
    public static void loadBitmapResWithContext(Context context, int resId, ImageView view, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId), view, Integer.valueOf(placeholder)}, null, changeQuickRedirect, true, 34691, new Class[]{Context.class, Integer.TYPE, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asGif().load(Integer.valueOf(resId)).placeholder(placeholder)).error(placeholder)).into(view);
    }

    /**
     * Decodes as a regular Drawable, not asGif, and delivers to a new GifImageTarget wrapping the
     * view, so placeholder, error and result callbacks reach that target instead of the view
     * directly.
     */
    public static void loadUrlWithListener(Context context, String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34694, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder)).error(placeholder)).into(new GifImageTarget(imageView));
    }

    /**
     * Caller-context counterpart of loadBitmapRes, without placeholder.
     */
    public static void loadBitmapResPlain(Context context, int resId, ImageView view) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId), view}, null, changeQuickRedirect, true, 34692, new Class[]{Context.class, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        com.bumptech.glide.Glide.with(context).asGif().load(Integer.valueOf(resId)).into(view);
    }

    // The disk cache is cleared on a worker thread when called from the main thread.
    public static void clearDiskCache(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34695, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Glide throws if clearDiskCache runs on the main thread, so the main-thread case
            // hands a new Thread to AsynchronousInstrumentation.threadStart to do the clearing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsynchronousInstrumentation.threadStart(new Thread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        // The runnable carries its own changeQuickRedirect and passes itself and
                        // false, since run is an instance method.
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34699, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        com.bumptech.glide.Glide.get(context).clearDiskCache();
                    }
                }));
            } else {
                // Already off the main thread, so the clear runs inline and blocks the caller
                // until Glide finishes.
                com.bumptech.glide.Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            // This catch covers only deciding and starting; an exception thrown inside the
            // worker's run happens outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than throwing on any failure. Width and height pass through unchanged to
     * submit.
     */
    public static Bitmap fetchBitmap(Context context, String url, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 34693, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap bitmap = null;
        try {
            // TextUtils.isEmpty is true for both null and an empty string, so either one returns
            // null without starting a request.
            if (!TextUtils.isEmpty(url)) {
                // submit starts a load at the given width and height and get blocks until it
                // completes; Glide rejects get on the main thread with an exception, which the
                // catch below turns into a null result.
                bitmap = (Bitmap) com.bumptech.glide.Glide.with(context).asBitmap().load(url).submit(width, height).get();
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static void clearCache(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34697, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Disk before memory. From the main thread the disk clear goes to a worker while memory
        // clears at once; from another thread the disk clears inline and clearMemory does nothing.
        clearDiskCache(context);
        clearMemory(context);
    }

    /**
     * The bitmap must be non-null, since compress is called on it directly.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 34698, new Class[]{Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes the whole bitmap into memory once to measure its encoded size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // length / 1024 is whole kilobytes, so only sizes above 1024 KB trigger the second encode:
        // 2,000,000 bytes gives 1953 and re-encodes, while 1,049,599 bytes gives 1024 and does
        // not.
        if (byteArrayOutputStream.toByteArray().length / 1024 > 1024) {
            // reset discards the first encoding so the second is not appended after it.
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeStream(byteArrayInputStream, null, options);
        // Turned off again so the following decode returns a real Bitmap.
        options.inJustDecodeBounds = false;
        String str = options.outWidth + "---------------" + options.outHeight;
        // inSampleSize 2 halves each side, so an 800 x 600 image decodes to 400 x 300, a quarter
        // of the pixels.
        options.inSampleSize = 2;
        // A new stream over the same bytes, because the bounds pass already read the first one to
        // its end.
        return BitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
    }

    // The memory cache is only cleared when called on the main thread.
    public static void clearMemory(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34696, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Glide requires clearMemory on the main thread and throws elsewhere, so this check
            // turns calls from other threads into no-ops instead of exceptions.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                com.bumptech.glide.Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Circle crop with the static context and the placeholder as error drawable, the
     * static-context twin of loadUrlWithNoneTransform.
     */
    public static void loadUrlRounded(String url, ImageView imageView, int placeholder) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(placeholder)}, null, changeQuickRedirect, true, 34682, new Class[]{String.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).placeholder(placeholder)).error(placeholder)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    /**
     * Static-context twin of loadUrlSizedWithContext; the radius is in pixels and must be above
     * zero for RoundedCorners.
     */
    public static void loadUrlSizedTransformed(String url, ImageView imageView, int radius, int placeholder) {
        if (PatchProxy.proxy(new Object[]{url, imageView, new Integer(radius), new Integer(placeholder)}, null, changeQuickRedirect, true, 34672, new Class[]{String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(DiDaApplicationLike.context).load(url).placeholder(placeholder)).error(placeholder)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    /*
     * Names other callers use: url loads fall back to placeholder on error, as loadUrlWithPlaceholder.
     */

    public static void load(String url, ImageView imageView) {
        // Forwards to loadUrlSimple, which sets neither a placeholder nor an error drawable.
        loadUrlSimple(url, imageView);
    }

    public static void load(String url, ImageView imageView, int placeholder) {
        // Forwards to loadUrlWithPlaceholder, as do loadWithPlaceholder, loadWithDefault,
        // loadWithResourcePlaceholders and loadImage(String, ImageView, int).
        loadUrlWithPlaceholder(url, imageView, placeholder);
    }

    /**
     * Calls Glide directly with no PatchProxy check; the listener receives this request's
     * load-failed and resource-ready callbacks, and the placeholder also serves as the error
     * drawable.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholder, com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> listener) {
        ((com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder).error(placeholder)).listener(listener).into(imageView);
    }

    public static void loadWithPlaceholder(String url, ImageView imageView, int placeholder) {
        loadUrlWithPlaceholder(url, imageView, placeholder);
    }

    public static void loadWithDefault(String url, ImageView imageView, int placeholder) {
        loadUrlWithPlaceholder(url, imageView, placeholder);
    }

    public static void loadWithResourcePlaceholders(String url, ImageView imageView, int placeholder) {
        loadUrlWithPlaceholder(url, imageView, placeholder);
    }

    public static void loadImage(String url, ImageView imageView) {
        loadUrlSimple(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        loadUrlWithPlaceholder(url, imageView, placeholder);
    }

    /**
     * Same chain as loadUrlWithContextOnly, built here without a patch check.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageRes(Context context, int resId, ImageView imageView) {
        // Forwards to loadResNoPlaceholder.
        loadResNoPlaceholder(context, resId, imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView, int placeholder) {
        // Forwards to loadResWithContext, so the placeholder also covers failure.
        loadResWithContext(context, resId, imageView, placeholder);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        // GIF-only decode with the caller's Context and no placeholder, built without a patch
        // check.
        com.bumptech.glide.Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * Loads tied to the fragment's lifecycle; listener may be null.
     */
    public static void loadWithFragment(androidx.fragment.app.Fragment fragment, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> listener) {
        com.bumptech.glide.Glide.with(fragment).load(url).listener(listener).into(imageView);
    }

    public static void loadForFragment(androidx.fragment.app.Fragment fragment, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> listener) {
        // Forwards to loadWithFragment unchanged.
        loadWithFragment(fragment, url, imageView, listener);
    }

    public static void loadForFragmentWithTarget(androidx.fragment.app.Fragment fragment, String url, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> listener) {
        // Same fragment-scoped request as loadWithFragment, but delivers the Drawable to a
        // caller-supplied Target instead of an ImageView.
        com.bumptech.glide.Glide.with(fragment).load(url).listener(listener).into(target);
    }
}
