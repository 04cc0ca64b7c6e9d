/*
 * Finds the add holder's image and container views in the item view and stores them in its fields,
 * using the same img_type and item ids as the image holder. unbind nulls both fields and can run
 * only once, because a second call finds no target and throws.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class LicenseTypeImgsAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private LicenseTypeImgsAdapter.AddViewHolder target;

  @UiThread
  public LicenseTypeImgsAdapter$AddViewHolder_ViewBinding(LicenseTypeImgsAdapter.AddViewHolder target,
                                                          View source) {
    this.target = target;

    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'img_add'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseTypeImgsAdapter.AddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_add = null;
    target.item = null;
  }
}
