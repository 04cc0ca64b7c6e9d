/*
 * Binds the views of HomeDriverCarServiceNewFragment's layout to the fragment's fields, then
 * clears them again. The constructor looks up each of nine ids in the given root view and assigns
 * each result to its field. unbind later sets the same fields to null and drops the target, so the
 * fragment keeps no views after unbinding. Calls must come in order: construct once per inflated
 * view, then unbind once.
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

public class HomeDriverCarServiceNewFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; null is what marks the bindings as
     * cleared.
     */
    public HomeDriverCarServiceNewFragment target;

    /**
     * Each lookup throws if the root view has no view with the id, or if that view is not of the
     * requested class. A layout missing any of these ids fails here at bind time, not later on
     * first use. multiRecycleView is filled from the id recycleView_multi_ad, whose name differs
     * from the field's.
     */
    @UiThread
    public HomeDriverCarServiceNewFragment_ViewBinding(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment, View view) {
        this.target = homeDriverCarServiceNewFragment;
        homeDriverCarServiceNewFragment.rl_viewpager_parent = Utils.findRequiredViewAsType(view, R.id.rl_viewpager_parent, "field 'rl_viewpager_parent'", RelativeLayout.class);
        homeDriverCarServiceNewFragment.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        homeDriverCarServiceNewFragment.ll_line_select = Utils.findRequiredViewAsType(view, R.id.ll_line_select, "field 'll_line_select'", LinearLayout.class);
        homeDriverCarServiceNewFragment.recyclerView_ad_list = Utils.findRequiredViewAsType(view, R.id.recyclerView_ad_list, "field 'recyclerView_ad_list'", RecyclerView.class);
        homeDriverCarServiceNewFragment.rl_car_service_rollView = Utils.findRequiredViewAsType(view, R.id.rl_car_service_rollView, "field 'rl_car_service_rollView'", ViewGroup.class);
        homeDriverCarServiceNewFragment.car_service_rollView = Utils.findRequiredViewAsType(view, R.id.car_service_rollView, "field 'car_service_rollView'", RollView.class);
        homeDriverCarServiceNewFragment.iv_empty = Utils.findRequiredViewAsType(view, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        homeDriverCarServiceNewFragment.multiRecycleView = Utils.findRequiredViewAsType(view, R.id.recycleView_multi_ad, "field 'multiRecycleView'", RecyclerView.class);
        homeDriverCarServiceNewFragment.llContent = Utils.findRequiredViewAsType(view, R.id.llContent, "field 'llContent'", LinearLayout.class);
    }

    /**
     * The target is read into a local so it can be tested and cleared in one step. A second call
     * finds it null and throws IllegalStateException instead of returning quietly.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment = this.target;
        if (homeDriverCarServiceNewFragment != null) {
            this.target = null;
            homeDriverCarServiceNewFragment.rl_viewpager_parent = null;
            homeDriverCarServiceNewFragment.viewPager = null;
            homeDriverCarServiceNewFragment.ll_line_select = null;
            homeDriverCarServiceNewFragment.recyclerView_ad_list = null;
            homeDriverCarServiceNewFragment.rl_car_service_rollView = null;
            homeDriverCarServiceNewFragment.car_service_rollView = null;
            homeDriverCarServiceNewFragment.iv_empty = null;
            homeDriverCarServiceNewFragment.multiRecycleView = null;
            homeDriverCarServiceNewFragment.llContent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
