/*
 * Binds the views of a completed-order info fragment to that fragment's fields and later releases
 * them. The constructor looks up each view in the source view by resource id, checks its class and
 * stores it on the fragment. unbind then drops the fragment reference and nulls every one of those
 * fields. A second unbind finds no fragment and throws, unless the patch check returns first.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverTopTitle;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.widget.NoFocusNestedScrollView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DOrderCompleteInfoFragment_ViewBinding implements Unbinder {

    /**
     * Shared by all instances and passed to PatchProxy, so unbind can be redirected before its own
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DOrderCompleteInfoFragment target;

    @UiThread
    public DOrderCompleteInfoFragment_ViewBinding(DOrderCompleteInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view has another
        // class. The quoted field name goes into that error message.
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", MonitorMeasureFrameLayout.class);

        target.clCard = Utils.findRequiredViewAsType(source, R.id.clCard, "field 'clCard'", CoordinatorLayout.class);

        target.flCard = Utils.findRequiredViewAsType(source, R.id.flCard, "field 'flCard'", NoFocusNestedScrollView.class);

        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);

        target.topTitleView = Utils.findRequiredViewAsType(source, R.id.topTitleView, "field 'topTitleView'", DriverTopTitle.class);

        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", ViewGroup.class);

        target.llBottomBg = Utils.findRequiredViewAsType(source, R.id.llBottomBg, "field 'llBottomBg'", ViewGroup.class);

        target.flBack = Utils.findRequiredViewAsType(source, R.id.flBack, "field 'flBack'", ViewGroup.class);

        target.bgGradient = Utils.findRequiredViewAsType(source, R.id.bgGradient, "field 'bgGradient'", PublicPageAndCardGradientColorBackground.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the proxy reports the call as supported, unbind returns at once and none of the
        // fields below are cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DOrderCompleteInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a repeated unbind hits the null check
        // above instead of clearing again.
        this.target = null;

        // From here on, code that reads these fragment fields gets null instead of the views bound
        // in the constructor.
        target.flRoot = null;
        target.clCard = null;
        target.flCard = null;
        target.recycleView = null;
        target.topTitleView = null;
        target.llBottom = null;
        target.llBottomBg = null;
        target.flBack = null;
        target.bgGradient = null;
    }
}
