/*
 * Binds headerViewHolder.view_task to the TaskScheduleView in the task-schedule header row, and
 * clears it in unbind(). Unlike the footer and empty bindings, this class is not final, so it can
 * be extended.
 */
package com.belralor.booking.trip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.TaskScheduleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AllRideListAdapter$headerViewHolder_ViewBinding implements Unbinder {
  public AllRideListAdapter.headerViewHolder target;

  public static  ChangeQuickRedirect changeQuickRedirect;
  @UiThread
  public AllRideListAdapter$headerViewHolder_ViewBinding(AllRideListAdapter.headerViewHolder target,
      View source) {
    this.target = target;

    target.view_task = Utils.findRequiredViewAsType(source, R.id.view_task, "field 'view_task'", TaskScheduleView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A supported patch redirect replaces the whole body, including the double-unbind check.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33288, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    AllRideListAdapter.headerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_task = null;
  }
}
