/*
 * Binds the verification result activity's views to its fields and wires eleven tappable views to
 * one click handler. The constructor looks each view up by id under a root view, casting it to the
 * field's declared type. It fills sections for driver identity, driver licence, vehicle licence,
 * vehicle photo, car management, guides, the accelerate button, security study, bank verification
 * and an empty state. Each clickable view gets a debouncing listener that calls a helper and then
 * the activity's onViewClicked with that view. The binding keeps its own reference to each
 * clickable view. unbind later nulls the activity's fields and uses those references to detach
 * every listener, and it can run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.PublicPageGradientColorBackground;

public class VerifyResultNewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; unbind relies on that null to reject a second
   * call.
   */
  public VerifyResultNewActivity target;

  /**
   * This field and the ten that follow keep the clickable views for unbind. For three of them, the
   * driver ID section, the driver licence section and the empty-state retry, these are the only
   * references, because the activity has no field for them.
   */
  public View clVehicleLicenseVerifyView;

  public View clVehiclePhotoVerifyView;

  public View clCarManagerView;

  public View tvCarManagerGuideView;

  public View btnDriverVerifyGuideView;

  public View btnAccelerateView;

  public View rlSecurityStudyView;

  public View llBankVerifyGuideView;

  public View clDriverIdVerifyView;

  public View clDriverLicenseVerifyView;

  public View tvEmptyRetryView;

  @UiThread
  public VerifyResultNewActivity_ViewBinding(VerifyResultNewActivity target) {
    // The decor view becomes the search root, so this constructor only works once the activity's
    // layout is in place; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyResultNewActivity_ViewBinding(final VerifyResultNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or when the found view is not an
    // instance of the given class, here the custom gradient background.
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", PublicPageGradientColorBackground.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tvStatusTips, "field 'tvStatusTips'", TextView.class);
    // The empty-state container is bound only as a ViewGroup; its retry button is wired separately
    // at the end of the constructor.
    target.cl_empty = Utils.findRequiredViewAsType(source, R.id.cl_empty, "field 'cl_empty'", ViewGroup.class);
    target.tv_driver_id_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_verify_status, "field 'tv_driver_id_verify_status'", TextView.class);
    target.tv_driver_id_desc = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_desc, "field 'tv_driver_id_desc'", TextView.class);
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
    target.tv_driver_id_no = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_no, "field 'tv_driver_id_no'", TextView.class);
    target.tv_driver_id_verify_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_verify_fail_reason, "field 'tv_driver_id_verify_fail_reason'", TextView.class);
    target.tv_driver_license_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_verify_status, "field 'tv_driver_license_verify_status'", TextView.class);
    target.tv_driver_license_desc = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_desc, "field 'tv_driver_license_desc'", TextView.class);
    target.tv_driver_license_expire_date_prefix = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_expire_date_prefix, "field 'tv_driver_license_expire_date_prefix'", TextView.class);
    target.tv_driver_license_expire_date = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_expire_date, "field 'tv_driver_license_expire_date'", TextView.class);
    target.tv_driver_license_expire_date_hint = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_expire_date_hint, "field 'tv_driver_license_expire_date_hint'", TextView.class);
    target.tv_driver_license_verify_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_driver_license_verify_fail_reason, "field 'tv_driver_license_verify_fail_reason'", TextView.class);
    // The lookup returns a plain View for the listener, and the description names both the field
    // and the handler for error reporting.
    view = Utils.findRequiredView(source, R.id.cl_vehicle_license_verify, "field 'cl_vehicle_license_verify' and method 'onViewClicked'");
    // castView checks that the view found above is a ViewGroup before it is stored in the
    // activity. The untyped view is kept in the holder field below.
    target.cl_vehicle_license_verify = Utils.castView(view, R.id.cl_vehicle_license_verify, "field 'cl_vehicle_license_verify'", ViewGroup.class);
    clVehicleLicenseVerifyView = view;
    // Each anonymous listener captures the final target. The debouncing base class drops rapid
    // repeat taps, so a double tap reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The helper always receives the tapped view before onViewClicked runs; this pair is the
        // same for every clickable view in this binding.
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_vehicle_license_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_license_verify_status, "field 'tv_vehicle_license_verify_status'", TextView.class);
    target.tv_vehicle_license_plate_no = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_license_plate_no, "field 'tv_vehicle_license_plate_no'", TextView.class);
    target.tv_vehicle_license_info = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_license_info, "field 'tv_vehicle_license_info'", TextView.class);
    target.tv_vehicle_license_verify_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_license_verify_fail_reason, "field 'tv_vehicle_license_verify_fail_reason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_vehicle_photo_verify, "field 'cl_vehicle_photo_verify' and method 'onViewClicked'");
    target.cl_vehicle_photo_verify = Utils.castView(view, R.id.cl_vehicle_photo_verify, "field 'cl_vehicle_photo_verify'", ViewGroup.class);
    clVehiclePhotoVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_vehicle_photo_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_photo_verify_status, "field 'tv_vehicle_photo_verify_status'", TextView.class);
    target.tv_vehicle_photo_desc = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_photo_desc, "field 'tv_vehicle_photo_desc'", TextView.class);
    target.tv_vehicle_photo_verify_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_photo_verify_fail_reason, "field 'tv_vehicle_photo_verify_fail_reason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_car_manager, "field 'cl_car_manager' and method 'onViewClicked'");
    target.cl_car_manager = Utils.castView(view, R.id.cl_car_manager, "field 'cl_car_manager'", ViewGroup.class);
    clCarManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_car_manager_entrance = Utils.findRequiredViewAsType(source, R.id.tv_car_manager_entrance, "field 'tv_car_manager_entrance'", TextView.class);
    target.tv_car_manager_desc = Utils.findRequiredViewAsType(source, R.id.tv_car_manager_desc, "field 'tv_car_manager_desc'", TextView.class);
    target.tv_car_manager_plate_no = Utils.findRequiredViewAsType(source, R.id.tv_car_manager_plate_no, "field 'tv_car_manager_plate_no'", TextView.class);
    target.tv_car_manager_info = Utils.findRequiredViewAsType(source, R.id.tv_car_manager_info, "field 'tv_car_manager_info'", TextView.class);
    target.tv_car_manager_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_car_manager_fail_reason, "field 'tv_car_manager_fail_reason'", TextView.class);
    // The car manager red dot only needs visibility changes, so it is bound as a plain View with
    // no cast.
    target.red_dot_car_manager = Utils.findRequiredView(source, R.id.red_dot_car_manager, "field 'red_dot_car_manager'");
    view = Utils.findRequiredView(source, R.id.tv_car_manager_guide, "field 'tv_car_manager_guide' and method 'onViewClicked'");
    target.tv_car_manager_guide = Utils.castView(view, R.id.tv_car_manager_guide, "field 'tv_car_manager_guide'", TextView.class);
    tvCarManagerGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.cl_driver_verify_guide = Utils.findRequiredViewAsType(source, R.id.cl_driver_verify_guide, "field 'cl_driver_verify_guide'", ViewGroup.class);
    target.tv_driver_verify_guide = Utils.findRequiredViewAsType(source, R.id.tv_driver_verify_guide, "field 'tv_driver_verify_guide'", TextView.class);
    // Every click in this binding goes to the same onViewClicked, so the handler must branch on
    // the view it receives, for example this guide button versus the car manager guide text.
    view = Utils.findRequiredView(source, R.id.btn_driver_verify_guide, "field 'btn_driver_verify_guide' and method 'onViewClicked'");
    target.btn_driver_verify_guide = Utils.castView(view, R.id.btn_driver_verify_guide, "field 'btn_driver_verify_guide'", TextView.class);
    btnDriverVerifyGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The accelerate button is cast to the custom LoadingButton so the activity can use that
    // type's methods through the field.
    view = Utils.findRequiredView(source, R.id.btn_accelerate, "field 'btn_accelerate' and method 'onViewClicked'");
    target.btn_accelerate = Utils.castView(view, R.id.btn_accelerate, "field 'btn_accelerate'", LoadingButton.class);
    btnAccelerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_security_study, "field 'rlSecurityStudy' and method 'onViewClicked'");
    target.rlSecurityStudy = Utils.castView(view, R.id.rl_security_study, "field 'rlSecurityStudy'", ViewGroup.class);
    rlSecurityStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bank_verify_guide, "field 'll_bank_verify_guide' and method 'onViewClicked'");
    target.ll_bank_verify_guide = Utils.castView(view, R.id.ll_bank_verify_guide, "field 'll_bank_verify_guide'", ViewGroup.class);
    llBankVerifyGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_bank_verify_guide = Utils.findRequiredViewAsType(source, R.id.tv_bank_verify_guide, "field 'tv_bank_verify_guide'", TextView.class);
    target.iv_bank_verify_guide = Utils.findRequiredViewAsType(source, R.id.iv_bank_verify_guide, "field 'iv_bank_verify_guide'", ImageView.class);
    // The description names only the handler: this view is found and made clickable but never
    // stored in the activity.
    view = Utils.findRequiredView(source, R.id.cl_driver_id_verify, "method 'onViewClicked'");
    clDriverIdVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_driver_license_verify, "method 'onViewClicked'");
    clDriverLicenseVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // Tapping the empty-state retry view also reaches onViewClicked; like the two driver sections
    // above, it exists only through its holder field.
    view = Utils.findRequiredView(source, R.id.tv_empty_retry, "method 'onViewClicked'");
    tvEmptyRetryView = view;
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
    VerifyResultNewActivity target = this.target;
    // Throws on a second call, because the first call set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, any further call is rejected.
    this.target = null;

    // Nulling the activity's fields drops its references to views from this layout; nulling target
    // already dropped the binding's own reference to the activity.
    target.iv_bg = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.tvStatusTips = null;
    target.cl_empty = null;
    target.tv_driver_id_verify_status = null;
    target.tv_driver_id_desc = null;
    target.tv_driver_name = null;
    target.tv_driver_id_no = null;
    target.tv_driver_id_verify_fail_reason = null;
    target.tv_driver_license_verify_status = null;
    target.tv_driver_license_desc = null;
    target.tv_driver_license_expire_date_prefix = null;
    target.tv_driver_license_expire_date = null;
    target.tv_driver_license_expire_date_hint = null;
    target.tv_driver_license_verify_fail_reason = null;
    target.cl_vehicle_license_verify = null;
    target.tv_vehicle_license_verify_status = null;
    target.tv_vehicle_license_plate_no = null;
    target.tv_vehicle_license_info = null;
    target.tv_vehicle_license_verify_fail_reason = null;
    target.cl_vehicle_photo_verify = null;
    target.tv_vehicle_photo_verify_status = null;
    target.tv_vehicle_photo_desc = null;
    target.tv_vehicle_photo_verify_fail_reason = null;
    target.cl_car_manager = null;
    target.tv_car_manager_entrance = null;
    target.tv_car_manager_desc = null;
    target.tv_car_manager_plate_no = null;
    target.tv_car_manager_info = null;
    target.tv_car_manager_fail_reason = null;
    target.red_dot_car_manager = null;
    target.tv_car_manager_guide = null;
    target.cl_driver_verify_guide = null;
    target.tv_driver_verify_guide = null;
    target.btn_driver_verify_guide = null;
    target.btn_accelerate = null;
    target.rlSecurityStudy = null;
    target.ll_bank_verify_guide = null;
    target.tv_bank_verify_guide = null;
    target.iv_bank_verify_guide = null;

    // Listeners are removed through the holder fields, because the activity fields were just
    // nulled and three views never had one.
    clVehicleLicenseVerifyView.setOnClickListener(null);
    clVehicleLicenseVerifyView = null;
    clVehiclePhotoVerifyView.setOnClickListener(null);
    clVehiclePhotoVerifyView = null;
    clCarManagerView.setOnClickListener(null);
    clCarManagerView = null;
    tvCarManagerGuideView.setOnClickListener(null);
    tvCarManagerGuideView = null;
    btnDriverVerifyGuideView.setOnClickListener(null);
    btnDriverVerifyGuideView = null;
    btnAccelerateView.setOnClickListener(null);
    btnAccelerateView = null;
    rlSecurityStudyView.setOnClickListener(null);
    rlSecurityStudyView = null;
    llBankVerifyGuideView.setOnClickListener(null);
    llBankVerifyGuideView = null;
    clDriverIdVerifyView.setOnClickListener(null);
    clDriverIdVerifyView = null;
    clDriverLicenseVerifyView.setOnClickListener(null);
    clDriverLicenseVerifyView = null;
    // After this, none of the eleven views holds a listener that references the activity.
    tvEmptyRetryView.setOnClickListener(null);
    tvEmptyRetryView = null;
  }
}
