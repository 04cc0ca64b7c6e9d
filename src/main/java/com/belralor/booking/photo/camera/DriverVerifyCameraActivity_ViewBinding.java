/*
 * Connects DriverVerifyCameraActivity's fields to views in its layout and sends clicks on the
 * flash, capture and cancel views to its onClick. The constructor looks up each required view by
 * id. The three clickable views get debouncing listeners that first call the click tracker and
 * then the activity's handler, and are kept in fields so unbind can remove those listeners.
 */
package com.belralor.booking.photo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverVerifyCameraActivity_ViewBinding implements Unbinder {
  public DriverVerifyCameraActivity target;

  public View cancelView;

  public View captureView;

  public View flashLampView;

  @UiThread
  public DriverVerifyCameraActivity_ViewBinding(DriverVerifyCameraActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVerifyCameraActivity_ViewBinding(final DriverVerifyCameraActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has the wrong type; the description
    // string names the field in that failure.
    target.view_surface = Utils.findRequiredViewAsType(source, R.id.view_surface, "field 'view_surface'", DriverVerifySurfaceView.class);
    target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ConstraintLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.space_camera = Utils.findRequiredViewAsType(source, R.id.space_camera, "field 'space_camera'", Space.class);
    target.tv_photo_tips = Utils.findRequiredViewAsType(source, R.id.tv_photo_tips, "field 'tv_photo_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_flash_lamp, "field 'iv_flash_lamp' and method 'onClick'");
    target.iv_flash_lamp = Utils.castView(view, R.id.iv_flash_lamp, "field 'iv_flash_lamp'", ImageView.class);
    // Kept so unbind can detach this listener later.
    flashLampView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, which limits
    // repeat taps on capture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'iv_capture' and method 'onClick'");
    target.iv_capture = Utils.castView(view, R.id.iv_capture, "field 'iv_capture'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVerifyCameraActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are set to null, the activity's callbacks see null views, which is why
    // they check for null.
    target.view_surface = null;
    target.cl_container = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.space_camera = null;
    target.tv_photo_tips = null;
    target.iv_flash_lamp = null;
    target.iv_capture = null;
    target.tv_cancel = null;

    // Removing the listeners stops the views from holding the binding and the activity after
    // unbind.
    flashLampView.setOnClickListener(null);
    flashLampView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
