/*
 * Butter Knife binding for the dialog. The constructor looks up the three required views by id in
 * the given root view and assigns them to the dialog's fields, and unbind sets them back to null.
 * The Utils lookup fails when an id is missing or the view has a different type.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class VirtualNotAppDialog_ViewBinding implements Unbinder {
  public VirtualNotAppDialog target;

  @UiThread
  public VirtualNotAppDialog_ViewBinding(VirtualNotAppDialog target, View source) {
    this.target = target;

    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.img_modification = Utils.findRequiredViewAsType(source, R.id.img_modification, "field 'img_modification'", ImageView.class);
    target.bt_call_out = Utils.findRequiredViewAsType(source, R.id.bt_call_out, "field 'bt_call_out'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VirtualNotAppDialog target = this.target;
    // Because target is cleared on the first unbind, a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone_number = null;
    target.img_modification = null;
    target.bt_call_out = null;
  }
}
