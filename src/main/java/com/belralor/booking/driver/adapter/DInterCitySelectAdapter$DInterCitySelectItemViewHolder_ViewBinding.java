/*
 * Binds and releases the city-name TextView of a DInterCitySelectAdapter item holder. The
 * constructor looks the view up in the inflated item layout and stores it on the holder. unbind
 * clears both the holder reference and that field.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DInterCitySelectAdapter$DInterCitySelectItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DInterCitySelectAdapter.DInterCitySelectItemViewHolder target;

    @UiThread
    public DInterCitySelectAdapter$DInterCitySelectItemViewHolder_ViewBinding(DInterCitySelectAdapter.DInterCitySelectItemViewHolder target, View source) {
        this.target = target;

        // Fails at bind time if the layout has no tv_city_name view or that view is not a
        // TextView.
        target.tv_city_name = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tv_city_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DInterCitySelectAdapter.DInterCitySelectItemViewHolder target = this.target;
        // Unbinding works only once: target is nulled below, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_city_name = null;

    }
}
