/*
 * Connects the four view fields of PayResultNewActivity to the views in its layout and later
 * clears them. The one-argument constructor searches the window's decor view, and each lookup by
 * id throws if the view is missing or of the wrong type. unbind sets the fields back to null and
 * refuses a second call.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class PayResultNewActivity_ViewBinding implements Unbinder {
  public PayResultNewActivity target;

  @UiThread
  public PayResultNewActivity_ViewBinding(PayResultNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultNewActivity_ViewBinding(PayResultNewActivity target, View source) {
    this.target = target;

    target.tv_pay_result_title = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_title, "field 'tv_pay_result_title'", TextView.class);
    target.tv_pay_result_desc = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_desc, "field 'tv_pay_result_desc'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.mTvPayResultRefresh = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_refresh, "field 'mTvPayResultRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultNewActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pay_result_title = null;
    target.tv_pay_result_desc = null;
    target.bottomNavigationBar = null;
    target.mTvPayResultRefresh = null;
  }
}
