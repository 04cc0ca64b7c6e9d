/*
 * Binding helper that ButterKnife uses to assign the item's RecyclerView from a source view and to
 * clear it again. The constructor looks the view up by id and fails if it is absent or not a
 * RecyclerView. unbind then releases the reference once.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaxiOrderMiddleAdsItem_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaxiOrderMiddleAdsItem target;

    @UiThread
    public TaxiOrderMiddleAdsItem_ViewBinding(TaxiOrderMiddleAdsItem target) {
        // Uses the target itself as the source, so the lookup searches the item's own inflated
        // children.
        this(target, target);
    }

    @UiThread
    public TaxiOrderMiddleAdsItem_ViewBinding(TaxiOrderMiddleAdsItem target, View source) {
        this.target = target;

        target.recyclerView_ad_list = Utils.findRequiredViewAsType(source, R.id.recyclerView_ad_list, "field 'recyclerView_ad_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaxiOrderMiddleAdsItem target = this.target;
        // Because target is cleared just after this check, a second unbind throws here instead of
        // repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView_ad_list = null;
    }
}
