/*
 * Finds the five child views of MultiOrderTaskListView, stores them in its public fields, and
 * clears those fields on unbind.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiOrderTaskListView_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MultiOrderTaskListView target;

  /**
   * The one-argument form searches the target view itself, which fits a layout inflated directly
   * into the view.
   */
  @UiThread
  public MultiOrderTaskListView_ViewBinding(MultiOrderTaskListView target) {
    this(target, target);
  }

  @UiThread
  public MultiOrderTaskListView_ViewBinding(MultiOrderTaskListView target, View source) {
    this.target = target;
    // Any missing id or wrong type throws at once and names the field. The two progress views are
    // looked up as plain Views, so they have no type check.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.tv_task_status = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tv_task_status'", TextView.class);
    target.view_default_progress = Utils.findRequiredView(source, R.id.view_default_progress, "field 'view_default_progress'");
    target.view_progress = Utils.findRequiredView(source, R.id.view_progress, "field 'view_progress'");
    target.ll_task_item_container = Utils.findRequiredViewAsType(source, R.id.ll_task_item_container, "field 'll_task_item_container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9969, new Class[0], void.class).isSupported) {
      return;
    }
    MultiOrderTaskListView target = this.target;
    // The target is cleared before its fields, so unbind succeeds only once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.tv_task_status = null;
    target.view_default_progress = null;
    target.view_progress = null;
    target.ll_task_item_container = null;
  }
}
