/*
 * Glide listener that resizes and reveals the icon of a NewPassengerSubmitInfoView once its image
 * has loaded. The icon is scaled to 20dp tall, keeping the drawable's aspect ratio. It is then
 * placed up and to the left of the point held in offsets, and the placeholder view is hidden. Both
 * callbacks return false, so Glide still delivers the resource or the failure to its target as
 * usual.
 */
package app.passenger.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.ScreenUtil;

public class PassengerSubmitIconListener implements RequestListener<Drawable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NewPassengerSubmitInfoView iconView;
    /**
     * Pixel point the icon is anchored to, with index 0 as x and index 1 as y; it needs at least
     * two entries.
     */
    public final int[] offsets;

    public PassengerSubmitIconListener(NewPassengerSubmitInfoView iconView, int[] offsets) {
        this.iconView = iconView;
        this.offsets = offsets;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable, obj, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28499, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (drawable == null) {
            return false;
        }
        // Skips the layout work when the icon view is missing or detached from the window, for
        // example when the screen closed before the load finished.
        if (NewPassengerSubmitInfoView.getIconImageView(iconView) != null && NewPassengerSubmitInfoView.getIconImageView(iconView).isAttachedToWindow()) {
            int intrinsicWidth = drawable.getIntrinsicWidth(), intrinsicHeight = drawable.getIntrinsicHeight();
            int dpToPx20 = ScreenUtil.dpToPx(20f);
            // The width keeps the drawable's aspect ratio at a 20dp height: a 60x30 drawable at
            // density 3 gives a height of 60px and a width of 60*60/30 = 120px.
            int iconWidth = (int) ((intrinsicWidth * 1.0f * dpToPx20) / intrinsicHeight);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) NewPassengerSubmitInfoView.getIconImageView(iconView).getLayoutParams();
            if (layoutParams == null) return false;
            layoutParams.width = iconWidth;
            layoutParams.height = dpToPx20;
            NewPassengerSubmitInfoView.getIconImageView(iconView).setLayoutParams(layoutParams);
            // The icon's right edge ends 6dp past offsets[0] and its bottom edge 6dp above
            // offsets[1]. With offsets (500, 300), a 120x60 icon and density 3, left is 398 and
            // top is 222.
            layoutParams.leftMargin = offsets[0] - iconWidth + ScreenUtil.dpToPx(6f);
            layoutParams.topMargin = offsets[1] - dpToPx20 - ScreenUtil.dpToPx(6f);
            NewPassengerSubmitInfoView.getPlaceholderView(iconView).setVisibility(View.INVISIBLE);
            NewPassengerSubmitInfoView.getIconImageView(iconView).setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
