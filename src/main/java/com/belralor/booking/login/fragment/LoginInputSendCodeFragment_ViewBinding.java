/*
 * Ties LoginInputSendCodeFragment's bound fields to views in the inflated layout and routes btNext
 * clicks to onViewClicked after recording the click with CydeZaHelp. The constructor looks up each
 * required view by id. unbind clears those fields and the click listener, and it works only once.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.widget.CommonToolBar;

public class LoginInputSendCodeFragment_ViewBinding implements Unbinder {
  public LoginInputSendCodeFragment target;

  public View viewBtNext;

  @UiThread
  public LoginInputSendCodeFragment_ViewBinding(final LoginInputSendCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", CommonToolBar.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", EditText.class);
    // The button view is kept in viewBtNext so unbind can remove its listener after the target's
    // field is cleared.
    view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", LoadingButton.class);
    viewBtNext = view;
    // Butter Knife's debouncing listener ignores rapid repeated clicks, which limits duplicate
    // submits from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginInputSendCodeFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalTitle = null;
    target.verifyCode = null;
    target.btNext = null;
    target.tvTips = null;

    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
