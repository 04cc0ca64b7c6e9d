/*
 * Binds TaxiOrderBaseFragment's views with ButterKnife. The constructor finds each required view
 * by id in source, casts it to its field's type and stores it on the target. Four views also get
 * debouncing click listeners that call CydeZaHelp.a and then target.onViewClick. unbind nulls
 * every field and listener, and a second call throws.
 */
package com.belralor.booking.taxi.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.belralor.booking.widget.PublicPageGradientColorBackground;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.belralor.booking.widget.SlideUpView;

public class TaxiOrderBaseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public TaxiOrderBaseFragment target;

  /**
   * The four clickable views are kept here so that unbind can detach their listeners.
   */
  public View overViewView;

  public View refuseComplaintView;

  public View backView;

  public View upView;

  @UiThread
  public TaxiOrderBaseFragment_ViewBinding(final TaxiOrderBaseFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when the id is missing, and the quoted text
    // names the field in that error.
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", CoordinatorLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", NestedScrollView.class);
    target.ll_collapsed = Utils.findRequiredViewAsType(source, R.id.ll_collapsed, "field 'll_collapsed'", LinearLayout.class);
    target.ll_expanded = Utils.findRequiredViewAsType(source, R.id.ll_expanded, "field 'll_expanded'", LinearLayout.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.iv_content_head = Utils.findRequiredViewAsType(source, R.id.iv_content_head, "field 'iv_content_head'", PublicPageAndCardGradientColorBackground.class);
    target.iv_content_head_expanded = Utils.findRequiredViewAsType(source, R.id.iv_content_head_expanded, "field 'iv_content_head_expanded'", PublicPageGradientColorBackground.class);
    target.llCardTop = Utils.findRequiredViewAsType(source, R.id.llCardTop, "field 'llCardTop'", ViewGroup.class);
    // Reused for each clickable view, since its value is kept in the matching field above before
    // the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.ivOverView, "field 'ivOverView' and method 'onViewClick'");
    target.ivOverView = Utils.castView(view, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
    overViewView = view;
    // The debouncing listener drops rapid repeat clicks. CydeZaHelp.a receives the view before the
    // fragment's handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    // These three are bound as plain View, without a cast.
    target.llBt = Utils.findRequiredView(source, R.id.llBt, "field 'llBt'");
    target.view_blank = Utils.findRequiredView(source, R.id.view_blank, "field 'view_blank'");
    target.view_high_color = Utils.findRequiredView(source, R.id.view_high_color, "field 'view_high_color'");
    target.rideAdCloseNewView = Utils.findRequiredViewAsType(source, R.id.ad_close_new_view, "field 'rideAdCloseNewView'", RideAdCloseNewView.class);
    target.secureFlagView = Utils.findRequiredViewAsType(source, R.id.secureFlagView, "field 'secureFlagView'", SecureFlagViewPro.class);
    view = Utils.findRequiredView(source, R.id.rl_refuse_complaint, "field 'rl_refuse_complaint' and method 'onViewClick'");
    target.rl_refuse_complaint = Utils.castView(view, R.id.rl_refuse_complaint, "field 'rl_refuse_complaint'", RelativeLayout.class);
    refuseComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUp, "field 'ivUp' and method 'onViewClick'");
    target.ivUp = Utils.castView(view, R.id.ivUp, "field 'ivUp'", ImageView.class);
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    target.slide_up = Utils.findRequiredViewAsType(source, R.id.slide_up, "field 'slide_up'", SlideUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderBaseFragment target = this.target;
    // Any override of unbind must call this one, as @CallSuper requires, and calling it twice is
    // rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call fails at the check above.
    this.target = null;

    target.cl_root = null;
    target.container = null;
    target.ll_collapsed = null;
    target.ll_expanded = null;
    target.fl_container = null;
    target.iv_content_head = null;
    target.iv_content_head_expanded = null;
    target.llCardTop = null;
    target.ivOverView = null;
    target.llBt = null;
    target.view_blank = null;
    target.view_high_color = null;
    target.rideAdCloseNewView = null;
    target.secureFlagView = null;
    target.rl_refuse_complaint = null;
    target.iv_back = null;
    target.cl_bottom = null;
    target.ivBack = null;
    target.ivUp = null;
    target.slide_up = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture the
    // target fragment.
    overViewView.setOnClickListener(null);
    overViewView = null;
    refuseComplaintView.setOnClickListener(null);
    refuseComplaintView = null;
    backView.setOnClickListener(null);
    backView = null;
    upView.setOnClickListener(null);
    upView = null;
  }
}
