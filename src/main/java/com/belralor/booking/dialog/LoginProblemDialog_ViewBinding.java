/*
 * Binds LoginProblemDialog's view fields and click handling to views in a given root view, and
 * undoes both on unbind. Three fields are set from views looked up by id. Four views, two of which
 * are also stored as dialog fields, get debounced listeners that log the click through CydeZaHelp
 * and then call onViewClicked. The binding keeps its own references to those four views, so unbind
 * can clear their listeners after nulling the dialog's fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class LoginProblemDialog_ViewBinding implements Unbinder {
  public LoginProblemDialog target;

  public View cannotLoginView;
  public View changePhoneView;
  public View cannotGetVcodeView;
  public View forgetPasswordView;

  @UiThread
  public LoginProblemDialog_ViewBinding(final LoginProblemDialog target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    View view;
    // The lookup is split into findRequiredView and castView so that one view can both fill the
    // field and take the click listener; the message names both uses for the error thrown if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.ll_cannot_login, "field 'll_cannot_login' and method 'onViewClicked'");
    target.ll_cannot_login = Utils.castView(view, R.id.ll_cannot_login, "field 'll_cannot_login'", LinearLayout.class);
    cannotLoginView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unable_login_change_phoneNum, "field 'll_unable_login_change_phoneNum' and method 'onViewClicked'");
    target.ll_unable_login_change_phoneNum = Utils.castView(view, R.id.ll_unable_login_change_phoneNum, "field 'll_unable_login_change_phoneNum'", LinearLayout.class);
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    // ll_cannot_get_vcode and ll_forget_password have no dialog field; they are held here only so
    // their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_cannot_get_vcode, "method 'onViewClicked'");
    cannotGetVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forget_password, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginProblemDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.ll_cannot_login = null;
    target.ll_unable_login_change_phoneNum = null;

    // Removing the listeners means the views no longer hold the anonymous classes that refer to
    // the dialog.
    cannotLoginView.setOnClickListener(null);
    cannotLoginView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    cannotGetVcodeView.setOnClickListener(null);
    cannotGetVcodeView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
