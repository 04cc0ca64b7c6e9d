/*
 * Finds MiddleDialog's four TextViews inside a given view, stores them in the dialog's fields, and
 * sets those fields back to null on unbind.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MiddleDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MiddleDialog target;

  @UiThread
  public MiddleDialog_ViewBinding(MiddleDialog target, View source) {
    this.target = target;
    // Each lookup throws at once if the id is absent or the view is not a TextView; the field
    // named in the string appears in the error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", TextView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9960, new Class[0], void.class).isSupported) {
      return;
    }
    MiddleDialog target = this.target;
    // The target reference is dropped before the fields are cleared, so unbind works only once and
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_msg = null;
    target.btn_left = null;
    target.btn_right = null;
  }
}
