/*
 * Binds SelectQuickPayDialog's tvTitle and rvPayChannel fields to their views by id, and clears
 * both on unbind.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SelectQuickPayDialog_ViewBinding implements Unbinder {
  public SelectQuickPayDialog target;

  @UiThread
  public SelectQuickPayDialog_ViewBinding(SelectQuickPayDialog target, View source) {
    this.target = target;


    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain both views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvPayChannel = Utils.findRequiredViewAsType(source, R.id.rvPayChannel, "field 'rvPayChannel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectQuickPayDialog target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvPayChannel = null;
  }
}
