/*
 * Wires the car edit screen's views into CarManagerEditActivity's fields and routes the screen's
 * clickable views to the activity's onClick, using ButterKnife's runtime helpers. Construction
 * looks up each view by resource id under a root view, casts it to the field's declared type and
 * stores it on the activity. Thirteen of the views also get a debouncing click listener, and each
 * of those views is kept in a field of this binder. unbind later clears both the activity's fields
 * and these listeners, and may be called only once per binding.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.belralor.booking.R;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.widget.CommonTopTitleBar;

public class CarManagerEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; a null value is how unbind detects that it
   * has already run.
   */
  public CarManagerEditActivity target;

  /**
   * This and the following View fields keep each clickable view, so unbind can still detach its
   * listener after it has set the activity's own fields to null.
   */
  public View licensePhotoView;

  public View carOwnerNameView;

  public View licenseTypeView;

  public View registerDateView;

  public View carVinView;

  public View platePlateTypeView;

  public View plateProvinceView;

  public View plateNoView;

  public View brandView;

  public View colorView;

  public View carPhotoView;

  public View backPhotoView;

  public View exampleView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs, or the required lookups fail.
   */
  @UiThread
  public CarManagerEditActivity_ViewBinding(CarManagerEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent under source or has the wrong type, ButterKnife
   * throws, and the quoted description names the field in that error.
   */
  @UiThread
  public CarManagerEditActivity_ViewBinding(final CarManagerEditActivity target, View source) {
    this.target = target;

    // One local is reused by every clickable view, because each view is needed twice: once to cast
    // into the activity's field and once to attach the listener.
    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ViewGroup.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_subtitle_two = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_two, "field 'tv_subtitle_two'", TextView.class);
    target.tv_subtitle_top = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_top, "field 'tv_subtitle_top'", TextView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    // Clickable views are found as a plain View first, then cast separately, so the same reference
    // can be stored in the field and in licensePhotoView.
    view = Utils.findRequiredView(source, R.id.iv_car_license_photo, "field 'iv_car_license_photo' and method 'onClick'");
    target.iv_car_license_photo = Utils.castView(view, R.id.iv_car_license_photo, "field 'iv_car_license_photo'", VerifyNewImageView.class);
    licensePhotoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CydeZaHelp.a receives the clicked view before the activity does; target.onClick then
        // runs for the same view.
        CydeZaHelp.a(p0);
        // All thirteen listeners call this one onClick, so the activity must tell clicks apart by
        // the view it is given, for example by its id.
        target.onClick(p0);
      }
    });
    target.tv_driver_license_photo_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_photo_error_msg, "field 'tv_driver_license_photo_error_msg'", TextView.class);
    target.tv_car_license_tip = Utils.findRequiredViewAsType(source, R.id.tv_car_license_tip, "field 'tv_car_license_tip'", TextView.class);
    target.tv_car_brand_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_car_brand_error_msg, "field 'tv_car_brand_error_msg'", TextView.class);
    // The whole owner-name row is clickable, not only the text field inside it, which is bound on
    // its own without a listener.
    view = Utils.findRequiredView(source, R.id.cl_car_owner_name, "field 'cl_car_owner_name' and method 'onClick'");
    target.cl_car_owner_name = Utils.castView(view, R.id.cl_car_owner_name, "field 'cl_car_owner_name'", ViewGroup.class);
    carOwnerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.edit_car_owner_name = Utils.findRequiredViewAsType(source, R.id.edit_car_owner_name, "field 'edit_car_owner_name'", EditText.class);
    target.iv_arrow_car_owner_name = Utils.findRequiredViewAsType(source, R.id.iv_arrow_car_owner_name, "field 'iv_arrow_car_owner_name'", ImageView.class);
    // The register-type container has no listener; only the license-type edit view inside it is
    // wired to onClick.
    target.cl_register_type = Utils.findRequiredViewAsType(source, R.id.cl_register_type, "field 'cl_register_type'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.edit_view_license_type, "field 'edit_view_license_type' and method 'onClick'");
    target.edit_view_license_type = Utils.castView(view, R.id.edit_view_license_type, "field 'edit_view_license_type'", DriverVerifyEditView.class);
    licenseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // A constraint-layout Group, bound so the activity can show or hide its member views together.
    target.group_license_type = Utils.findRequiredViewAsType(source, R.id.group_license_type, "field 'group_license_type'", Group.class);
    target.tv_license_register_type_des_title = Utils.findRequiredViewAsType(source, R.id.tv_license_register_type_des_title, "field 'tv_license_register_type_des_title'", TextView.class);
    target.tv_license_register_type_des_content = Utils.findRequiredViewAsType(source, R.id.tv_license_register_type_des_content, "field 'tv_license_register_type_des_content'", TextView.class);
    target.rv_license_type_imgs = Utils.findRequiredViewAsType(source, R.id.rv_license_type_imgs, "field 'rv_license_type_imgs'", RecyclerView.class);
    // The register-date row is clickable as a whole; the date text and arrow inside it are bound
    // without listeners.
    view = Utils.findRequiredView(source, R.id.cl_register_date, "field 'cl_register_date' and method 'onClick'");
    target.cl_register_date = Utils.castView(view, R.id.cl_register_date, "field 'cl_register_date'", ViewGroup.class);
    registerDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_car_license_register_date = Utils.findRequiredViewAsType(source, R.id.tv_car_license_register_date, "field 'tv_car_license_register_date'", TextView.class);
    target.iv_arrow_car_license_register_date = Utils.findRequiredViewAsType(source, R.id.iv_arrow_car_license_register_date, "field 'iv_arrow_car_license_register_date'", ImageView.class);
    // As with the owner-name row, the VIN container takes the click while edit_car_vin and its
    // arrow are bound plainly.
    view = Utils.findRequiredView(source, R.id.cl_car_vin, "field 'cl_car_vin' and method 'onClick'");
    target.cl_car_vin = Utils.castView(view, R.id.cl_car_vin, "field 'cl_car_vin'", ViewGroup.class);
    carVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.edit_car_vin = Utils.findRequiredViewAsType(source, R.id.edit_car_vin, "field 'edit_car_vin'", EditText.class);
    target.iv_arrow_car_vin = Utils.findRequiredViewAsType(source, R.id.iv_arrow_car_vin, "field 'iv_arrow_car_vin'", ImageView.class);
    target.cl_car_info = Utils.findRequiredViewAsType(source, R.id.cl_car_info, "field 'cl_car_info'", ViewGroup.class);
    // Plate type, plate province and plate number are three separate click targets, each stored in
    // its own binder field for later cleanup.
    view = Utils.findRequiredView(source, R.id.tv_car_plate_type, "field 'tv_car_plate_type' and method 'onClick'");
    target.tv_car_plate_type = Utils.castView(view, R.id.tv_car_plate_type, "field 'tv_car_plate_type'", TextView.class);
    platePlateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_plate_province, "field 'tv_car_plate_province' and method 'onClick'");
    target.tv_car_plate_province = Utils.castView(view, R.id.tv_car_plate_province, "field 'tv_car_plate_province'", TextView.class);
    plateProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // The plate number view is cast to the custom InputCarNumView rather than to an EditText.
    view = Utils.findRequiredView(source, R.id.edit_car_plate_no, "field 'edit_car_plate_no' and method 'onClick'");
    target.edit_car_plate_no = Utils.castView(view, R.id.edit_car_plate_no, "field 'edit_car_plate_no'", InputCarNumView.class);
    plateNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // Brand and color are text views used as click targets.
    view = Utils.findRequiredView(source, R.id.tv_car_brand, "field 'tv_car_brand' and method 'onClick'");
    target.tv_car_brand = Utils.castView(view, R.id.tv_car_brand, "field 'tv_car_brand'", TextView.class);
    brandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_color, "field 'tv_car_color' and method 'onClick'");
    target.tv_car_color = Utils.castView(view, R.id.tv_car_color, "field 'tv_car_color'", TextView.class);
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // The photo caption is bound plainly; only the image view below it responds to clicks.
    target.tv_car_photo = Utils.findRequiredViewAsType(source, R.id.tv_car_photo, "field 'tv_car_photo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_car_photo, "field 'iv_car_photo' and method 'onClick'");
    target.iv_car_photo = Utils.castView(view, R.id.iv_car_photo, "field 'iv_car_photo'", VerifyNewImageView.class);
    carPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_car_back_photo = Utils.findRequiredViewAsType(source, R.id.tv_car_back_photo, "field 'tv_car_back_photo'", TextView.class);
    // The back photo follows the same pattern as the car photo: the label is bound plainly and the
    // VerifyNewImageView is clickable.
    view = Utils.findRequiredView(source, R.id.iv_car_back_photo, "field 'iv_car_back_photo' and method 'onClick'");
    target.iv_car_back_photo = Utils.castView(view, R.id.iv_car_back_photo, "field 'iv_car_back_photo'", VerifyNewImageView.class);
    backPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // view_mask and view_Divider are kept as plain View with no cast, so any view type in the
    // layout is accepted.
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    // The field name and the resource id differ here, and the description quotes the field name,
    // not the id.
    target.view_Divider = Utils.findRequiredView(source, R.id.divider_car_divider, "field 'view_Divider'");
    // The example frame is the last clickable view; the image inside it is bound without a
    // listener.
    view = Utils.findRequiredView(source, R.id.fl_example, "field 'fl_example' and method 'onClick'");
    target.fl_example = Utils.castView(view, R.id.fl_example, "field 'fl_example'", FrameLayout.class);
    exampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    // The field and id are both spelled exapmle_img, so the two must match exactly if either is
    // renamed.
    target.exapmle_img = Utils.findRequiredViewAsType(source, R.id.exapmle_img, "field 'exapmle_img'", ImageView.class);
  }

  /**
   * Callers must not use the activity's bound fields after this returns, since every one of them
   * becomes null.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarManagerEditActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so a later call hits the check above even if one of
    // the steps below throws.
    this.target = null;

    // Each activity field is set to null so the activity no longer holds the view hierarchy
    // through its fields after unbinding.
    target.root = null;
    target.cl_content = null;
    target.commonTopTitle = null;
    target.tv_subtitle = null;
    target.tv_subtitle_two = null;
    target.tv_subtitle_top = null;
    target.sv_content = null;
    target.iv_car_license_photo = null;
    target.tv_driver_license_photo_error_msg = null;
    target.tv_car_license_tip = null;
    target.tv_car_brand_error_msg = null;
    target.cl_car_owner_name = null;
    target.edit_car_owner_name = null;
    target.iv_arrow_car_owner_name = null;
    target.cl_register_type = null;
    target.edit_view_license_type = null;
    target.group_license_type = null;
    target.tv_license_register_type_des_title = null;
    target.tv_license_register_type_des_content = null;
    target.rv_license_type_imgs = null;
    target.cl_register_date = null;
    target.tv_car_license_register_date = null;
    target.iv_arrow_car_license_register_date = null;
    target.cl_car_vin = null;
    target.edit_car_vin = null;
    target.iv_arrow_car_vin = null;
    target.cl_car_info = null;
    target.tv_car_plate_type = null;
    target.tv_car_plate_province = null;
    target.edit_car_plate_no = null;
    target.tv_car_brand = null;
    target.tv_car_color = null;
    target.tv_car_photo = null;
    target.iv_car_photo = null;
    target.tv_car_back_photo = null;
    target.iv_car_back_photo = null;
    target.view_mask = null;
    target.btn_submit = null;
    target.view_Divider = null;
    target.fl_example = null;
    target.exapmle_img = null;

    // Listeners are removed through the binder's own fields, because the activity's matching
    // fields are already null at this point.
    licensePhotoView.setOnClickListener(null);
    licensePhotoView = null;
    carOwnerNameView.setOnClickListener(null);
    carOwnerNameView = null;
    licenseTypeView.setOnClickListener(null);
    licenseTypeView = null;
    registerDateView.setOnClickListener(null);
    registerDateView = null;
    carVinView.setOnClickListener(null);
    carVinView = null;
    platePlateTypeView.setOnClickListener(null);
    platePlateTypeView = null;
    plateProvinceView.setOnClickListener(null);
    plateProvinceView = null;
    plateNoView.setOnClickListener(null);
    plateNoView = null;
    brandView.setOnClickListener(null);
    brandView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    carPhotoView.setOnClickListener(null);
    carPhotoView = null;
    backPhotoView.setOnClickListener(null);
    backPhotoView = null;
    // The example frame's listener is the last of the thirteen to be detached and dropped,
    // matching the order they were set in the constructor.
    exampleView.setOnClickListener(null);
    exampleView = null;
  }
}
