/*
 * Binder that ButterKnife.bind pairs with TailNumberDialog by class name. Its constructor looks up
 * both required views by id and assigns them to the dialog's fields, and unbind clears those
 * fields again.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.InputCarNumView;

public class TailNumberDialog_ViewBinding implements Unbinder {
  public TailNumberDialog target;

  @UiThread
  public TailNumberDialog_ViewBinding(TailNumberDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.edit_tail_number = Utils.findRequiredViewAsType(source, R.id.edit_tail_number, "field 'edit_tail_number'", InputCarNumView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TailNumberDialog target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.edit_tail_number = null;
  }
}
