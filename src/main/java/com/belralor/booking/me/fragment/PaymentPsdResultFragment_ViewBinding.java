/*
 * Attaches click handling for PaymentPsdResultFragment. The back icon and the modify-password link
 * each get a debouncing listener that logs the click through CydeZaHelp and then calls the
 * fragment's onClick. No view fields are bound, so unbind only detaches the two listeners.
 */
package com.belralor.booking.me.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * PaymentPsdResultFragment页面
 */
public class PaymentPsdResultFragment_ViewBinding implements Unbinder {

  /**
   * Non-null until unbind, which checks it to reject a second call.
   */
  public PaymentPsdResultFragment target;
  public View backView;
  public View modifyPsdView;

  @UiThread
  public PaymentPsdResultFragment_ViewBinding(final PaymentPsdResultFragment fragment, View source) {
    this.target = fragment;

    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_psd, "method 'onClick'");
    modifyPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Checks and clears the field directly, since there are no fragment fields to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Detaching the listeners drops their references to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    modifyPsdView.setOnClickListener(null);
    modifyPsdView = null;
  }
}
