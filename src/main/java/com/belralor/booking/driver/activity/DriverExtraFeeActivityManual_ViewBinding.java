/*
 * Binds the extra-fee screen's views to fields of DriverExtraFeeActivityManual and routes clicks
 * from six of them to the activity's single onClick method. The constructor looks up each view by
 * id under a source view, casts it to the field's type and stores it on the activity. For each
 * clickable view it also keeps the untyped View in a field of its own, so that unbind can detach
 * the listener later. Every click is reported to CydeZaHelp before the activity handles it. unbind
 * may run only once; it clears the activity's fields and then removes the listeners.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.ItemExtraFeeListView;

public class DriverExtraFeeActivityManual_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; after that it is null, and unbind uses the null to
   * detect a second call.
   */
  public DriverExtraFeeActivityManual activity;

  /**
   * This and the five fields below keep the raw clicked views, so that unbind can still reach them
   * after it has nulled the activity's typed fields.
   */
  public View btnSubmitView;

  public View recallBtnView;

  public View ivBackView;

  public View imgMoreView;

  public View extraFeeRuleView;

  public View kefuView;

  @UiThread
  public DriverExtraFeeActivityManual_ViewBinding(DriverExtraFeeActivityManual target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverExtraFeeActivityManual_ViewBinding(final DriverExtraFeeActivityManual target,
      View source) {
    this.activity = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.page_title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'page_title'", TextView.class);
    // The view is looked up once and then cast, so the same object ends up in the activity's typed
    // field and in btnSubmitView.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    btnSubmitView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks instead of sending each of
    // them on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tracking runs before the activity's handler, so the click is recorded even if onClick
        // throws.
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    // All six clickable views call the same target.onClick, which must tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.recall_btn, "field 'recall_btn' and method 'onClick'");
    target.recall_btn = Utils.castView(view, R.id.recall_btn, "field 'recall_btn'", TextView.class);
    recallBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'img_more' and method 'onClick'");
    target.img_more = Utils.castView(view, R.id.img_more, "field 'img_more'", ImageView.class);
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExtraFeeRule, "field 'tvExtraFeeRule' and method 'onClick'");
    target.tvExtraFeeRule = Utils.castView(view, R.id.tvExtraFeeRule, "field 'tvExtraFeeRule'", TextView.class);
    extraFeeRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kefu, "field 'tv_kefu' and method 'onClick'");
    target.tv_kefu = Utils.castView(view, R.id.tv_kefu, "field 'tv_kefu'", TextView.class);
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    // The remaining views get no listener, so unbind only has to null them.
    target.tv_contact_desc = Utils.findRequiredViewAsType(source, R.id.tv_contact_desc, "field 'tv_contact_desc'", TextView.class);
    target.ll_pre_pay_highway_fee_tip = Utils.findRequiredViewAsType(source, R.id.ll_pre_pay_highway_fee_tip, "field 'll_pre_pay_highway_fee_tip'", ViewGroup.class);
    target.tv_pre_pay_highway_fee_tip_line1 = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_highway_fee_tip_line1, "field 'tv_pre_pay_highway_fee_tip_line1'", TextView.class);
    // Required lookups fail when a view is missing, so arrayFilteringNull has no null to drop
    // here; the array always holds passenger1, passenger2 and passenger3, in that order.
    target.passengersView = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.passenger1, "field 'passengersView'", ItemExtraFeeListView.class), Utils.findRequiredViewAsType(source, R.id.passenger2, "field 'passengersView'", ItemExtraFeeListView.class), Utils.findRequiredViewAsType(source, R.id.passenger3, "field 'passengersView'", ItemExtraFeeListView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverExtraFeeActivityManual target = this.activity;
    // A second unbind call fails here instead of detaching listeners from views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped first, so the binding no longer holds on to the activity.
    this.activity = null;

    target.rootView = null;
    target.page_title = null;
    target.btn_submit = null;
    target.recall_btn = null;
    target.iv_back = null;
    target.img_more = null;
    target.tvExtraFeeRule = null;
    target.tv_kefu = null;
    target.tv_contact_desc = null;
    target.ll_pre_pay_highway_fee_tip = null;
    target.tv_pre_pay_highway_fee_tip_line1 = null;
    target.passengersView = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    recallBtnView.setOnClickListener(null);
    recallBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    extraFeeRuleView.setOnClickListener(null);
    extraFeeRuleView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
  }
}
