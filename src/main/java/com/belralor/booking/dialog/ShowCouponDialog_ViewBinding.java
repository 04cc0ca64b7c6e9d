/*
 * Connects a ShowCouponDialog to its inflated layout: the constructor looks up each of the six
 * views by id in the given root and assigns it to the matching field. unbind later clears those
 * fields and can run only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ShowCouponDialog_ViewBinding implements Unbinder {
  public ShowCouponDialog target;

  @UiThread
  public ShowCouponDialog_ViewBinding(ShowCouponDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type. The quoted text names the
    // field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.lin_msg = Utils.findRequiredViewAsType(source, R.id.lin_msg, "field 'lin_msg'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.lin_content = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'lin_content'", LinearLayout.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", Button.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call fail with the exception above.
    this.target = null;

    target.tvTitle = null;
    target.lin_msg = null;
    target.time = null;
    target.lin_content = null;
    target.btConfirm = null;
    target.iv = null;
  }
}
