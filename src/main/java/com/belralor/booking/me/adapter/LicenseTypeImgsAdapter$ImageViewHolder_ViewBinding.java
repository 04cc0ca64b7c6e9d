/*
 * Fills the image holder's five view fields from its item view and empties them again on unbind.
 * Each lookup is required, so a layout missing any of these ids fails during construction with a
 * message that names the field. unbind drops the target before the fields, so a second call throws
 * instead of clearing again.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class LicenseTypeImgsAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private LicenseTypeImgsAdapter.ImageViewHolder target;

  @UiThread
  public LicenseTypeImgsAdapter$ImageViewHolder_ViewBinding(LicenseTypeImgsAdapter.ImageViewHolder target,
                                                            View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imageView'", CustomRoundImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    target.fl_retry = Utils.findRequiredViewAsType(source, R.id.fl_retry, "field 'fl_retry'", FrameLayout.class);
    target.tv_example_text = Utils.findRequiredViewAsType(source, R.id.tv_example_text, "field 'tv_example_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseTypeImgsAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as spent, and the null check above depends on
    // that to reject a repeat unbind.
    this.target = null;

    target.imageView = null;
    target.imgDelete = null;
    target.item = null;
    target.fl_retry = null;
    target.tv_example_text = null;
  }
}
