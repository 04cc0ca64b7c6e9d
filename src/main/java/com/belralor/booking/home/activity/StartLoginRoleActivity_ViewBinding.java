/*
 * Binds StartLoginRoleActivity's annotated fields to views found under a source view and wires
 * click listeners to its handlers; unbind reverses both. Each required lookup throws if its id is
 * missing or the view has the wrong type, and the message names the field. The four clickable
 * views are also kept in this class's own fields, because unbind needs them to detach listeners
 * after the activity's fields are cleared. The confirm text and the confirm icon both call
 * onConfirmClick, while each card image calls its own role handler.
 */
package com.belralor.booking.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class StartLoginRoleActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  public StartLoginRoleActivity target;

  public View viewConfirmText;

  public View viewPsg;

  public View viewDriver;

  public View viewConfirmIcon;

  @UiThread
  public StartLoginRoleActivity_ViewBinding(StartLoginRoleActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartLoginRoleActivity_ViewBinding(final StartLoginRoleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_login_type_activity_confirm, "field 'tv_select_login_type_activity_confirm' and method 'onConfirmClick'");
    target.tv_select_login_type_activity_confirm = Utils.castView(view, R.id.tv_select_login_type_activity_confirm, "field 'tv_select_login_type_activity_confirm'", TextView.class);
    viewConfirmText = view;
    // DebouncingOnClickListener ignores a click that follows a handled click too closely, so a
    // fast double tap cannot run onConfirmClick twice. Each listener passes the view to
    // CydeZaHelp.a before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onConfirmClick();
      }
    });
    target.tv_select_login_type_activity_jump = Utils.findRequiredViewAsType(source, R.id.tv_select_login_type_activity_jump, "field 'tv_select_login_type_activity_jump'", TextView.class);
    target.select_login_type_container = Utils.findRequiredViewAsType(source, R.id.select_login_type_container, "field 'select_login_type_container'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_select_login_type_psg, "field 'iv_select_login_type_psg' and method 'onPsgClick'");
    target.iv_select_login_type_psg = Utils.castView(view, R.id.iv_select_login_type_psg, "field 'iv_select_login_type_psg'", ImageView.class);
    viewPsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onPsgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_login_type_driver, "field 'iv_select_login_type_driver' and method 'onDriverClick'");
    target.iv_select_login_type_driver = Utils.castView(view, R.id.iv_select_login_type_driver, "field 'iv_select_login_type_driver'", ImageView.class);
    viewDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onDriverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'iv_confirm' and method 'onConfirmClick'");
    target.iv_confirm = Utils.castView(view, R.id.iv_confirm, "field 'iv_confirm'", ImageView.class);
    viewConfirmIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onConfirmClick();
      }
    });
    target.tv_select_login_type_title = Utils.findRequiredViewAsType(source, R.id.tv_select_login_type_title, "field 'tv_select_login_type_title'", TextView.class);
    target.tv_select_login_type_psg = Utils.findRequiredViewAsType(source, R.id.tv_select_login_type_psg, "field 'tv_select_login_type_psg'", TextView.class);
    target.tv_select_login_type_driver = Utils.findRequiredViewAsType(source, R.id.tv_select_login_type_driver, "field 'tv_select_login_type_driver'", TextView.class);
    target.ll_select_login_type_psg = Utils.findRequiredViewAsType(source, R.id.ll_select_login_type_psg, "field 'll_select_login_type_psg'", LinearLayout.class);
    target.ll_select_login_type_driver = Utils.findRequiredViewAsType(source, R.id.ll_select_login_type_driver, "field 'll_select_login_type_driver'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartLoginRoleActivity target = this.target;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to its views; any later use of these fields
    // fails with NullPointerException.
    target.tv_select_login_type_activity_confirm = null;
    target.tv_select_login_type_activity_jump = null;
    target.select_login_type_container = null;
    target.iv_select_login_type_psg = null;
    target.iv_select_login_type_driver = null;
    target.iv_confirm = null;
    target.tv_select_login_type_title = null;
    target.tv_select_login_type_psg = null;
    target.tv_select_login_type_driver = null;
    target.ll_select_login_type_psg = null;
    target.ll_select_login_type_driver = null;

    // Listeners are detached from the kept views because each anonymous listener holds the
    // activity through its captured target.
    viewConfirmText.setOnClickListener(null);
    viewConfirmText = null;
    viewPsg.setOnClickListener(null);
    viewPsg = null;
    viewDriver.setOnClickListener(null);
    viewDriver = null;
    viewConfirmIcon.setOnClickListener(null);
    viewConfirmIcon = null;
  }
}
