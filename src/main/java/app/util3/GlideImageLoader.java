/*
 * Adapts Glide to the UnicornImageLoader interface. loadImage starts an asynchronous bitmap
 * request and passes either the decoded bitmap or a failure to the given listener. loadImageSync
 * returns null without loading anything. Every request is started with the application context
 * stored by the constructor.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    public Context appContext;

    public GlideImageLoader(Context context) {
        // Glide requests started with the application context follow the application's lifecycle,
        // not that of the activity or view that asked for the image.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
        // Non-positive sizes become Target.SIZE_ORIGINAL, because CustomTarget accepts only
        // positive sizes or that constant. For example, width 0 and height 200 asks Glide for the
        // original width and a height of 200.
        if(width <= 0) {
            width = Target.SIZE_ORIGINAL;
        }
        if(height <= 0) {
            height = Target.SIZE_ORIGINAL;
        }

        // The listener may be null; the callbacks then do nothing.
        Glide.with(appContext).asBitmap().load(uri).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                if(listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            // Failures are passed on to the listener; starts and clears are not.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if(listener != null) {
                    listener.onLoadFailed(new Exception("Image load failed: " + uri));
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {

            }
        });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int downsampleTargetSize, int downsampleMinSize) {
        return null;
    }
}
