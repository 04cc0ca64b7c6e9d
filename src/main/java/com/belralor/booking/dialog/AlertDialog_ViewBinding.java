/*
 * Binds AlertDialog's view fields for ButterKnife. The constructor looks up each required view by
 * id in the inflated layout and casts it into the matching field, and unbind sets those fields
 * back to null, only once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertDialog_ViewBinding implements Unbinder {
  public AlertDialog dialog;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.dialog = target;

    // Each lookup throws if the id is missing or belongs to a view of another type. The cancel
    // field is read from id btCancle.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.belralor.booking.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, com.belralor.booking.R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.belralor.booking.R.id.tvContent, "field 'tvContent'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, com.belralor.booking.R.id.btCancle, "field 'btCancel'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, com.belralor.booking.R.id.btConfirm, "field 'btConfirm'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, com.belralor.booking.R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.dialog;
    // A second call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.dialog = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvContent = null;
    target.btCancel = null;
    target.btConfirm = null;
    target.iv = null;
  }
}
