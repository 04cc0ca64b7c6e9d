/*
 * Binds CarpoolTaskView's four child fields by id under a source view and clears them again in
 * unbind. No listeners are attached here.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.TaskScheduleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CarpoolTaskView_ViewBinding implements Unbinder {
 public static ChangeQuickRedirect changeQuickRedirect;

 public CarpoolTaskView target;

 @UiThread
 public CarpoolTaskView_ViewBinding(CarpoolTaskView target) {
  this(target, target);
 }

 @UiThread
 public CarpoolTaskView_ViewBinding(CarpoolTaskView target, View source) {
  this.target = target;

  // Each lookup throws if its id is missing under source or the view is not the named class. The
  // layout must keep all four ids with these types.
  target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
  target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
  target.view_task = Utils.findRequiredViewAsType(source, R.id.view_task, "field 'view_task'", TaskScheduleView.class);
 }

 @Override
 @CallSuper
 public void unbind() {
  if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28281, new Class[0], Void.TYPE).isSupported) return;
  CarpoolTaskView target = this.target;
  // Unbinding twice throws, because the first call sets target to null.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.root_view = null;
  target.tv_title = null;
  target.tv_subtitle = null;
  target.view_task = null;
 }
}
