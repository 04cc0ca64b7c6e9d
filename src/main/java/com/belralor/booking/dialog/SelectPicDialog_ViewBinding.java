/*
 * Connects SelectPicDialog's recyclerView field to the rv_imageView view of the inflated layout,
 * and clears that field again on unbind.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SelectPicDialog_ViewBinding implements Unbinder {
  public SelectPicDialog target;

  @UiThread
  public SelectPicDialog_ViewBinding(SelectPicDialog target, View source) {
    this.target = target;


    // findRequiredViewAsType throws if the layout lacks this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_imageView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPicDialog target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
