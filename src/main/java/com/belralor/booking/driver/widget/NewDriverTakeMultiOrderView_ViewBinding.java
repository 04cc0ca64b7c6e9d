/*
 * Binds the card's seven views into the target's fields by id, and clears them again on unbind.
 * Each lookup goes through Utils.findRequiredViewAsType, with the field name as its description.
 * Unbind can run once per binding; afterwards every bound view field of the target is null.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewDriverTakeMultiOrderView_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  public NewDriverTakeMultiOrderView target;

  @UiThread
  public NewDriverTakeMultiOrderView_ViewBinding(NewDriverTakeMultiOrderView target) {
    // Uses the target view itself as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public NewDriverTakeMultiOrderView_ViewBinding(NewDriverTakeMultiOrderView target, View source) {
    this.target = target;

    target.tvMultiTips = Utils.findRequiredViewAsType(source, R.id.tvMultiTips, "field 'tvMultiTips'", TextView.class);
    target.tvMultiTips2 = Utils.findRequiredViewAsType(source, R.id.tvMultiTips2, "field 'tvMultiTips2'", TextView.class);
    target.ivP3 = Utils.findRequiredViewAsType(source, R.id.ivP3, "field 'ivP3'", CircleImageView.class);
    target.ivP2 = Utils.findRequiredViewAsType(source, R.id.ivP2, "field 'ivP2'", CircleImageView.class);
    target.ivP1 = Utils.findRequiredViewAsType(source, R.id.ivP1, "field 'ivP1'", CircleImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.ivEnter, "field 'ivEnter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10049, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    NewDriverTakeMultiOrderView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referring to the view even though the
    // target's fields are nulled next.
    this.target = null;

    target.tvMultiTips = null;
    target.tvMultiTips2 = null;
    target.ivP3 = null;
    target.ivP2 = null;
    target.ivP1 = null;
    target.tvPrice = null;
    target.ivEnter = null;
  }
}
