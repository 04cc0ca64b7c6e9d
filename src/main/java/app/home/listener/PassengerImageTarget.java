/*
 * GifImageTarget for an ImageView that adds a hot-patch hook to the clear and ready callbacks and
 * otherwise delegates to its parent.
 */
package app.home.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.belralor.booking.home.fragment.MainPassengerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.GifImageTarget;

public class PassengerImageTarget extends GifImageTarget {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MainPassengerFragment fragment;

    public PassengerImageTarget(MainPassengerFragment fragment, ImageView view) {
        // Binds the target to the ImageView that Glide draws into.
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // A patched version returns here and super.onLoadCleared is never called.
        if (PatchProxy.proxy(new Object[]{placeholder}, this, changeQuickRedirect, false, 15223, new Class[]{Drawable.class}, Void.TYPE).isSupported)
            return;
        // Delegating keeps the parent's handling of the placeholder when a load is cleared.
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // As in onLoadCleared, a supported patch replaces the whole call, so GifImageTarget never
        // receives the resource.
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 15222, new Class[]{Drawable.class, Transition.class}, Void.TYPE).isSupported)
            return;
        super.onResourceReady(resource, transition);
    }

}
