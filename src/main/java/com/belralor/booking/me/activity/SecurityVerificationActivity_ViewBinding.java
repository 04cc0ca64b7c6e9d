/*
 * Looks up six views in the verification activity's layout and stores them in the activity's
 * fields; unbind nulls them again. No click listeners are attached here, because the activity's
 * setListener does that.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.VerifyCodeEditView;

public class SecurityVerificationActivity_ViewBinding implements Unbinder {
  public SecurityVerificationActivity target;

  @UiThread
  public SecurityVerificationActivity_ViewBinding(SecurityVerificationActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityVerificationActivity_ViewBinding(SecurityVerificationActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so the layout must contain
    // all six.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.etVerification, "field 'etVerification'", VerifyCodeEditView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tv_SendMsg, "field 'tvSendMsg'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityVerificationActivity target = this.target;
    // A second unbind call fails because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDesc = null;
    target.etVerification = null;
    target.tvCountdown = null;
    target.tvSendMsg = null;
    target.rootLayout = null;
  }
}
