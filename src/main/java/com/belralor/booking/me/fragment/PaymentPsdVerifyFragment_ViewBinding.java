/*
 * Binds PaymentPsdVerifyFragment's fields to views in its layout. root_view, tv_subtitle and
 * edit_code are plain lookups, while tv_send_msg, tv_countdown and iv_back also get debouncing
 * click listeners that forward to the fragment's onClick. Each clickable view is held here so
 * unbind can detach its listener; unbind may run once and throws if called again.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PaymentPsdVerifyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null to detect a second call.
   */
  public PaymentPsdVerifyFragment target;

  public View sendMsgView;
  public View countdownView;
  /**
   * iv_back has no fragment field, so this is the only reference unbind has to it.
   */
  public View backView;

  @UiThread
  public PaymentPsdVerifyFragment_ViewBinding(final PaymentPsdVerifyFragment target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    View view;
    // The lookup throws with a message naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "field 'tv_send_msg' and method 'onClick'");
    target.tv_send_msg = Utils.castView(view, R.id.tv_send_msg, "field 'tv_send_msg'", TextView.class);
    sendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_countdown, "field 'tv_countdown' and method 'onClick'");
    target.tv_countdown = Utils.castView(view, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    countdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    PaymentPsdVerifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared before the listeners are detached below.
    target.root_view = null;
    target.tv_subtitle = null;
    target.edit_code = null;
    target.tv_send_msg = null;
    target.tv_countdown = null;

    // Detaching the listeners removes their forwarding references back to the fragment.
    sendMsgView.setOnClickListener(null);
    sendMsgView = null;
    countdownView.setOnClickListener(null);
    countdownView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
