/*
 * Binds LoginSendMsgFragment's bottomNavBar field to the view with that id and clears it in
 * unbind, which throws IllegalStateException on a second call.
 */
package com.belralor.booking.login.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class LoginSendMsgFragment_ViewBinding implements Unbinder {
  public LoginSendMsgFragment target;

  @UiThread
  public LoginSendMsgFragment_ViewBinding(LoginSendMsgFragment target, View source) {
    this.target = target;

    // Butter Knife throws IllegalStateException here if the layout lacks this id or the view is
    // not a BottomNavigationBar.
    target.bottomNavBar = Utils.findRequiredViewAsType(source, R.id.bottomNavBar, "field 'bottomNavBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSendMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavBar = null;
  }
}
