/*
 * ButterKnife binding for StopDetourWarningCardFragment: it assigns the subtitle and back-icon
 * fields and attaches debounced click listeners that call onBackPress and onViewClicked. It keeps
 * both clicked views so unbind can detach them. unbind clears the fields and listeners and refuses
 * to run twice.
 */
package com.belralor.booking.security.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class StopDetourWarningCardFragment_ViewBinding implements Unbinder {
  public StopDetourWarningCardFragment fragment;

  public View ivBackView;

  public View btConfirmView;

  @UiThread
  public StopDetourWarningCardFragment_ViewBinding(final StopDetourWarningCardFragment target,
      View source) {
    this.fragment = target;

    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    View view;
    // iv_back is both a field and a click target, so it is found once, cast for the field, and the
    // same view object receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onBackPress'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each accepted click goes to CydeZaHelp.trackViewClick before the fragment method runs.
        CydeZaHelp.trackViewClick(p0);

        target.onBackPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onViewClicked'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);

        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StopDetourWarningCardFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.tvSubTitle = null;
    target.iv_back = null;

    // Removing the listeners drops the anonymous classes, which capture target, so the views no
    // longer reference the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
