/*
 * Binds the activity's views by id and routes clicks on five views to its onClick through
 * debouncing listeners that first log the click with CydeZaHelp. The two-argument constructor does
 * the lookups against a given root, and the one-argument form passes the window's decor view.
 * unbind reverses this: it nulls the activity's view fields, detaches each listener and drops the
 * stored views, and it may run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;

public class NameVerifyXianActivity_ViewBinding implements Unbinder {
  public NameVerifyXianActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the two row layouts have no field on the
   * activity.
   */
  public View ivBackView;

  public View rootView;

  public View btnSubmitView;

  public View realNameLayoutView;

  public View idNoLayoutView;

  @UiThread
  public NameVerifyXianActivity_ViewBinding(NameVerifyXianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameVerifyXianActivity_ViewBinding(final NameVerifyXianActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing base class drops a repeat click that comes right after one already being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    // The edit fields only get their references set here; no click listener is attached to them.
    target.edit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'edit_real_name'", EditText.class);
    target.edit_id_no = Utils.findRequiredViewAsType(source, R.id.edit_id_no, "field 'edit_id_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view' and method 'onClick'");
    target.root_view = Utils.castView(view, R.id.root_view, "field 'root_view'", ViewGroup.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", LoadingButton.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    // Click-only binding: the row layout is stored here for unbind but not on the activity.
    view = Utils.findRequiredView(source, R.id.layout_real_name, "method 'onClick'");
    realNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_id_no, "method 'onClick'");
    idNoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameVerifyXianActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.edit_real_name = null;
    target.edit_id_no = null;
    target.root_view = null;
    target.btn_submit = null;

    // Clearing each listener stops the views from holding the activity through the anonymous click
    // listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    realNameLayoutView.setOnClickListener(null);
    realNameLayoutView = null;
    idNoLayoutView.setOnClickListener(null);
    idNoLayoutView = null;
  }
}
