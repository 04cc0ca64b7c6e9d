/*
 * Adapts Glide to the UnicornImageLoader interface, so images load asynchronously as bitmaps. The
 * constructor keeps the application context, so each Glide request follows the application's
 * lifecycle rather than a screen's. loadImage starts a request into a CustomTarget that reports
 * success or failure to the listener, while loadImageSync returns null for every call.
 */
package app.device2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class UnicornImageLoaderImpl implements UnicornImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the application context taken in the constructor, never the caller's own context.
     */
    public Context context;

    public UnicornImageLoaderImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronous loading always yields null; callers get images only through loadImage.
     */
    @Override
    @Nullable
    public Bitmap loadImageSync(String url, int width, int height) {
        return null;
    }

    /**
     * Non-positive sizes become Integer.MIN_VALUE, which equals Glide's Target.SIZE_ORIGINAL, so
     * that side keeps its original size; for example, width 0 and height 200 load at original
     * width and height 200.
     */
    @Override
    public void loadImage(String url, int width, int height, ImageLoaderListener imageLoaderListener) {
        Object[] args = {url, new Integer(width), new Integer(height), imageLoaderListener};
        Class[] paramTypes = new Class[4];
        paramTypes[0] = String.class;
        paramTypes[1] = Integer.TYPE;
        paramTypes[2] = Integer.TYPE;
        paramTypes[3] = ImageLoaderListener.class;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 34726, paramTypes, Void.TYPE);
        if (!proxy.isSupported) {
            if (width <= 0) {
                width = Integer.MIN_VALUE;
            }
            if (height <= 0) {
                height = Integer.MIN_VALUE;
            }
            final ImageLoaderListener listener = imageLoaderListener;
            // A new target is created for each call and captures listener and url for its
            // callbacks.
            com.bumptech.glide.Glide.with(this.context).asBitmap().load(url).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(width, height) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 34727, new Class[]{Bitmap.class, com.bumptech.glide.request.transition.Transition.class}, Void.TYPE);
                    // The listener gets the loaded bitmap here, or is told in onLoadFailed when
                    // loading fails. The other two callbacks do nothing.
                    if (!proxy.isSupported && listener != null) {
                        listener.onLoadComplete(bitmap);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {
                }

                @Override
                public void onLoadStarted(@Nullable Drawable drawable) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {
                    // Unlike onResourceReady, this callback is not offered to PatchProxy, and it
                    // puts the url in the exception message.
                    if (listener != null) {
                        listener.onLoadFailed(new Exception("Image load failed: " + url));
                    }
                }
            });
        }
    }
}
