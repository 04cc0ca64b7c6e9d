/*
 * Wires up the views of the route fragment as a ButterKnife binding. The constructor looks up the
 * three route containers and the two buttons in the inflated view, assigns the containers to the
 * fragment, and sends every click through a debouncing listener to onViewClicked. Each clicked
 * view is first passed to CydeZaHelp.trackViewClick. unbind reverses this by clearing the fragment
 * fields and every listener.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DOrderListChangeRouteFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  public DOrderListChangeRouteFragment target;

  /**
   * These views are kept so that unbind can remove their listeners; the buttons are held only
   * here, not in the fragment.
   */
  public View itemOneView;
  public View itemTwoView;
  public View itemThreeView;
  public View defaultButtonView;
  public View submitButtonView;

  @UiThread
  public DOrderListChangeRouteFragment_ViewBinding(
    final DOrderListChangeRouteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the view, and the text names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.item_one, "field 'item_one' and method 'onViewClicked'");
    target.item_one = Utils.castView(view, R.id.item_one, "field 'item_one'", ViewGroup.class);
    itemOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_two, "field 'item_two' and method 'onViewClicked'");
    target.item_two = Utils.castView(view, R.id.item_two, "field 'item_two'", ViewGroup.class);
    itemTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_three, "field 'item_three' and method 'onViewClicked'");
    target.item_three = Utils.castView(view, R.id.item_three, "field 'item_three'", ViewGroup.class);
    itemThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_default, "method 'onViewClicked'");
    defaultButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitButtonView = view;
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
    DOrderListChangeRouteFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_one = null;
    target.item_two = null;
    target.item_three = null;

    itemOneView.setOnClickListener(null);
    itemOneView = null;
    itemTwoView.setOnClickListener(null);
    itemTwoView = null;
    itemThreeView.setOnClickListener(null);
    itemThreeView = null;
    defaultButtonView.setOnClickListener(null);
    defaultButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
