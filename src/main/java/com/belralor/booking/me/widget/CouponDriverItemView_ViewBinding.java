/*
 * Connects the seven view fields of a CouponDriverItemView to the child views with matching ids
 * under a source view, and later clears them. Construction does all lookups at once; unbind nulls
 * the same fields and can succeed only once per binding.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.widget.CornerTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CouponDriverItemView_ViewBinding implements Unbinder {

    /**
     * Read by PatchProxy in unbind: when an installed patch reports the call as supported, unbind
     * returns at once and leaves every field bound.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public CouponDriverItemView target;

    @UiThread
    public CouponDriverItemView_ViewBinding(CouponDriverItemView target) {
        // With no separate source, the view looks up its own children.
        this(target, target);
    }

    @UiThread
    public CouponDriverItemView_ViewBinding(CouponDriverItemView target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife's Utils throws if the id is absent or the view is
        // not of the given class, and the quoted text names the field in that error.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.expire = Utils.findRequiredViewAsType(source, R.id.expire, "field 'expire'", CornerTextView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        target.disDes = Utils.findRequiredViewAsType(source, R.id.dis_des, "field 'disDes'", TextView.class);
        target.disMoney = Utils.findRequiredViewAsType(source, R.id.dis_money, "field 'disMoney'", CommonPriceTextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21666, new Class[0], Void.TYPE).isSupported) return;
        CouponDriverItemView target = this.target;
        // Because this.target is nulled before the fields are cleared, a second unbind call always
        // reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.name = null;
        target.expire = null;
        target.des = null;
        target.disDes = null;
        target.disMoney = null;
        target.type = null;
    }
}
