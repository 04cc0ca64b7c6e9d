/*
 * Binds VerifyDriverLicenseFragment to its layout: it looks up each required view under source by
 * id, checks its class and assigns it to the matching fragment field. Six views get debounced
 * click listeners: the submit button, the front and back license photos, and the license number,
 * issue date and expiry date edit views. Each listener passes the view to CydeZaHelp.trackClick
 * and then calls the fragment's single onClick. Those six views are also held here, so unbind can
 * detach their listeners after it nulls all seventeen view fields on the fragment; unbind may run
 * only once.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.widget.CommonTopTitleBar;

public class VerifyDriverLicenseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind and is null afterwards, which is what makes a second
   * unbind throw.
   */
  public VerifyDriverLicenseFragment target;

  /**
   * This and the five View fields below are the clickable views. They are stored apart from target
   * because unbind nulls target's fields before it removes the listeners.
   */
  public View btnSubmitView;

  public View ivDriverLicensePhotoView;

  public View ivDriverLicensePhotoBackSideView;

  public View editViewLicenseNoView;

  public View editViewIssueDateView;

  public View editViewExpireDateView;

  /**
   * Must be called on the main thread with a source that already contains every id below. Each
   * lookup throws IllegalStateException on a missing id or on a view of the wrong class, with the
   * quoted field name in its message.
   */
  @UiThread
  public VerifyDriverLicenseFragment_ViewBinding(final VerifyDriverLicenseFragment target,
      View source) {
    this.target = target;

    View view;
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", ViewGroup.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    // view_mask is taken as a plain View with no cast, so any View subclass satisfies it.
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    btnSubmitView = view;
    // The listener captures target, so while it stays attached the button keeps the fragment
    // reachable; unbind removes it. Clicks dropped by DebouncingOnClickListener's debounce never
    // reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_driver_license_photo, "field 'iv_driver_license_photo' and method 'onClick'");
    target.iv_driver_license_photo = Utils.castView(view, R.id.iv_driver_license_photo, "field 'iv_driver_license_photo'", VerifyNewImageView.class);
    ivDriverLicensePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.tv_driver_license_photo_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_photo_error_msg, "field 'tv_driver_license_photo_error_msg'", TextView.class);
    // ll_license_back and ll_license_font are bound as fields only, with no click handling, unlike
    // the photo views around them.
    target.ll_license_back = Utils.findRequiredViewAsType(source, R.id.ll_license_back, "field 'll_license_back'", LinearLayout.class);
    target.ll_license_font = Utils.findRequiredViewAsType(source, R.id.ll_license_font, "field 'll_license_font'", LinearLayout.class);
    target.tv_driver_license_photo_back_side = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_photo_back_side, "field 'tv_driver_license_photo_back_side'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_driver_license_photo_back_side, "field 'iv_driver_license_photo_back_side' and method 'onClick'");
    target.iv_driver_license_photo_back_side = Utils.castView(view, R.id.iv_driver_license_photo_back_side, "field 'iv_driver_license_photo_back_side'", VerifyNewImageView.class);
    ivDriverLicensePhotoBackSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.tv_driver_license_back_photo_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_back_photo_error_msg, "field 'tv_driver_license_back_photo_error_msg'", TextView.class);
    target.tv_driver_license_tip = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_tip, "field 'tv_driver_license_tip'", TextView.class);
    // The three edit views route to the same onClick as the photos and the submit button. The
    // fragment must tell them apart by the clicked view, for example by its id.
    view = Utils.findRequiredView(source, R.id.edit_view_license_no, "field 'edit_view_license_no' and method 'onClick'");
    target.edit_view_license_no = Utils.castView(view, R.id.edit_view_license_no, "field 'edit_view_license_no'", DriverVerifyEditView.class);
    editViewLicenseNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_view_issue_date, "field 'edit_view_issue_date' and method 'onClick'");
    target.edit_view_issue_date = Utils.castView(view, R.id.edit_view_issue_date, "field 'edit_view_issue_date'", DriverVerifyEditView.class);
    editViewIssueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_view_expire_date, "field 'edit_view_expire_date' and method 'onClick'");
    target.edit_view_expire_date = Utils.castView(view, R.id.edit_view_expire_date, "field 'edit_view_expire_date'", DriverVerifyEditView.class);
    editViewExpireDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyDriverLicenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails the null check above instead of touching views that
    // are already nulled.
    this.target = null;

    target.commonTopTitle = null;
    target.sv_content = null;
    target.fl_content = null;
    target.tv_subtitle = null;
    target.view_mask = null;
    target.btn_submit = null;
    target.iv_driver_license_photo = null;
    target.tv_driver_license_photo_error_msg = null;
    target.ll_license_back = null;
    target.ll_license_font = null;
    target.tv_driver_license_photo_back_side = null;
    target.iv_driver_license_photo_back_side = null;
    target.tv_driver_license_back_photo_error_msg = null;
    target.tv_driver_license_tip = null;
    target.edit_view_license_no = null;
    target.edit_view_issue_date = null;
    target.edit_view_expire_date = null;

    // The six stored views are non-null here, since a binding exists only if its constructor
    // assigned them all. Each listener is detached before its reference is dropped, because the
    // call needs that reference.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivDriverLicensePhotoView.setOnClickListener(null);
    ivDriverLicensePhotoView = null;
    ivDriverLicensePhotoBackSideView.setOnClickListener(null);
    ivDriverLicensePhotoBackSideView = null;
    editViewLicenseNoView.setOnClickListener(null);
    editViewLicenseNoView = null;
    editViewIssueDateView.setOnClickListener(null);
    editViewIssueDateView = null;
    editViewExpireDateView.setOnClickListener(null);
    editViewExpireDateView = null;
  }
}
