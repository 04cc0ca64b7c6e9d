/*
 * Binds and unbinds the four views of NewHomeBannerView by id. The constructor assigns each field
 * from the source view, and unbind nulls them along with the target, so a second unbind throws.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewHomeBannerView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NewHomeBannerView target;

    @UiThread
    public NewHomeBannerView_ViewBinding(NewHomeBannerView target) {
        // Uses the banner view itself as the root in which the ids are looked up.
        this(target, target);
    }

    @UiThread
    public NewHomeBannerView_ViewBinding(NewHomeBannerView target, View source) {
        this.target = target;

        // The required lookups fail if a view is missing or has the wrong type, naming the field
        // in the message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
        target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewHomeBannerView target = this.target;
        if (target == null) {
            // Guards against unbinding twice, since target is cleared below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.llDotContainer = null;
        target.placeholder = null;
        target.line = null;
    }
}
