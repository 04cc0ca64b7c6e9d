/*
 * Binds VerifyDriverIdFragment to its layout: the constructor resolves every required view under
 * source by id, checks its class and assigns it to the fragment's matching field. The submit
 * button, both ID photo views and the real-name edit view get debounced click listeners. Each
 * listener reports the view to CydeZaHelp.trackClick and then calls the fragment's single onClick
 * handler. These four views are also kept in this object, so unbind can detach their listeners
 * after it nulls all eighteen view fields on the fragment. unbind is one-shot; a second call
 * throws IllegalStateException.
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
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.me.widget.VerifyNewImageView;
import com.belralor.booking.widget.CommonTopTitleBar;

public class VerifyDriverIdFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the guard against running twice.
   */
  public VerifyDriverIdFragment target;

  /**
   * The same View instance as target.btn_submit. It is kept here so unbind can clear its listener
   * after the fragment's field is nulled.
   */
  public View btnSubmitView;

  public View ivDriverIdPhotoFrontSideView;

  public View ivDriverIdPhotoReverseSideView;

  public View editViewRealNameView;

  @UiThread
  public VerifyDriverIdFragment_ViewBinding(final VerifyDriverIdFragment target, View source) {
    this.target = target;

    View view;
    // An id missing under source, or bound to a view of another class, makes Utils throw
    // IllegalStateException with the quoted field name in its message.
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", ViewGroup.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    // Fetched as a plain View with no cast, so view_mask may be any View subclass in the layout.
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    btnSubmitView = view;
    // All four listeners call the same target.onClick, so the fragment must branch on the clicked
    // view. CydeZaHelp.trackClick runs first, so if it throws, the handler is skipped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.cl_result_name_verify = Utils.findRequiredViewAsType(source, R.id.cl_result_name_verify, "field 'cl_result_name_verify'", ViewGroup.class);
    target.tv_name_verify_name = Utils.findRequiredViewAsType(source, R.id.tv_name_verify_name, "field 'tv_name_verify_name'", TextView.class);
    target.tv_name_verify_id_no = Utils.findRequiredViewAsType(source, R.id.tv_name_verify_id_no, "field 'tv_name_verify_id_no'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_driver_id_photo_front_side, "field 'iv_driver_id_photo_front_side' and method 'onClick'");
    target.iv_driver_id_photo_front_side = Utils.castView(view, R.id.iv_driver_id_photo_front_side, "field 'iv_driver_id_photo_front_side'", VerifyNewImageView.class);
    ivDriverIdPhotoFrontSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.tv_id_photo_front_side_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_id_photo_front_side_error_msg, "field 'tv_id_photo_front_side_error_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_driver_id_photo_reverse_side, "field 'iv_driver_id_photo_reverse_side' and method 'onClick'");
    target.iv_driver_id_photo_reverse_side = Utils.castView(view, R.id.iv_driver_id_photo_reverse_side, "field 'iv_driver_id_photo_reverse_side'", VerifyNewImageView.class);
    ivDriverIdPhotoReverseSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.tv_id_photo_reverse_side_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_id_photo_reverse_side_error_msg, "field 'tv_id_photo_reverse_side_error_msg'", TextView.class);
    target.tv_id_photo_front_side_title = Utils.findRequiredViewAsType(source, R.id.tv_id_photo_front_side_title, "field 'tv_id_photo_front_side_title'", TextView.class);
    target.tv_driver_id_tip = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_tip, "field 'tv_driver_id_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_view_real_name, "field 'edit_view_real_name' and method 'onClick'");
    target.edit_view_real_name = Utils.castView(view, R.id.edit_view_real_name, "field 'edit_view_real_name'", DriverVerifyEditView.class);
    editViewRealNameView = view;
    // edit_view_real_name gets a click listener, while edit_view_id_no below is bound as a field
    // only. Taps on the ID number view therefore never reach onClick through this binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onClick(v);
      }
    });
    target.edit_view_id_no = Utils.findRequiredViewAsType(source, R.id.edit_view_id_no, "field 'edit_view_id_no'", DriverVerifyEditView.class);
    target.tv_driver_id_verify_tip = Utils.findRequiredViewAsType(source, R.id.tv_driver_id_verify_tip, "field 'tv_driver_id_verify_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyDriverIdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes a second unbind fail the check above rather than act on
    // cleared fields.
    this.target = null;

    target.sv_content = null;
    target.fl_content = null;
    target.commonTopTitle = null;
    target.tv_subtitle = null;
    target.view_mask = null;
    target.btn_submit = null;
    target.cl_result_name_verify = null;
    target.tv_name_verify_name = null;
    target.tv_name_verify_id_no = null;
    target.iv_driver_id_photo_front_side = null;
    target.tv_id_photo_front_side_error_msg = null;
    target.iv_driver_id_photo_reverse_side = null;
    target.tv_id_photo_reverse_side_error_msg = null;
    target.tv_id_photo_front_side_title = null;
    target.tv_driver_id_tip = null;
    target.edit_view_real_name = null;
    target.edit_view_id_no = null;
    target.tv_driver_id_verify_tip = null;

    // Each of the four listeners captures target, so detaching them stops the views from keeping
    // the fragment alive. The stored views are non-null here because a binding exists only if its
    // constructor assigned them all.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivDriverIdPhotoFrontSideView.setOnClickListener(null);
    ivDriverIdPhotoFrontSideView = null;
    ivDriverIdPhotoReverseSideView.setOnClickListener(null);
    ivDriverIdPhotoReverseSideView = null;
    editViewRealNameView.setOnClickListener(null);
    editViewRealNameView = null;
  }
}
