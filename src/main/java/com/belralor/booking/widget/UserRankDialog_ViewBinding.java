/*
 * Fills the dialog's view fields from its root view by id and clears them again on unbind;
 * ButterKnife.bind finds this class by the target's class name and calls its constructor.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class UserRankDialog_ViewBinding implements Unbinder {
  public UserRankDialog target;

  @UiThread
  public UserRankDialog_ViewBinding(UserRankDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or the view is of another type, and it
    // names the field in the message.
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvRankRise = Utils.findRequiredViewAsType(source, R.id.tv_rank_rise, "field 'tvRankRise'", TextView.class);
    target.tvRankArea = Utils.findRequiredViewAsType(source, R.id.tv_rank_area, "field 'tvRankArea'", TextView.class);
    target.tv_Confirm = Utils.findRequiredViewAsType(source, R.id.tv_Confirm, "field 'tv_Confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of running twice.
    this.target = null;

    target.llRank = null;
    target.tvType = null;
    target.tvRank = null;
    target.tvRankRise = null;
    target.tvRankArea = null;
    target.tv_Confirm = null;
  }
}
