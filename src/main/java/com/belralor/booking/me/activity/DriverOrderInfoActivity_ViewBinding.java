/*
 * Looks up every view of the driver order info screen under a source view and stores each one in
 * the matching field of DriverOrderInfoActivity. It then attaches click handling to eleven of
 * those views. After CydeZaHelp.a receives the clicked view, each of those clicks goes to the
 * single target.onViewClicked(View), so that method has to tell the views apart itself, for
 * example by id. The binder keeps its own reference to each clickable view. This lets unbind,
 * which must run after the constructor and at most once, detach the listeners after it has already
 * nulled the activity's fields.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.PublicPageGradientColorBackground;

/**
 * Holds the activity and the clickable views from construction until unbind; within this class
 * they are cleared only by unbind.
 */
public class DriverOrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to the target in the constructor and to null in unbind; a null here is what makes a second
   * unbind throw.
   */
  public DriverOrderInfoActivity activity;

  /**
   * Each of the eleven View fields from here down keeps the exact view that received a click
   * listener, separate from the activity's typed field, so unbind can still reach it after the
   * typed fields are nulled.
   */
  public View carNumView;

  public View carNumManageView;

  public View orderRuleView;

  public View behaviorNumberView;

  public View driverAuthView;

  public View driverAuthButton;

  public View securityPassView;

  public View securityCheckView;

  public View locationJurisdictionButton;

  public View locationServiceButton;

  public View addCarView;

  @UiThread
  public DriverOrderInfoActivity_ViewBinding(DriverOrderInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverOrderInfoActivity_ViewBinding(final DriverOrderInfoActivity target, View source) {
    this.activity = target;

    // view is reused for each clickable entry: it holds the raw lookup result so the same object
    // can be cast into the activity field, remembered in a binder field and given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // under source, and also fails if the view is not of the given class, so a layout change that
    // drops or retypes a view fails here at bind time rather than as a later null or cast error.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    target.iv_title_bg = Utils.findRequiredViewAsType(source, R.id.iv_title_bg, "field 'iv_title_bg'", PublicPageGradientColorBackground.class);
    // The description names both the field and onViewClicked, so a missing view reports that the
    // click handler cannot be attached either.
    view = Utils.findRequiredView(source, R.id.cl_car_num, "field 'cl_car_num' and method 'onViewClicked'");
    target.cl_car_num = Utils.castView(view, R.id.cl_car_num, "field 'cl_car_num'", ConstraintLayout.class);
    carNumView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on any view
    // using it until the main thread has handled the first, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CydeZaHelp.a is given the clicked view before the activity sees it; p0 is the same
        // object as carNumView, so onViewClicked can match it on its id.
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_driver_car_number = Utils.findRequiredViewAsType(source, R.id.tv_driver_car_number, "field 'tv_driver_car_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_carNum_manage, "field 'tv_carNum_manage' and method 'onViewClicked'");
    target.tv_carNum_manage = Utils.castView(view, R.id.tv_carNum_manage, "field 'tv_carNum_manage'", TextView.class);
    carNumManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.ll_not_order_reason = Utils.findRequiredViewAsType(source, R.id.ll_not_order_reason, "field 'll_not_order_reason'", LinearLayout.class);
    target.tv_not_order_reason = Utils.findRequiredViewAsType(source, R.id.tv_not_order_reason, "field 'tv_not_order_reason'", TextView.class);
    // Bound with findRequiredView and no cast, so any view class under this id is accepted.
    target.iv_not_order_reason = Utils.findRequiredView(source, R.id.iv_not_order_reason, "field 'iv_not_order_reason'");
    view = Utils.findRequiredView(source, R.id.tv_order_rule, "field 'tv_order_rule' and method 'onViewClicked'");
    target.tv_order_rule = Utils.castView(view, R.id.tv_order_rule, "field 'tv_order_rule'", TextView.class);
    orderRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.ll_allOfKindQualification = Utils.findRequiredViewAsType(source, R.id.ll_allOfKindQualification, "field 'll_allOfKindQualification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_behavior_number, "field 'cl_behavior_number' and method 'onViewClicked'");
    target.cl_behavior_number = Utils.castView(view, R.id.cl_behavior_number, "field 'cl_behavior_number'", ConstraintLayout.class);
    behaviorNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_behaviorScore = Utils.findRequiredViewAsType(source, R.id.tv_behaviorScore, "field 'tv_behaviorScore'", TextView.class);
    target.tv_behavior_number_sub = Utils.findRequiredViewAsType(source, R.id.tv_behavior_number_sub, "field 'tv_behavior_number_sub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_driver_authentication, "field 'rl_driver_authentication' and method 'onViewClicked'");
    // Cast only to ViewGroup, so this id may be any layout container rather than one specific
    // layout class.
    target.rl_driver_authentication = Utils.castView(view, R.id.rl_driver_authentication, "field 'rl_driver_authentication'", ViewGroup.class);
    driverAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_driver_authentication_desc = Utils.findRequiredViewAsType(source, R.id.tv_driver_authentication_desc, "field 'tv_driver_authentication_desc'", TextView.class);
    target.tv_driver_authentication_sub = Utils.findRequiredViewAsType(source, R.id.tv_driver_authentication_sub, "field 'tv_driver_authentication_sub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_driver_authentication_button, "field 'tv_driver_authentication_button' and method 'onViewClicked'");
    target.tv_driver_authentication_button = Utils.castView(view, R.id.tv_driver_authentication_button, "field 'tv_driver_authentication_button'", TextView.class);
    driverAuthButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_security_pass, "field 'cl_security_pass' and method 'onViewClicked'");
    target.cl_security_pass = Utils.castView(view, R.id.cl_security_pass, "field 'cl_security_pass'", ConstraintLayout.class);
    securityPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_security_pass_score = Utils.findRequiredViewAsType(source, R.id.tv_security_pass_score, "field 'tv_security_pass_score'", TextView.class);
    target.tv_securityPassScoreText = Utils.findRequiredViewAsType(source, R.id.tv_securityPassScoreText, "field 'tv_securityPassScoreText'", TextView.class);
    target.tv_security_assessment_sub = Utils.findRequiredViewAsType(source, R.id.tv_security_assessment_sub, "field 'tv_security_assessment_sub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_security_check, "field 'rl_security_check' and method 'onViewClicked'");
    target.rl_security_check = Utils.castView(view, R.id.rl_security_check, "field 'rl_security_check'", RelativeLayout.class);
    securityCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_security_check_desc = Utils.findRequiredViewAsType(source, R.id.tv_security_check_desc, "field 'tv_security_check_desc'", TextView.class);
    target.tv_security_check_sub = Utils.findRequiredViewAsType(source, R.id.tv_security_check_sub, "field 'tv_security_check_sub'", TextView.class);
    // These two rows and the texts after them get no listener here; only the two button views
    // below do.
    target.rl_fine_location_permission_open = Utils.findRequiredViewAsType(source, R.id.rl_fine_location_permission_open, "field 'rl_fine_location_permission_open'", RelativeLayout.class);
    target.rl_location_service_open = Utils.findRequiredViewAsType(source, R.id.rl_location_service_open, "field 'rl_location_service_open'", RelativeLayout.class);
    target.tv_location_jurisdiction_desc = Utils.findRequiredViewAsType(source, R.id.tv_location_jurisdiction_desc, "field 'tv_location_jurisdiction_desc'", TextView.class);
    target.tv_location_jurisdiction_sub = Utils.findRequiredViewAsType(source, R.id.tv_location_jurisdiction_sub, "field 'tv_location_jurisdiction_sub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_location_jurisdiction_button, "field 'tv_location_jurisdiction_button' and method 'onViewClicked'");
    target.tv_location_jurisdiction_button = Utils.castView(view, R.id.tv_location_jurisdiction_button, "field 'tv_location_jurisdiction_button'", TextView.class);
    locationJurisdictionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location_service_button, "field 'tv_location_service_button' and method 'onViewClicked'");
    target.tv_location_service_button = Utils.castView(view, R.id.tv_location_service_button, "field 'tv_location_service_button'", TextView.class);
    locationServiceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayout.class);
    target.tv_error_message = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'tv_error_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_Car, "field 'rl_add_Car' and method 'onViewClicked'");
    target.rl_add_Car = Utils.castView(view, R.id.rl_add_Car, "field 'rl_add_Car'", RelativeLayout.class);
    addCarView = view;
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
    // Reading and clearing activity first makes unbind one-shot: a second call finds null and
    // throws IllegalStateException instead of touching the views again.
    DriverOrderInfoActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the activity's fields drops its references to the views; any activity code that
    // reads them after unbind gets null.
    target.root_view = null;
    target.iv_title_bg = null;
    target.cl_car_num = null;
    target.tv_driver_car_number = null;
    target.tv_carNum_manage = null;
    target.ll_not_order_reason = null;
    target.tv_not_order_reason = null;
    target.iv_not_order_reason = null;
    target.tv_order_rule = null;
    target.ll_allOfKindQualification = null;
    target.cl_behavior_number = null;
    target.tv_behaviorScore = null;
    target.tv_behavior_number_sub = null;
    target.rl_driver_authentication = null;
    target.tv_driver_authentication_desc = null;
    target.tv_driver_authentication_sub = null;
    target.tv_driver_authentication_button = null;
    target.cl_security_pass = null;
    target.tv_security_pass_score = null;
    target.tv_securityPassScoreText = null;
    target.tv_security_assessment_sub = null;
    target.rl_security_check = null;
    target.tv_security_check_desc = null;
    target.tv_security_check_sub = null;
    target.rl_fine_location_permission_open = null;
    target.rl_location_service_open = null;
    target.tv_location_jurisdiction_desc = null;
    target.tv_location_jurisdiction_sub = null;
    target.tv_location_jurisdiction_button = null;
    target.tv_location_service_button = null;
    target.nestedScrollView = null;
    target.commonTopTitle = null;
    target.layout_empty = null;
    target.tv_error_message = null;
    target.rl_add_Car = null;

    // Listeners are removed through the binder's own fields because the activity fields are
    // already null; this also releases the anonymous listeners, each of which captures target.
    carNumView.setOnClickListener(null);
    carNumView = null;
    carNumManageView.setOnClickListener(null);
    carNumManageView = null;
    orderRuleView.setOnClickListener(null);
    orderRuleView = null;
    behaviorNumberView.setOnClickListener(null);
    behaviorNumberView = null;
    driverAuthView.setOnClickListener(null);
    driverAuthView = null;
    driverAuthButton.setOnClickListener(null);
    driverAuthButton = null;
    securityPassView.setOnClickListener(null);
    securityPassView = null;
    securityCheckView.setOnClickListener(null);
    securityCheckView = null;
    locationJurisdictionButton.setOnClickListener(null);
    locationJurisdictionButton = null;
    locationServiceButton.setOnClickListener(null);
    locationServiceButton = null;
    addCarView.setOnClickListener(null);
    addCarView = null;
  }
}
