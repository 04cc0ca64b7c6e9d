/*
 * Binds CallChosePeopleDialog's left and right buttons from a view tree and later detaches them.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * Both buttons route through OnClick with debouncing. Each click is reported to CydeZaHelp
 * first.
 */
public class CallChosePeopleDialog_ViewBinding implements Unbinder {
  public CallChosePeopleDialog target;

  /**
   * The button views are retained so that unbind can clear their listeners.
   */
  public View leftView;
  public View rightView;

  @UiThread
  public CallChosePeopleDialog_ViewBinding(final CallChosePeopleDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a non-TextView at either id throws during construction.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'OnClick'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'OnClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallChosePeopleDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_left = null;
    target.btn_right = null;

    // Clearing the listeners prevents clicks after unbind from reaching a dialog whose button
    // fields are now null.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
