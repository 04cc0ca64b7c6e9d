/*
 * A Glide image target that shows any Drawable and keeps animated GIFs out of sight while the
 * request is stopped: onStop hides the view if a GIF is still running, and onStart shows it again.
 */
package com.belralor.booking.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifAwareImageViewTarget extends ImageViewTarget<Drawable> {

    /**
     * True only between an onStop that hid a running GIF and the next onStart.
     */
    public boolean gifHiddenOnStop;

    public GifAwareImageViewTarget(ImageView view) {
        super(view);
        // Makes the target wait for the view's layout before reporting its size.
        waitForLayout();
    }

    @Override
    public void onStart() {
        if (gifHiddenOnStop) {
            view.setVisibility(View.VISIBLE);
            gifHiddenOnStop = false;
        }
    }

    @Override
    public void onStop() {
        Drawable current = getCurrentDrawable();
        if (current instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) current;
            // A running GIF is hidden while stopped and shown again on start.
            if (gifDrawable.isRunning()) {
                view.setVisibility(View.INVISIBLE);
                gifHiddenOnStop = true;
            }
        }
    }

    @Override
    public void setResource(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
        if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            // Loop count 0 tells Glide to use the loop count stored in the GIF itself.
            gifDrawable.setLoopCount(0);
        }
    }

    @Deprecated
    public GifAwareImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }
}
