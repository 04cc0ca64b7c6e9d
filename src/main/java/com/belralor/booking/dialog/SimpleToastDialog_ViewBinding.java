/*
 * Binds the dialog's four views from an inflated layout and clears them again. The constructor
 * writes each field from a required view lookup, which throws if an id is missing or has the wrong
 * type; unbind sets them back to null.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.jsbridge.BridgeWebView;

public class SimpleToastDialog_ViewBinding implements Unbinder {
  public SimpleToastDialog target;

  @UiThread
  public SimpleToastDialog_ViewBinding(SimpleToastDialog target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", BridgeWebView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancel, "field 'btCancel'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleToastDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the dialog's view fields are null, which is why the delayed confirm-button
    // callbacks check for null.
    target.tvMsg = null;
    target.btCancel = null;
    target.btConfirm = null;
    target.iv = null;
  }
}
