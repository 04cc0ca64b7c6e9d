/*
 * Wires AliPayLaterUseRuleDialog's two link views for ButterKnife. Each view is found by id, cast
 * into its field and given a debouncing click listener that first passes the view to
 * CydeZaHelp.trackClick and then calls onAlipayClick. The views are also kept in fields so that
 * unbind can remove their listeners and clear the references.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;

public class AliPayLaterUseRuleDialog_ViewBinding implements Unbinder {
  public AliPayLaterUseRuleDialog dialog;

  public View pauView;

  public View payLaterView;

  @UiThread
  public AliPayLaterUseRuleDialog_ViewBinding(final AliPayLaterUseRuleDialog target, View source) {
    this.dialog = target;

    View view;
    view = Utils.findRequiredView(source, com.belralor.booking.R.id.tv_pau, "field 'mIVPau' and method 'onAlipayClick'");
    target.mIVPau = Utils.castView(view, com.belralor.booking.R.id.tv_pau, "field 'mIVPau'", TextView.class);
    this.pauView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has posted back, so a
    // quick double tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onAlipayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belralor.booking.R.id.tv_pay_later, "field 'mPayLater' and method 'onAlipayClick'");
    target.mPayLater = Utils.castView(view, com.belralor.booking.R.id.tv_pay_later, "field 'mPayLater'", TextView.class);
    this.payLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onAlipayClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AliPayLaterUseRuleDialog target = this.dialog;
    // A second call throws. The first call also detaches both click listeners, so the views no
    // longer call into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.dialog = null;

    target.mIVPau = null;
    target.mPayLater = null;

    this.pauView.setOnClickListener(null);
    this.pauView = null;
    this.payLaterView.setOnClickListener(null);
    this.payLaterView = null;
  }
}
