/*
 * Binds DriverVerifyPhotoCropActivity's views and click handling, and undoes it on unbind. The
 * constructor looks up each required view in the source view and stores it on the activity, then
 * attaches listeners to the confirm and close views that pass the clicked view to CydeZaHelp.a and
 * then call onClicked. unbind clears those fields and listeners and may run only once per binding.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.crop.DriverVerifyCropImageView;
import com.belralor.booking.driver.widget.crop.DriverVerifyCropWindowView;

public class DriverVerifyPhotoCropActivity_ViewBinding implements Unbinder {
  public DriverVerifyPhotoCropActivity target;

  public View confirmView;

  public View closeView;

  @UiThread
  public DriverVerifyPhotoCropActivity_ViewBinding(DriverVerifyPhotoCropActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVerifyPhotoCropActivity_ViewBinding(final DriverVerifyPhotoCropActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the view is absent or of another
    // type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.iv_crop_image = Utils.findRequiredViewAsType(source, R.id.iv_crop_image, "field 'iv_crop_image'", DriverVerifyCropImageView.class);
    target.iv_crop_window = Utils.findRequiredViewAsType(source, R.id.iv_crop_window, "field 'iv_crop_window'", DriverVerifyCropWindowView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClicked'");
    confirmView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession across bound views
    // until a posted reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClicked(p0);;
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClicked(p0);;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVerifyPhotoCropActivity target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.iv_crop_image = null;
    target.iv_crop_window = null;
    target.tv_subtitle = null;

    // Removing the listeners releases their reference to the activity held through target.
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
