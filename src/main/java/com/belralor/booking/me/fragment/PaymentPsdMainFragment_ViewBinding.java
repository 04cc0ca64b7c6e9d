/*
 * Connects PaymentPsdMainFragment to its layout by filling the toolbar, the two modify-password
 * labels and the forgot-password row into the fragment's fields. It attaches debouncing click
 * listeners to the forgot-password row, the modify row, the FAQ link and the contact-service link.
 * Each listener logs the click through CydeZaHelp and then calls the fragment's onClick. unbind
 * clears the fields and listeners and throws if called twice.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;

/**
 * PaymentPsdMainFragment页面
 */
public class PaymentPsdMainFragment_ViewBinding implements Unbinder {

  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public PaymentPsdMainFragment target;
  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  public View forgotPasswordView;
  public View modifyPasswordView;
  public View commonQuestionView;
  public View contactServiceView;

  @UiThread
  public PaymentPsdMainFragment_ViewBinding(final PaymentPsdMainFragment fragment, View source) {
    this.target = fragment;

    // A missing view, or one of the wrong type, makes these lookups throw at bind time.
    fragment.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", CommonToolBar.class);
    fragment.tv_modify_password = Utils.findRequiredViewAsType(source, R.id.tv_modify_password, "field 'tv_modify_password'", TextView.class);
    fragment.tv_modify_password_desc = Utils.findRequiredViewAsType(source, R.id.tv_modify_password_desc, "field 'tv_modify_password_desc'", TextView.class);
    // The forgot-password row is both a field, whose visibility the fragment toggles, and a click
    // target, so one lookup serves both.
    View view = Utils.findRequiredView(source, R.id.rl_forgot_password, "field 'rl_forgot_password' and method 'onClick'");
    fragment.rl_forgot_password = Utils.castView(view, R.id.rl_forgot_password, "field 'rl_forgot_password'", RelativeLayout.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
    // The modify row and the two links only get listeners, with no fragment fields.
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onClick'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_question, "method 'onClick'");
    commonQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_service, "method 'onClick'");
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and clears target first, so a second call throws before touching anything.
    PaymentPsdMainFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tool_bar = null;
    target.tv_modify_password = null;
    target.tv_modify_password_desc = null;
    target.rl_forgot_password = null;

    // Removing the listeners drops their hold on the fragment.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    commonQuestionView.setOnClickListener(null);
    commonQuestionView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
  }
}
