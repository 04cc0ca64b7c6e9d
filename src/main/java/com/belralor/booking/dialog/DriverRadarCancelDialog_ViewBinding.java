/*
 * Connects a DriverRadarCancelDialog to the views of an inflated layout. The constructor looks up
 * each required view by id and stores it in the dialog's fields. It gives six of those views
 * debounced click listeners, and each listener calls CydeZaHelp.a and then the dialog's single
 * Onclick method. Those six views are also kept in this binding's own fields so that unbind can
 * detach their listeners. unbind clears the dialog's view fields and the listeners, and a second
 * call throws.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.view.ViewGroup;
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

public class DriverRadarCancelDialog_ViewBinding implements Unbinder {
  public DriverRadarCancelDialog target;

  /**
   * Each view* field holds a view that received a click listener and is kept only so unbind can
   * remove it; for tvEndPointList and tv_msg_box these are the only references, since the dialog
   * has no field for them.
   */
  public View viewAlterOrder;

  public View viewCancelOrder;

  public View viewMsgBox;

  public View viewNotify;

  public View viewEndPointList;

  public View viewTravelSecurity;

  @UiThread
  public DriverRadarCancelDialog_ViewBinding(final DriverRadarCancelDialog target, View source) {
    // The target is kept so unbind can null its fields; unbind sets it back to null to mark the
    // binding as cleared.
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception instead of returning null when the id is
    // missing from source or the view has another type, so every field set here is non-null after
    // construction.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_msg_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_msg_red_dot, "field 'iv_msg_red_dot'", ImageView.class);
    target.tv_msg_num_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_num_count, "field 'tv_msg_num_count'", TextView.class);
    target.tv_end_num_count = Utils.findRequiredViewAsType(source, R.id.tv_end_num_count, "field 'tv_end_num_count'", TextView.class);
    target.iv_notify = Utils.findRequiredViewAsType(source, R.id.iv_notify, "field 'iv_notify'", ImageView.class);
    target.flMsgBox = Utils.findRequiredViewAsType(source, R.id.fl_msg_box, "field 'flMsgBox'", ViewGroup.class);
    // The description names both the field and the method, so a missing tvAlterOrder view reports
    // both uses; the local view variable is reused for each clickable view below.
    view = Utils.findRequiredView(source, R.id.tvAlterOrder, "field 'tvAlterOrder' and method 'Onclick'");
    target.tvAlterOrder = Utils.castView(view, R.id.tvAlterOrder, "field 'tvAlterOrder'", TextView.class);
    viewAlterOrder = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the next
    // main-thread post, and that flag is shared by all its instances, so one click briefly blocks
    // clicks on the other five views too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // CydeZaHelp.a runs before Onclick on every bound click.
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'Onclick'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    viewCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    // The space views are bound as plain View with no cast, so any view type with these ids is
    // accepted.
    target.space3 = Utils.findRequiredView(source, R.id.space3, "field 'space3'");
    target.space2 = Utils.findRequiredView(source, R.id.space2, "field 'space2'");
    view = Utils.findRequiredView(source, R.id.travel_security_layout, "field 'travel_security_layout' and method 'Onclick'");
    target.travel_security_layout = Utils.castView(view, R.id.travel_security_layout, "field 'travel_security_layout'", ConstraintLayout.class);
    viewTravelSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    target.fl_EndPoint = Utils.findRequiredViewAsType(source, R.id.fl_EndPoint, "field 'fl_EndPoint'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_notify, "field 'll_notify' and method 'Onclick'");
    target.ll_notify = Utils.castView(view, R.id.ll_notify, "field 'll_notify'", LinearLayout.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    // tvEndPointList is bound only for its click, with no matching field on the dialog.
    view = Utils.findRequiredView(source, R.id.tvEndPointList, "method 'Onclick'");
    viewEndPointList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_box, "method 'Onclick'");
    viewMsgBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverRadarCancelDialog target = this.target;
    // A second unbind, or unbind after clearing, fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_msg_red_dot = null;
    target.tv_msg_num_count = null;
    target.tv_end_num_count = null;
    target.iv_notify = null;
    target.flMsgBox = null;
    target.tvAlterOrder = null;
    target.tvCancelOrder = null;
    target.space3 = null;
    target.space2 = null;
    target.travel_security_layout = null;
    target.fl_EndPoint = null;
    target.ll_notify = null;

    // Each listener captures target, so the listeners are removed before the view references are
    // dropped.
    viewAlterOrder.setOnClickListener(null);
    viewAlterOrder = null;
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewTravelSecurity.setOnClickListener(null);
    viewTravelSecurity = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewEndPointList.setOnClickListener(null);
    viewEndPointList = null;
    viewMsgBox.setOnClickListener(null);
    viewMsgBox = null;
  }
}
