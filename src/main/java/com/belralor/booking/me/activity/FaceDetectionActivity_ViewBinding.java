/*
 * Binds the face-detection screen's views to fields of the activity and wires the submit, cancel
 * and timeout buttons to the activity's onClick. It can also release those bindings. The
 * constructor looks up each view by id under a source view, by default the window's decor view,
 * and stores it in the matching field. For the three clickable views it also keeps its own
 * reference, so unbind can detach their listeners after the activity's fields are cleared. unbind
 * may run once after construction; a second call throws because target is cleared the first time.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;

public class FaceDetectionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  public FaceDetectionActivity target;

  /**
   * Kept separately from the activity's btn_submit field so unbind can still remove the listener
   * after that field is nulled.
   */
  public View submitView;

  public View cancelView;

  public View timeoutView;

  /**
   * Searches the whole window, so the activity's content view must already be set or the required
   * lookups fail.
   */
  @UiThread
  public FaceDetectionActivity_ViewBinding(FaceDetectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceDetectionActivity_ViewBinding(final FaceDetectionActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted string only names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.ll_countdown = Utils.findRequiredViewAsType(source, R.id.ll_countdown, "field 'll_countdown'", LinearLayout.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_countdown_prefix = Utils.findRequiredViewAsType(source, R.id.tv_countdown_prefix, "field 'tv_countdown_prefix'", TextView.class);
    target.tv_countdown_suffix = Utils.findRequiredViewAsType(source, R.id.tv_countdown_suffix, "field 'tv_countdown_suffix'", TextView.class);
    target.iv_face_detection_bg = Utils.findRequiredViewAsType(source, R.id.iv_face_detection_bg, "field 'iv_face_detection_bg'", ImageView.class);
    target.tv_face_detection_name_tips = Utils.findRequiredViewAsType(source, R.id.tv_face_detection_name_tips, "field 'tv_face_detection_name_tips'", TextView.class);
    View view;
    // Fetched as a plain View so the same instance can be cast into the field and kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", LoadingButton.class);
    submitView = view;
    // The debouncing listener ignores clicks that follow another too closely; each accepted click
    // calls CydeZaHelp.a and then the activity's single onClick, which has to tell the buttons
    // apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", LoadingButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.cl_face_detection_process = Utils.findRequiredViewAsType(source, R.id.cl_face_detection_process, "field 'cl_face_detection_process'", ConstraintLayout.class);
    target.rl_face_detection_timeout = Utils.findRequiredViewAsType(source, R.id.rl_face_detection_timeout, "field 'rl_face_detection_timeout'", RelativeLayout.class);
    // This button has no field on the activity and is reached only through its click handler.
    view = Utils.findRequiredView(source, R.id.btn_face_detection_timeout, "method 'onClick'");
    timeoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDetectionActivity target = this.target;
    // Reading target into a local first lets the guard and the clearing use one value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_des = null;
    target.ll_countdown = null;
    target.tv_countdown = null;
    target.tv_countdown_prefix = null;
    target.tv_countdown_suffix = null;
    target.iv_face_detection_bg = null;
    target.tv_face_detection_name_tips = null;
    target.btn_submit = null;
    target.btn_cancel = null;
    target.cl_face_detection_process = null;
    target.rl_face_detection_timeout = null;

    // Listeners are removed so the views no longer hold handlers that reference the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    timeoutView.setOnClickListener(null);
    timeoutView = null;
  }
}
