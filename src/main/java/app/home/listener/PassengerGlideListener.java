/*
 * Glide request listener that marks the fragment's tab list view and scroll tab view as
 * image-loaded once an image is ready.
 */
package app.home.listener;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belralor.booking.home.fragment.MainPassengerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PassengerGlideListener implements RequestListener<Drawable> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both tab views are read from this fragment when the callback fires, so they must already be
     * set by then.
     */
    public final MainPassengerFragment fragment;

    public PassengerGlideListener(MainPassengerFragment mainTabFragment) {
        this.fragment = mainTabFragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide and the target; the loaded flags stay
        // as they were.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the patch proxy's argument array.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15224, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        fragment.index_tab_list_view.setImageLoaded(true);
        fragment.indexScrollTabView.setImageLoaded(true);
        // Returning false lets Glide still hand the drawable to the target; returning true would
        // stop it from being shown.
        return false;
    }
}
