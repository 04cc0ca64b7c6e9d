/*
 * Connects VerifyVehiclePhotoFragment to its layout through ButterKnife. The constructor finds
 * each required view by id, casts it into the fragment's fields, and routes clicks on the submit
 * button and both photos to onClick. unbind reverses this by clearing the fragment's fields and
 * the click listeners, and it may run only once.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.widget.CommonTopTitleBar;

public class VerifyVehiclePhotoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  public VerifyVehiclePhotoFragment target;

  /**
   * This field and the two below hold the clickable views so that unbind can detach their
   * listeners after the fragment's fields are cleared.
   */
  public View submitView;

  public View photoView;

  public View backPhotoView;

  @UiThread
  public VerifyVehiclePhotoFragment_ViewBinding(final VerifyVehiclePhotoFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the given description, when the id
    // is absent from source or the view has the wrong type, so every id here must exist in the
    // layout.
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", ViewGroup.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    submitView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_car_photo, "field 'iv_car_photo' and method 'onClick'");
    target.iv_car_photo = Utils.castView(view, R.id.iv_car_photo, "field 'iv_car_photo'", VerifyNewImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_car_photo_title = Utils.findRequiredViewAsType(source, R.id.tv_car_photo_title, "field 'tv_car_photo_title'", TextView.class);
    target.tv_car_back_photo_title = Utils.findRequiredViewAsType(source, R.id.tv_car_back_photo_title, "field 'tv_car_back_photo_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_car_back_photo, "field 'iv_car_back_photo' and method 'onClick'");
    target.iv_car_back_photo = Utils.castView(view, R.id.iv_car_back_photo, "field 'iv_car_back_photo'", VerifyNewImageView.class);
    backPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyVehiclePhotoFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_content = null;
    target.fl_content = null;
    target.commonTopTitle = null;
    target.tv_subtitle = null;
    target.view_mask = null;
    target.btn_submit = null;
    target.iv_car_photo = null;
    target.tv_car_photo_title = null;
    target.tv_car_back_photo_title = null;
    target.iv_car_back_photo = null;

    // Removing the listeners stops the views from calling into the unbound fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    backPhotoView.setOnClickListener(null);
    backPhotoView = null;
  }
}
