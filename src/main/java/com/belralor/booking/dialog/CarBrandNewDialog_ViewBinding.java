/*
 * Fills the dialog's image, title and flex-layout fields from the inflated view by id. The lookup
 * fails if a view is missing or has the wrong type. unbind later clears the same three fields and
 * drops the target reference.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CarBrandNewDialog_ViewBinding implements Unbinder {


    public CarBrandNewDialog target;

    @UiThread
    public CarBrandNewDialog_ViewBinding(CarBrandNewDialog target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE).isSupported) {
        return;
    }
        CarBrandNewDialog target = this.target;
        // The target is set to null just below, so a second unbind call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.flexboxLayout = null;

    }


    /**
     * A static hook that is passed to the proxy call at the start of unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
