/*
 * Connects the layout's views to the activity's fields by id and routes clicks on four views to
 * onViewClicked, then undoes both in unbind. Lookups go through ButterKnife's Utils, which throw
 * if a required view is missing or has the wrong type. Each click listener is a
 * DebouncingOnClickListener, so rapid repeat clicks are dropped. unbind may run only once, because
 * it clears target and a second call throws.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DriverVerifyPhotoExampleActivity_ViewBinding implements Unbinder {
  public DriverVerifyPhotoExampleActivity target;

  /**
   * These references are kept only so that unbind can detach the listeners. The views for iv_close
   * and btn_take_photo have no fields on the activity.
   */
  public View viewSelectPhoto;

  public View viewOcrAgree;

  public View viewClose;

  public View viewTakePhoto;

  @UiThread
  public DriverVerifyPhotoExampleActivity_ViewBinding(DriverVerifyPhotoExampleActivity target) {
    // Uses the window's decor view as the root for searching views by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVerifyPhotoExampleActivity_ViewBinding(final DriverVerifyPhotoExampleActivity target,
      View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_example = Utils.findRequiredViewAsType(source, R.id.iv_example, "field 'iv_example'", ImageView.class);
    target.tv_photo_tips = Utils.findRequiredViewAsType(source, R.id.tv_photo_tips, "field 'tv_photo_tips'", TextView.class);
    // tv_select_photo is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_select_photo, "field 'tv_select_photo' and method 'onViewClicked'");
    target.tv_select_photo = Utils.castView(view, R.id.tv_select_photo, "field 'tv_select_photo'", TextView.class);
    viewSelectPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ocr_agree, "field 'iv_ocr_agree' and method 'onViewClicked'");
    target.iv_ocr_agree = Utils.castView(view, R.id.iv_ocr_agree, "field 'iv_ocr_agree'", ImageView.class);
    viewOcrAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_ocr_agree = Utils.findRequiredViewAsType(source, R.id.tv_ocr_agree, "field 'tv_ocr_agree'", TextView.class);
    // The close and take-photo views are click-only, so they are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onViewClicked'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVerifyPhotoExampleActivity target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its views after unbinding.
    target.root = null;
    target.tv_title = null;
    target.iv_example = null;
    target.tv_photo_tips = null;
    target.tv_select_photo = null;
    target.iv_ocr_agree = null;
    target.tv_ocr_agree = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    viewSelectPhoto.setOnClickListener(null);
    viewSelectPhoto = null;
    viewOcrAgree.setOnClickListener(null);
    viewOcrAgree = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
  }
}
