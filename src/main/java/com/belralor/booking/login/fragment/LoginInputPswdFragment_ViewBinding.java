/*
 * Binds the password fragment's views. The constructor looks up each required view by id and
 * stores it in the fragment's field, and it gives the clickable views a debouncing listener that
 * records the click and then calls target.onViewClicked. Clickable views are also kept in this
 * object, so unbind can clear the fragment fields, detach every listener it added and drop its own
 * references.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.me.widget.ResizingTextEditText;
import com.belralor.booking.widget.CommonToolBar;

public class LoginInputPswdFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  public LoginInputPswdFragment target;

  /**
   * These click view references exist only so that unbind can remove the listeners it installed.
   */
  public View ivHideView;

  public View tvResetPaswView;

  public View ivClearView;

  public View btNextView;

  public View hotviewEtView;

  @UiThread
  public LoginInputPswdFragment_ViewBinding(final LoginInputPswdFragment target, View source) {
    this.target = target;

    View view;
    target.etPswd = Utils.findRequiredViewAsType(source, R.id.etPswd, "field 'etPswd'", ResizingTextEditText.class);
    view = Utils.findRequiredView(source, R.id.ivHide, "field 'ivHide' and method 'onViewClicked'");
    target.ivHide = Utils.castView(view, R.id.ivHide, "field 'ivHide'", ImageView.class);
    ivHideView = view;
    // The same wrapper is used for all five clickable views: it records the click first and then
    // sends it to the shared onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.reset_password_hint = Utils.findRequiredViewAsType(source, R.id.reset_password_hint, "field 'reset_password_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", LoadingButton.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", CommonToolBar.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvResetPasw, "field 'tvResetPasw' and method 'onViewClicked'");
    target.tvResetPasw = Utils.castView(view, R.id.tvResetPasw, "field 'tvResetPasw'", TextView.class);
    tvResetPaswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvPswdHint = Utils.findRequiredViewAsType(source, R.id.tvPswdHint, "field 'tvPswdHint'", TextView.class);
    // hotview_et has no fragment field; it is bound only to deliver clicks.
    view = Utils.findRequiredView(source, R.id.hotview_et, "method 'onViewClicked'");
    hotviewEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginInputPswdFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's btNext null checks skip work after the
    // views are released.
    target.etPswd = null;
    target.ivHide = null;
    target.ivClear = null;
    target.reset_password_hint = null;
    target.btNext = null;
    target.normalTitle = null;
    target.tvSubTitle = null;
    target.tvResetPasw = null;
    target.tvPswdHint = null;

    ivHideView.setOnClickListener(null);
    ivHideView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    tvResetPaswView.setOnClickListener(null);
    tvResetPaswView = null;
    hotviewEtView.setOnClickListener(null);
    hotviewEtView = null;
  }
}
