/*
 * Binds the views of the vehicle license verification fragment's layout to that fragment's fields
 * and routes their clicks to it. The constructor looks up each view by resource id under the
 * source view and stores it in the fragment. For each of the thirteen clickable views, it also
 * keeps the view in a field of this binder and attaches a debouncing listener. That listener first
 * calls CydeZaHelp.trackClick and then the fragment's onClick. unbind is meant to run once, after
 * the constructor: it nulls the fragment's view fields, detaches every listener and drops the kept
 * views, so a second call throws.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.widget.CommonTopTitleBar;

/**
 * Holds references in both directions: the fragment gets the views, and this binder keeps the
 * fragment plus the clickable views, until unbind breaks all of them.
 */
public class VerifyVehicleLicenseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value here to detect that the
   * bindings were already cleared.
   */
  public VerifyVehicleLicenseFragment target;

  /**
   * Each view field below is the same object as one of the fragment's clickable fields, kept here
   * so unbind can still remove its listener after the fragment's own field has been nulled.
   */
  public View viewBtnSubmit;

  public View viewCarOwnerName;

  public View viewCarVin;

  public View viewCarLicensePhoto;

  public View viewRegisterDate;

  public View viewLicenseType;

  public View viewCarPlateType;

  public View viewCarPlateProvince;

  public View viewCarBrand;

  public View viewCarBackPhoto;

  public View viewCarColor;

  public View viewExample;

  public View viewCarPhoto;

  @UiThread
  public VerifyVehicleLicenseFragment_ViewBinding(final VerifyVehicleLicenseFragment target,
      View source) {
    // Assigned before any lookup, so the binder owns the fragment even if a later lookup throws
    // partway through the constructor.
    this.target = target;

    // Scratch variable reused by every clickable view: it is set by findRequiredView, cast into
    // the fragment's field, saved in a binder field, and then given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is not found under source or
    // the view is not the given class; the quoted text names the field in that error.
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", ViewGroup.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    // Kept as a plain View with no cast, so any widget type in the layout under this id is
    // accepted.
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    // Clickable views are found and cast in two separate steps because the untyped view is also
    // needed for the binder field and the listener; the description names both the field and the
    // onClick method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    viewBtnSubmit = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until the
    // current click has been handled and re-enabled on the main thread, which stops double taps
    // from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Tracking runs before the fragment's handler, so a click is recorded even if onClick
        // throws or changes the screen.
        CydeZaHelp.trackClick(v);
        // All thirteen clickable views call this same onClick, so the fragment must tell them
        // apart by the id of the view it receives.
        target.onClick(v);
      }
    });
    // The license photo image is clickable like the submit button, but the error and tip text
    // views bound right after it are not.
    view = Utils.findRequiredView(source, R.id.iv_car_license_photo, "field 'iv_car_license_photo' and method 'onClick'");
    target.iv_car_license_photo = Utils.castView(view, R.id.iv_car_license_photo, "field 'iv_car_license_photo'", VerifyNewImageView.class);
    viewCarLicensePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.tv_car_license_photo_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_car_license_photo_error_msg, "field 'tv_car_license_photo_error_msg'", TextView.class);
    target.tv_car_license_tip = Utils.findRequiredViewAsType(source, R.id.tv_car_license_tip, "field 'tv_car_license_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_view_car_owner_name, "field 'edit_view_car_owner_name' and method 'onClick'");
    target.edit_view_car_owner_name = Utils.castView(view, R.id.edit_view_car_owner_name, "field 'edit_view_car_owner_name'", DriverVerifyEditView.class);
    viewCarOwnerName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_view_register_date, "field 'edit_view_register_date' and method 'onClick'");
    target.edit_view_register_date = Utils.castView(view, R.id.edit_view_register_date, "field 'edit_view_register_date'", DriverVerifyEditView.class);
    viewRegisterDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_view_car_vin, "field 'edit_view_car_vin' and method 'onClick'");
    target.edit_view_car_vin = Utils.castView(view, R.id.edit_view_car_vin, "field 'edit_view_car_vin'", DriverVerifyEditView.class);
    viewCarVin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    // Container views such as this one carry no listener and are bound in a single typed lookup.
    target.cl_register_type = Utils.findRequiredViewAsType(source, R.id.cl_register_type, "field 'cl_register_type'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.edit_view_license_type, "field 'edit_view_license_type' and method 'onClick'");
    target.edit_view_license_type = Utils.castView(view, R.id.edit_view_license_type, "field 'edit_view_license_type'", DriverVerifyEditView.class);
    viewLicenseType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    // A ConstraintLayout Group, which lets the fragment show or hide several license-type views
    // together through one field.
    target.group_license_type = Utils.findRequiredViewAsType(source, R.id.group_license_type, "field 'group_license_type'", Group.class);
    target.tv_license_register_type_des_title = Utils.findRequiredViewAsType(source, R.id.tv_license_register_type_des_title, "field 'tv_license_register_type_des_title'", TextView.class);
    target.tv_license_register_type_des_content = Utils.findRequiredViewAsType(source, R.id.tv_license_register_type_des_content, "field 'tv_license_register_type_des_content'", TextView.class);
    target.rv_license_type_imgs = Utils.findRequiredViewAsType(source, R.id.rv_license_type_imgs, "field 'rv_license_type_imgs'", RecyclerView.class);
    target.cl_car_plate_info = Utils.findRequiredViewAsType(source, R.id.cl_car_plate_info, "field 'cl_car_plate_info'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_car_plate_type, "field 'tv_car_plate_type' and method 'onClick'");
    target.tv_car_plate_type = Utils.castView(view, R.id.tv_car_plate_type, "field 'tv_car_plate_type'", TextView.class);
    viewCarPlateType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_plate_province, "field 'tv_car_plate_province' and method 'onClick'");
    target.tv_car_plate_province = Utils.castView(view, R.id.tv_car_plate_province, "field 'tv_car_plate_province'", TextView.class);
    viewCarPlateProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    // The plate-number input is a custom view with no click listener here, so any input handling
    // belongs to that view itself.
    target.edit_car_plate_no = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_no, "field 'edit_car_plate_no'", InputCarNumView.class);
    target.tv_car_plate_no_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_car_plate_no_error_msg, "field 'tv_car_plate_no_error_msg'", TextView.class);
    // The field name and the resource id differ: the fragment field cl_car_info1 is filled from
    // R.id.cl_car_info.
    target.cl_car_info1 = Utils.findRequiredViewAsType(source, R.id.cl_car_info, "field 'cl_car_info1'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_car_brand, "field 'tv_car_brand' and method 'onClick'");
    target.tv_car_brand = Utils.castView(view, R.id.tv_car_brand, "field 'tv_car_brand'", TextView.class);
    viewCarBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_color, "field 'tv_car_color' and method 'onClick'");
    target.tv_car_color = Utils.castView(view, R.id.tv_car_color, "field 'tv_car_color'", TextView.class);
    viewCarColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.ll_car_photo = Utils.findRequiredViewAsType(source, R.id.ll_car_photo, "field 'll_car_photo'", ViewGroup.class);
    target.tv_car_photo = Utils.findRequiredViewAsType(source, R.id.tv_car_photo, "field 'tv_car_photo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_car_photo, "field 'iv_car_photo' and method 'onClick'");
    target.iv_car_photo = Utils.castView(view, R.id.iv_car_photo, "field 'iv_car_photo'", VerifyNewImageView.class);
    viewCarPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.tv_car_back_photo = Utils.findRequiredViewAsType(source, R.id.tv_car_back_photo, "field 'tv_car_back_photo'", TextView.class);
    target.tv_car_brand_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_car_brand_error_msg, "field 'tv_car_brand_error_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_car_back_photo, "field 'iv_car_back_photo' and method 'onClick'");
    target.iv_car_back_photo = Utils.castView(view, R.id.iv_car_back_photo, "field 'iv_car_back_photo'", VerifyNewImageView.class);
    viewCarBackPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_example, "field 'fl_example' and method 'onClick'");
    target.fl_example = Utils.castView(view, R.id.fl_example, "field 'fl_example'", FrameLayout.class);
    viewExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    // The final lookup has no listener, so it also gets no binder field and is cleared only on the
    // fragment side in unbind.
    target.exapmle_img = Utils.findRequiredViewAsType(source, R.id.exapmle_img, "field 'exapmle_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the instance field can be cleared at once while the fragment's
    // fields are still reachable.
    VerifyVehicleLicenseFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the already nulled
    // binder view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment object lives on, and turns any later use of a stale view into a
    // NullPointerException.
    target.commonTopTitle = null;
    target.sv_content = null;
    target.fl_content = null;
    target.tv_subtitle = null;
    target.view_mask = null;
    target.btn_submit = null;
    target.iv_car_license_photo = null;
    target.tv_car_license_photo_error_msg = null;
    target.tv_car_license_tip = null;
    target.edit_view_car_owner_name = null;
    target.edit_view_register_date = null;
    target.edit_view_car_vin = null;
    target.cl_register_type = null;
    target.edit_view_license_type = null;
    target.group_license_type = null;
    target.tv_license_register_type_des_title = null;
    target.tv_license_register_type_des_content = null;
    target.rv_license_type_imgs = null;
    target.cl_car_plate_info = null;
    target.tv_car_plate_type = null;
    target.tv_car_plate_province = null;
    target.edit_car_plate_no = null;
    target.tv_car_plate_no_error_msg = null;
    target.cl_car_info1 = null;
    target.tv_car_brand = null;
    target.tv_car_color = null;
    target.ll_car_photo = null;
    target.tv_car_photo = null;
    target.iv_car_photo = null;
    target.tv_car_back_photo = null;
    target.tv_car_brand_error_msg = null;
    target.iv_car_back_photo = null;
    target.fl_example = null;
    target.exapmle_img = null;

    // Each anonymous listener holds the final target parameter, so removing it breaks the view to
    // listener to fragment chain; the binder field is then dropped as well.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewCarLicensePhoto.setOnClickListener(null);
    viewCarLicensePhoto = null;
    viewCarOwnerName.setOnClickListener(null);
    viewCarOwnerName = null;
    viewRegisterDate.setOnClickListener(null);
    viewRegisterDate = null;
    viewCarVin.setOnClickListener(null);
    viewCarVin = null;
    viewLicenseType.setOnClickListener(null);
    viewLicenseType = null;
    viewCarPlateType.setOnClickListener(null);
    viewCarPlateType = null;
    viewCarPlateProvince.setOnClickListener(null);
    viewCarPlateProvince = null;
    viewCarBrand.setOnClickListener(null);
    viewCarBrand = null;
    viewCarColor.setOnClickListener(null);
    viewCarColor = null;
    viewCarPhoto.setOnClickListener(null);
    viewCarPhoto = null;
    viewCarBackPhoto.setOnClickListener(null);
    viewCarBackPhoto = null;
    // Last of the thirteen detach pairs; each clickable view bound in the constructor has exactly
    // one matching pair in this block.
    viewExample.setOnClickListener(null);
    viewExample = null;
  }
}
