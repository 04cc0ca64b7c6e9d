/*
 * A Glide ImageView target for drawables that may be animated GIFs. setResource shows the drawable
 * and sets a GIF to its intrinsic loop count. When the request stops, onStop hides the view if a
 * GIF is still running and records that in wasHidden; onStart shows the view again only when
 * onStop was the one that hid it.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GifImageTarget  extends com.bumptech.glide.request.target.ImageViewTarget<Drawable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by onStop, so onStart undoes its own hiding without revealing a view that other
     * code hid.
     */
    private boolean wasHidden = false;

    public GifImageTarget(ImageView imageView) {
        super(imageView);
        // Makes Glide wait for a layout pass before it reads the view's size, instead of using the
        // current dimensions.
        waitForLayout();
    }

    /**
     * Unlike the other constructor, this one does not call waitForLayout().
     */
    @Deprecated
    public GifImageTarget(ImageView imageView, boolean eventualDrawableSizeAvailable) {
        super(imageView, eventualDrawableSizeAvailable);
    }

    @Override
    public void setResource(@Nullable Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 1298, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 1298, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        view.setImageDrawable(drawable);

        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(0);
        }
    }

    /**
     * Neither lifecycle override calls super, so ImageViewTarget's own start and stop of the
     * animation does not happen here; only the view's visibility changes.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE);
            return;
        }
        if (wasHidden) {
            view.setVisibility(View.VISIBLE);
            wasHidden = false;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Void.TYPE);
            return;
        }
        // 停止时若 GIF 仍在播放则隐藏视图
        Drawable drawable = getCurrentDrawable(); // 取出 Glide绑定的 Drawable
        if (drawable instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) drawable;
            if (gif.isRunning()) {
                view.setVisibility(View.INVISIBLE); // 隐藏
                wasHidden = true;                 // 标记为隐藏过
            }
        }
    }
}
