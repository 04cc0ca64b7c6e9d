/*
 * Connects a SelectHighwayPayDialog to its inflated layout. The constructor looks up each required
 * view in source and stores it in the dialog's fields. It attaches debounced click listeners to
 * the three payment rows and the confirm row, and all four call the same target.onViewClick, so
 * the dialog must tell them apart by view id. Those four clickable views are also kept here so
 * that unbind can detach their listeners later. Construction is annotated for the UI thread, and
 * unbind may succeed only once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class SelectHighwayPayDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released and makes any further
   * unbind throw.
   */
  public SelectHighwayPayDialog target;

  /**
   * Kept here apart from the dialog's typed field because unbind nulls that field before it
   * removes this view's listener.
   */
  public View viewLlPaySelf;

  public View viewLlPayTogether;

  public View viewLlPayDriver;

  public View viewLlOk;

  @UiThread
  public SelectHighwayPayDialog_ViewBinding(final SelectHighwayPayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description text when the layout lacks the id, so a
    // renamed or removed id fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ll_pay_self, "field 'llPaySelf' and method 'onViewClick'");
    // castView type-checks the found view, so a widget in the layout that is not a RelativeLayout
    // makes binding fail here.
    target.llPaySelf = Utils.castView(view, R.id.ll_pay_self, "field 'llPaySelf'", RelativeLayout.class);
    viewLlPaySelf = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so rapid
    // repeated taps reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_together, "field 'llPayTogether' and method 'onViewClick'");
    target.llPayTogether = Utils.castView(view, R.id.ll_pay_together, "field 'llPayTogether'", RelativeLayout.class);
    viewLlPayTogether = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_driver, "field 'llPayDriver' and method 'onViewClick'");
    target.llPayDriver = Utils.castView(view, R.id.ll_pay_driver, "field 'llPayDriver'", RelativeLayout.class);
    viewLlPayDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    // Display-only views get no listener, so one call both finds and type-checks each of them, and
    // nothing about them is kept for unbind.
    target.tvTitleDriver = Utils.findRequiredViewAsType(source, R.id.tv_title_driver, "field 'tvTitleDriver'", TextView.class);
    target.tvTitleTogether = Utils.findRequiredViewAsType(source, R.id.tv_title_together, "field 'tvTitleTogether'", TextView.class);
    target.tvTitleSelf = Utils.findRequiredViewAsType(source, R.id.tv_title_self, "field 'tvTitleSelf'", TextView.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'buttonOk'", TextView.class);
    target.buttonOkSubtitle = Utils.findRequiredViewAsType(source, R.id.button_ok_subtitle, "field 'buttonOkSubtitle'", TextView.class);
    // The confirm row is typed as a LinearLayout, unlike the three RelativeLayout payment rows,
    // but it shares their click handler.
    view = Utils.findRequiredView(source, R.id.ll_ok, "field 'llOk' and method 'onViewClick'");
    target.llOk = Utils.castView(view, R.id.ll_ok, "field 'llOk'", LinearLayout.class);
    viewLlOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title_self = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_self, "field 'tv_sub_title_self'", TextView.class);
    target.tv_sub_title_together = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_together, "field 'tv_sub_title_together'", TextView.class);
    target.tv_sub_title_driver = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_driver, "field 'tv_sub_title_driver'", TextView.class);
    // The expected type is the androidx.legacy Space, so a framework android.widget.Space in the
    // layout would fail this check.
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.tv_highway_subsidy = Utils.findRequiredViewAsType(source, R.id.tv_highway_subsidy, "field 'tv_highway_subsidy'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.iv_highway_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_highway_top_bg, "field 'iv_highway_top_bg'", ImageView.class);
    // Bound as plain View, so any widget type in the layout is accepted for this one and for
    // margin_view.
    target.view_highway_bottom_bg = Utils.findRequiredView(source, R.id.view_highway_bottom_bg, "field 'view_highway_bottom_bg'");
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.margin_view = Utils.findRequiredView(source, R.id.margin_view, "field 'margin_view'");
    target.tvPropose = Utils.findRequiredViewAsType(source, R.id.propose, "field 'tvPropose'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.stationTips = Utils.findRequiredViewAsType(source, R.id.station_tips, "field 'stationTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectHighwayPayDialog target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog must not touch any bound field, or it will hit a null reference.
    target.llPaySelf = null;
    target.llPayTogether = null;
    target.llPayDriver = null;
    target.tvTitleDriver = null;
    target.tvTitleTogether = null;
    target.tvTitleSelf = null;
    target.buttonOk = null;
    target.buttonOkSubtitle = null;
    target.llOk = null;
    target.tv_title = null;
    target.tv_sub_title_self = null;
    target.tv_sub_title_together = null;
    target.tv_sub_title_driver = null;
    target.space = null;
    target.tv_highway_subsidy = null;
    target.rootView = null;
    target.iv_highway_top_bg = null;
    target.view_highway_bottom_bg = null;
    target.ll_content = null;
    target.margin_view = null;
    target.tvPropose = null;
    target.tvSubTitle = null;
    target.stationTips = null;

    // The anonymous listeners capture target, so removing them drops each view's reference back to
    // the dialog.
    viewLlPaySelf.setOnClickListener(null);
    viewLlPaySelf = null;
    viewLlPayTogether.setOnClickListener(null);
    viewLlPayTogether = null;
    viewLlPayDriver.setOnClickListener(null);
    viewLlPayDriver = null;
    viewLlOk.setOnClickListener(null);
    viewLlOk = null;
  }
}
