/*
 * Connects the verify page's subtitle, code input and countdown label to the fragment's fields.
 * Taps on the countdown label and iv_back go to the fragment's onClick through debouncing
 * listeners that first call CydeZaHelp.a. The countdown label is both a field and a click target,
 * so it is found once and then cast to TextView. unbind clears the fields and detaches both
 * listeners.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class ModifyPhoneNoVerifyFragment_ViewBinding implements Unbinder {
  public ModifyPhoneNoVerifyFragment target;

  public View countdownTipsView;

  public View ivBackView;

  @UiThread
  public ModifyPhoneNoVerifyFragment_ViewBinding(final ModifyPhoneNoVerifyFragment target,
      View source) {
    this.target = target;

    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.edit_verify_code = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'edit_verify_code'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_countdown_tips, "field 'tv_countdown_tips' and method 'onClick'");
    // castView fails with an exception naming the field if the view at this id is not a TextView.
    target.tv_countdown_tips = Utils.castView(view, R.id.tv_countdown_tips, "field 'tv_countdown_tips'", TextView.class);
    countdownTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    ModifyPhoneNoVerifyFragment target = this.target;
    // target is nulled first, so a second unbind throws here instead of reaching the listener
    // fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subtitle = null;
    target.edit_verify_code = null;
    target.tv_countdown_tips = null;

    countdownTipsView.setOnClickListener(null);
    countdownTipsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
