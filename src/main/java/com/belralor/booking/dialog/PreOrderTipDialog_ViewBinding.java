/*
 * Generated binder for PreOrderTipDialog. It stores the tip text view and a list of the three tip
 * text views into the dialog, and hooks the close icon to onViewClicked. unbind nulls those
 * fields, detaches the listener, and throws if it is called a second time.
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
import com.belralor.booking.R;

public class PreOrderTipDialog_ViewBinding implements Unbinder {
  public PreOrderTipDialog target;

  /**
   * Holds the close icon only so that unbind can remove its listener, since the dialog has no
   * field for this view.
   */
  public View closeView;

  @UiThread
  public PreOrderTipDialog_ViewBinding(final PreOrderTipDialog target, View source) {
    this.target = target;

    View view;
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // Looked up only for its click method. A missing id throws here.
    view = Utils.findRequiredView(source, R.id.ic, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked();
      }
    });
    // All three lookups are required and throw on a missing id, so the list always holds three
    // views, in the order textView20, textView21, textView23.
    target.tips = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.textView20, "field 'tips'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.textView21, "field 'tips'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.textView23, "field 'tips'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PreOrderTipDialog target = this.target;
    // Once target is null, a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
    target.tips = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
