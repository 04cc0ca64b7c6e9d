/*
 * Binds the avatar, the three rating labels and the close icon of a CarpoolEvaluateGuideDialog,
 * and clears them on unbind; a second unbind throws IllegalStateException.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;

public class CarpoolEvaluateGuideDialog_ViewBinding implements Unbinder {
  public CarpoolEvaluateGuideDialog target;

  @UiThread
  public CarpoolEvaluateGuideDialog_ViewBinding(CarpoolEvaluateGuideDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the stated class,
    // so a layout change fails here at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.tvBad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tvBad'", TextView.class);
    target.tvSoSo = Utils.findRequiredViewAsType(source, R.id.tv_soso, "field 'tvSoSo'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolEvaluateGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, which makes the check above reject any later call.
    this.target = null;

    target.ivAvatar = null;
    target.tvGood = null;
    target.tvBad = null;
    target.tvSoSo = null;
    target.iv_close = null;
  }
}
