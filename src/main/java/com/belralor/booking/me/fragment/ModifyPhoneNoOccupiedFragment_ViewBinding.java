/*
 * Connects the occupied page's title and subtitle fields and three clickable views to the
 * fragment. Each of iv_back, btn_back and btn_continue gets a debouncing listener that calls
 * CydeZaHelp.a and then passes the tapped view to the fragment's onClick, which tells them apart
 * by id. The views are kept in fields so unbind can detach their listeners.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class ModifyPhoneNoOccupiedFragment_ViewBinding implements Unbinder {
  public ModifyPhoneNoOccupiedFragment target;

  /**
   * Kept only so unbind can detach its listener; the fragment has no field for this view.
   */
  public View ivBackView;

  public View btnBackView;

  public View btnContinueView;

  @UiThread
  public ModifyPhoneNoOccupiedFragment_ViewBinding(final ModifyPhoneNoOccupiedFragment target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneNoOccupiedFragment target = this.target;
    // A second unbind fails here, before the listener fields, which are null by then, would be
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subtitle = null;

    // Detaching the listeners stops these views from calling into the fragment after release.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
