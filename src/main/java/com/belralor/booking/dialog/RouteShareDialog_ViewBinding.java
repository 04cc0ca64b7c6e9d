/*
 * ButterKnife binding for the share dialog: the constructor looks up the required background image
 * view in the inflated layout and assigns it to the dialog. unbind clears that field and throws if
 * it runs a second time.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.TouchEventImageView;

public class RouteShareDialog_ViewBinding implements Unbinder {

    /**
     * 夜间出行&城际出行 分享弹窗
     */
    public RouteShareDialog target;

    @UiThread
    public RouteShareDialog_ViewBinding(RouteShareDialog target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a TouchEventImageView;
        // the quoted text names the field in that error.
        target.img_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'img_background'", TouchEventImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouteShareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind call reaches the exception above.
        this.target = null;

        target.img_background = null;
    }
}
