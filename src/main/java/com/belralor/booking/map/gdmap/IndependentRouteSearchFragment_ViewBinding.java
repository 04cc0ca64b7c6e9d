/*
 * Binds views found under a root view into the fields of an IndependentRouteSearchFragment, wires
 * four clickable views to its onViewClicked, and undoes all of it in unbind. The constructor looks
 * up each view by resource id in source and assigns it to a field on the target. For each
 * clickable view it also keeps that view in a field here, so unbind can later remove its listener.
 * Each click goes first to CydeZaHelp.trackViewClick and then to target.onViewClicked with the
 * clicked view, so the fragment must tell the four views apart by the view it receives.
 */
package com.belralor.booking.map.gdmap;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;

public class IndependentRouteSearchFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  public IndependentRouteSearchFragment target;

  /**
   * The views held here exist only so unbind can clear their click listeners; every other bound
   * view is reachable only through the target.
   */
  public View rlThreeView;

  public View btnSubmitView;

  public View rlOneView;

  public View rlTwoView;

  /**
   * Every lookup is required: if an id is missing from source or a view has the wrong type, Butter
   * Knife's Utils throws, naming the field or method in the quoted description. Fields assigned
   * before the failing lookup stay set on the target.
   */
  @UiThread
  public IndependentRouteSearchFragment_ViewBinding(
      final IndependentRouteSearchFragment target, View source) {
    this.target = target;

    target.firstRouteLabel = Utils.findRequiredViewAsType(source, R.id.tv_first_route_label, "field 'firstRouteLabel'", TextView.class);
    target.firstRouteTime = Utils.findRequiredViewAsType(source, R.id.tv_first_route_time, "field 'firstRouteTime'", TextView.class);
    target.firstRouteLength = Utils.findRequiredViewAsType(source, R.id.tv_first_route_length, "field 'firstRouteLength'", TextView.class);
    target.firstRouteTraffic = Utils.findRequiredViewAsType(source, R.id.tv_first_route_traffic_number, "field 'firstRouteTraffic'", TextView.class);
    target.secondRouteLabel = Utils.findRequiredViewAsType(source, R.id.tv_second_route_label, "field 'secondRouteLabel'", TextView.class);
    target.secondRouteTime = Utils.findRequiredViewAsType(source, R.id.tv_second_route_time, "field 'secondRouteTime'", TextView.class);
    target.secondRouteLength = Utils.findRequiredViewAsType(source, R.id.tv_second_route_length, "field 'secondRouteLength'", TextView.class);
    target.secondRouteTraffic = Utils.findRequiredViewAsType(source, R.id.tv_second_route_traffic_number, "field 'secondRouteTraffic'", TextView.class);
    target.thirdRouteLabel = Utils.findRequiredViewAsType(source, R.id.tv_third_route_label, "field 'thirdRouteLabel'", TextView.class);
    target.thirdRouteTime = Utils.findRequiredViewAsType(source, R.id.tv_third_route_time, "field 'thirdRouteTime'", TextView.class);
    target.thirdRouteLength = Utils.findRequiredViewAsType(source, R.id.tv_third_route_length, "field 'thirdRouteLength'", TextView.class);
    target.thirdRouteTraffic = Utils.findRequiredViewAsType(source, R.id.tv_third_route_traffic_number, "field 'thirdRouteTraffic'", TextView.class);
    // rl_three is both stored in llMultiThree and given a listener, so it is fetched untyped first
    // and then cast; the cast throws if the layout does not use a LinearLayout for this id.
    View view = Utils.findRequiredView(source, R.id.rl_three, "field 'llMultiThree' and method 'onViewClicked'");
    target.llMultiThree = Utils.castView(view, R.id.rl_three, "field 'llMultiThree'", LinearLayout.class);
    rlThreeView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tracking runs before the fragment's handler, so the click is recorded even if
        // onViewClicked throws.
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", ConstraintLayout.class);
    target.multiLayout = Utils.findRequiredViewAsType(source, R.id.multi_layout, "field 'multiLayout'", ConstraintLayout.class);
    target.tvSingleDistance = Utils.findRequiredViewAsType(source, R.id.tv_single_distance, "field 'tvSingleDistance'", TextView.class);
    target.tvSingleTime = Utils.findRequiredViewAsType(source, R.id.tv_single_time, "field 'tvSingleTime'", TextView.class);
    target.tvSingleTraffic = Utils.findRequiredViewAsType(source, R.id.tv_single_traffic, "field 'tvSingleTraffic'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", FrameLayout.class);
    target.ivFirstTraffic = Utils.findRequiredViewAsType(source, R.id.iv_first_route_traffic, "field 'ivFirstTraffic'", ImageView.class);
    target.ivSecondTraffic = Utils.findRequiredViewAsType(source, R.id.iv_second_route_traffic, "field 'ivSecondTraffic'", ImageView.class);
    target.ivThirdTraffic = Utils.findRequiredViewAsType(source, R.id.iv_third_route_traffic, "field 'ivThirdTraffic'", ImageView.class);
    target.constraintSubmitBtn = Utils.findRequiredViewAsType(source, R.id.constraint_btn, "field 'constraintSubmitBtn'", ConstraintLayout.class);
    // Same fetch, cast and listener pattern as rl_three, here requiring a LoadingButton.
    view = Utils.findRequiredView(source, R.id.btn_gd_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_gd_submit, "field 'btnSubmit'", LoadingButton.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvFeatureView = Utils.findRequiredViewAsType(source, R.id.tv_feature_time, "field 'tvFeatureView'", TextView.class);
    // rl_one and rl_two are not stored in any field on the target, so the fragment sees them only
    // as the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_one, "method 'onViewClicked'");
    rlOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_two, "method 'onViewClicked'");
    rlTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentRouteSearchFragment target = this.target;
    // target is cleared before anything else, so even if a later step throws, a repeat call still
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view hierarchy, so the views can
    // be collected while the fragment object itself lives on.
    target.firstRouteLabel = null;
    target.firstRouteTime = null;
    target.firstRouteLength = null;
    target.firstRouteTraffic = null;
    target.secondRouteLabel = null;
    target.secondRouteTime = null;
    target.secondRouteLength = null;
    target.secondRouteTraffic = null;
    target.thirdRouteLabel = null;
    target.thirdRouteTime = null;
    target.thirdRouteLength = null;
    target.thirdRouteTraffic = null;
    target.llMultiThree = null;
    target.singleLayout = null;
    target.multiLayout = null;
    target.tvSingleDistance = null;
    target.tvSingleTime = null;
    target.tvSingleTraffic = null;
    target.llBottom = null;
    target.ivFirstTraffic = null;
    target.ivSecondTraffic = null;
    target.ivThirdTraffic = null;
    target.constraintSubmitBtn = null;
    target.btnSubmit = null;
    target.tvFeatureView = null;

    // The anonymous listeners capture the target, so until they are removed a click would still
    // call onViewClicked on the fragment even though its fields are already null.
    rlThreeView.setOnClickListener(null);
    rlThreeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    rlOneView.setOnClickListener(null);
    rlOneView = null;
    rlTwoView.setOnClickListener(null);
    rlTwoView = null;
  }
}
