/*
 * Binds the views of a taxi order screen into TaxiOrderActivity's fields and wires two empty-state
 * click targets, following ButterKnife's Unbinder contract. The constructor looks up each required
 * view by id under the source view. If a view is missing or of the wrong class, it fails with a
 * message naming the field. The two click views are kept so that unbind can detach their
 * listeners. Call unbind at most once after construction: it nulls every bound field on the
 * activity, clears both listeners and drops the activity reference.
 */
package com.belralor.booking.taxi.activity;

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
import com.belralor.booking.home.widget.ScreenShotView;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import com.belralor.booking.widget.JDAdView;

public class TaxiOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields. It becomes null after the first unbind,
   * which is how a second call is detected.
   */
  private TaxiOrderActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor, since no activity field
   * points at this view.
   */
  private View emptyRetryView;
  private View emptyBackView;

  @UiThread
  public TaxiOrderActivity_ViewBinding(TaxiOrderActivity target) {
    // Searches from the window's decor view, so any id in the activity's whole layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxiOrderActivity_ViewBinding(final TaxiOrderActivity activity, View source) {
    this.target = activity;

    // Each lookup throws if the id is absent or the view is not the stated class. The quoted
    // string names the field in that error.
    activity.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    activity.fl_order_detail = Utils.findRequiredViewAsType(source, R.id.fl_order_detail, "field 'fl_order_detail'", FrameLayout.class);
    activity.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    activity.flTouchContainer = Utils.findRequiredViewAsType(source, R.id.fl_touch_container, "field 'flTouchContainer'", FrameLayout.class);
    activity.fl_cover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'fl_cover'", FrameLayout.class);
    activity.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    activity.cl_radar_bg = Utils.findRequiredViewAsType(source, R.id.cl_radar_bg, "field 'cl_radar_bg'", ConstraintLayout.class);
    activity.tv_radar_time = Utils.findRequiredViewAsType(source, R.id.tv_radar_time, "field 'tv_radar_time'", TextView.class);
    activity.taxi_order_title_pay = Utils.findRequiredViewAsType(source, R.id.taxi_order_title_pay, "field 'taxi_order_title_pay'", TaxiOrderTitleItem.class);
    activity.jdAdView = Utils.findRequiredViewAsType(source, R.id.jdAdView, "field 'jdAdView'", JDAdView.class);
    activity.tv_detail_company_pay_error = Utils.findRequiredViewAsType(source, R.id.tv_detail_company_pay_error, "field 'tv_detail_company_pay_error'", TextView.class);
    activity.ivMapLoading = Utils.findRequiredViewAsType(source, R.id.iv_map_loading, "field 'ivMapLoading'", ImageView.class);
    activity.submitScreenShot = Utils.findRequiredViewAsType(source, R.id.submitScreenShot, "field 'submitScreenShot'", ScreenShotView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_empty_retry, "method 'onViewClicked'");
    emptyRetryView = view;
    // ButterKnife's debouncing listener suppresses repeat clicks that arrive before it re-enables,
    // so a quick double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        // Both the retry and back views route to the same activity handler, which tells them apart
        // by the view passed in.
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_empty_Back, "method 'onViewClicked'");
    emptyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderActivity target = this.target;
    // Guards against a second unbind, because after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_root = null;
    target.fl_order_detail = null;
    target.ll_empty = null;
    target.flTouchContainer = null;
    target.fl_cover = null;
    target.iv_background = null;
    target.cl_radar_bg = null;
    target.tv_radar_time = null;
    target.taxi_order_title_pay = null;
    target.jdAdView = null;
    target.tv_detail_company_pay_error = null;
    target.ivMapLoading = null;
    target.submitScreenShot = null;

    // Listener removal relies on the views stored in the constructor.
    emptyRetryView.setOnClickListener(null);
    emptyRetryView = null;
    emptyBackView.setOnClickListener(null);
    emptyBackView = null;
  }
}
