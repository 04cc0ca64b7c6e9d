/*
 * Fills AutoDeductDialog's two button fields with views found by id in the source view, and sets
 * them back to null on unbind.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoDeductDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  public AutoDeductDialog target;

  @UiThread
  public AutoDeductDialog_ViewBinding(AutoDeductDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or its view is not a
    // TextView.
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancle, "field 'btCancel'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2783, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    AutoDeductDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
    target.btConfirm = null;
  }
}
