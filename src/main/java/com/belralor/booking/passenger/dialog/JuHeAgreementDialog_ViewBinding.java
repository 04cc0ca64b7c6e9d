/*
 * Wires the dialog's four text views and their click handling for Butter Knife. For each id the
 * constructor finds the view under source, casts it into the dialog's field and keeps the raw view
 * in a field of its own. It then installs a debounced listener that passes the click to
 * CydeZaHelp.trackViewClick and then to the dialog's onViewClicked. unbind nulls the dialog's
 * fields, removes each listener and drops the kept views; it may run only once.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class JuHeAgreementDialog_ViewBinding implements Unbinder {
  public JuHeAgreementDialog target;

  /**
   * Kept so unbind can detach the listener from the same view after the dialog's own field has
   * been nulled.
   */
  public View viewAgreementOne;

  public View viewAgreementTwo;

  public View viewAgree;

  public View viewDisagree;

  @UiThread
  public JuHeAgreementDialog_ViewBinding(final JuHeAgreementDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both; a
    // missing id throws with that text.
    view = Utils.findRequiredView(source, R.id.tv_agreement_one, "field 'tv_agreement_one' and method 'onViewClicked'");
    target.tv_agreement_one = Utils.castView(view, R.id.tv_agreement_one, "field 'tv_agreement_one'", TextView.class);
    viewAgreementOne = view;
    // The debouncing listener ignores a click that follows another before the main thread has run
    // its re-enable post, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tracking runs before the handler, so agree and disagree taps are passed to it before the
        // dialog is dismissed.
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_two, "field 'tv_agreement_two' and method 'onViewClicked'");
    target.tv_agreement_two = Utils.castView(view, R.id.tv_agreement_two, "field 'tv_agreement_two'", TextView.class);
    viewAgreementTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onViewClicked'");
    target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tv_disagree' and method 'onViewClicked'");
    target.tv_disagree = Utils.castView(view, R.id.tv_disagree, "field 'tv_disagree'", TextView.class);
    viewDisagree = view;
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
    JuHeAgreementDialog target = this.target;
    // this.target is null after the first call, so a repeat throws here before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_agreement_one = null;
    target.tv_agreement_two = null;
    target.tv_agree = null;
    target.tv_disagree = null;

    // Removing the listener stops later taps from calling onViewClicked on a dialog whose view
    // fields are already null.
    viewAgreementOne.setOnClickListener(null);
    viewAgreementOne = null;
    viewAgreementTwo.setOnClickListener(null);
    viewAgreementTwo = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewDisagree.setOnClickListener(null);
    viewDisagree = null;
  }
}
