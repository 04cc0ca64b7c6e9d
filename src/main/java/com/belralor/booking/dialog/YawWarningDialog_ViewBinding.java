/*
 * Wires btGo, tvCancel and tv110 to the fragment's single onViewClicked, which switches on the
 * clicked view's id. No fragment fields are set, so the binding keeps the three views only for
 * unbinding. unbind clears the target, detaches the three listeners and throws if it is called
 * twice.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class YawWarningDialog_ViewBinding implements Unbinder {
  public YawWarningDialog target;

  /**
   * Each kept view exists only so that unbind can remove its listener.
   */
  public View goButtonView;

  public View cancelButtonView;

  public View call110ButtonView;

  @UiThread
  public YawWarningDialog_ViewBinding(final YawWarningDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the fragment's view, so the layout must define
    // all three.
    view = Utils.findRequiredView(source, R.id.btGo, "method 'onViewClicked'");
    goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        // The clicked view is passed through so onViewClicked can tell the three buttons apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv110, "method 'onViewClicked'");
    call110ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no target fields to clear, so only the guard and the listener removal remain.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    goButtonView.setOnClickListener(null);
    goButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    call110ButtonView.setOnClickListener(null);
    call110ButtonView = null;
  }
}
