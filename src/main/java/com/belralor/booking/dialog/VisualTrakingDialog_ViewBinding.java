/*
 * Binds the dialog's three view fields. It wires btn_right to onRightClick and btn_left to
 * onLeftClick through debouncing listeners. The left button gets no field, only a kept reference
 * for unbinding. unbind clears the fields and both listeners, and can run only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class VisualTrakingDialog_ViewBinding implements Unbinder {
  public VisualTrakingDialog target;

  public View rightButtonView;

  public View leftButtonView;

  /**
   * Looks views up in the window's decor view, so it has to run after the content view is set.
   */
  @UiThread
  public VisualTrakingDialog_ViewBinding(VisualTrakingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisualTrakingDialog_ViewBinding(final VisualTrakingDialog target, View source) {
    this.target = target;

    View view;
    target.tvSysInfo = Utils.findRequiredViewAsType(source, R.id.tracker_txt_sys_info, "field 'tvSysInfo'", TextView.class);
    target.etTrackerPwd = Utils.findRequiredViewAsType(source, R.id.tracker_et_develop, "field 'etTrackerPwd'", EditText.class);
    // btn_right is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onRightClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onRightClick();
      }
    });
    // Only a listener is needed here, so the error description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onLeftClick'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onLeftClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisualTrakingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSysInfo = null;
    target.etTrackerPwd = null;
    target.btnRight = null;

    // Both listeners are detached through the kept views, since btn_left has no target field to
    // reach it by.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
