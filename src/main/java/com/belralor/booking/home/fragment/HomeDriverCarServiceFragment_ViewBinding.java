/*
 * Binds views from HomeDriverCarServiceFragment's layout to that fragment's fields and later
 * clears them. The constructor looks up each id in source with a type check and assigns the result
 * to the target. unbind nulls the same eight fields and drops target, so it may run only once
 * after construction, and a second call throws.
 */
package com.belralor.booking.home.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeDriverCarServiceFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
   public HomeDriverCarServiceFragment target;

    @UiThread
    public HomeDriverCarServiceFragment_ViewBinding(HomeDriverCarServiceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type, and
        // the quoted string names the field in that error.
        target.rl_viewpager_parent = Utils.findRequiredViewAsType(source, R.id.rl_viewpager_parent, "field 'rl_viewpager_parent'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.ll_line_select = Utils.findRequiredViewAsType(source, R.id.ll_line_select, "field 'll_line_select'", LinearLayout.class);
        target.recyclerView_ad_list = Utils.findRequiredViewAsType(source, R.id.recyclerView_ad_list, "field 'recyclerView_ad_list'", RecyclerView.class);
        // This view is bound only as a ViewGroup, so the target field's declared type must accept
        // a ViewGroup.
        target.rl_car_service_rollView = Utils.findRequiredViewAsType(source, R.id.rl_car_service_rollView, "field 'rl_car_service_rollView'", ViewGroup.class);
        target.car_service_rollView = Utils.findRequiredViewAsType(source, R.id.car_service_rollView, "field 'car_service_rollView'", RollView.class);
        target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        // The field name differs from the id recycleView_multi_ad; both the field and the id must
        // stay in step with the layout.
        target.multiRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView_multi_ad, "field 'multiRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A patched unbind returns before clearing anything, and target stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14921, new Class[0], Void.TYPE).isSupported) { return;}
        HomeDriverCarServiceFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind reaches this check and throws
        // instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the fragment's references to these views; this list must match the fields bound in
        // the constructor.
        target.rl_viewpager_parent = null;
        target.viewPager = null;
        target.ll_line_select = null;
        target.recyclerView_ad_list = null;
        target.rl_car_service_rollView = null;
        target.car_service_rollView = null;
        target.iv_empty = null;
        target.multiRecycleView = null;
    }
}
