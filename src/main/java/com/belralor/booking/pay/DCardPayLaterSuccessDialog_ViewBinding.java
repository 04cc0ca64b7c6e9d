/*
 * Connects the dialog's two fields to views in the source layout and clears them again on unbind.
 * The constructor looks up each id with findRequiredViewAsType, which fails if a view is missing
 * or has the wrong type. The stored target is cleared on unbind, so a second call throws.
 */
package com.belralor.booking.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DCardPayLaterSuccessDialog_ViewBinding implements Unbinder {
  public DCardPayLaterSuccessDialog target;

  @UiThread
  public DCardPayLaterSuccessDialog_ViewBinding(DCardPayLaterSuccessDialog target, View source) {
    this.target = target;

    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm, "field 'mIvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCardPayLaterSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call to unbind fail at the check above.
    this.target = null;

    target.mTextPrice = null;
    target.mIvConfirm = null;
  }
}
