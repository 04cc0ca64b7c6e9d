/*
 * Connects a VerifyNewImageView's @BindView fields to the child views with matching ids, and
 * clears them again on unbind. The one-argument constructor uses the view itself as the place to
 * search. That is how ButterKnife.bind(view) in initViews reaches this class.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class VerifyNewImageView_ViewBinding implements Unbinder {
  public VerifyNewImageView target;

  @UiThread
  public VerifyNewImageView_ViewBinding(VerifyNewImageView target) {
    this(target, target);
  }

  @UiThread
  public VerifyNewImageView_ViewBinding(VerifyNewImageView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.ivVerifyImage = Utils.findRequiredViewAsType(source, R.id.iv_verify_image, "field 'ivVerifyImage'", CustomRoundImageView.class);
    target.flVerifyModify = Utils.findRequiredViewAsType(source, R.id.fl_verify_modify, "field 'flVerifyModify'", FrameLayout.class);
    target.tvVerifyPhoto = Utils.findRequiredViewAsType(source, R.id.tv_verify_photo, "field 'tvVerifyPhoto'", TextView.class);
    target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
    target.flVerifyRetry = Utils.findRequiredViewAsType(source, R.id.fl_verify_retry, "field 'flVerifyRetry'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyNewImageView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the widget's bound fields are null until another binding fills them.
    target.fl_root = null;
    target.ivVerifyImage = null;
    target.flVerifyModify = null;
    target.tvVerifyPhoto = null;
    target.ivPlaceholder = null;
    target.flVerifyRetry = null;
  }
}
