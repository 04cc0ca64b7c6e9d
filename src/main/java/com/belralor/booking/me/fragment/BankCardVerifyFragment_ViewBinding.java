/*
 * Links BankCardVerifyFragment's fields to the views of its inflated layout and sends clicks on
 * the three clickable views to the fragment's onClick; unbind undoes this. The constructor must
 * receive the inflated root as source, and each required lookup fails for an id missing from that
 * layout. The three View fields keep the clickable views so unbind can remove their listeners
 * after the fragment's fields are cleared.
 */
package com.belralor.booking.me.fragment;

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
import com.belralor.booking.widget.CommonToolBar;

/**
 * Binds BankCardVerifyFragment's views. Each of the three clickable views calls
 * CydeZaHelp.trackClick, then forwards to the fragment's onClick.
 */
public class BankCardVerifyFragment_ViewBinding implements Unbinder {
  public BankCardVerifyFragment target;

  public View sendCodeView;
  public View verifyCodeHelpView;
  public View submitView;

  @UiThread
  public BankCardVerifyFragment_ViewBinding(final BankCardVerifyFragment target, View source) {
    this.target = target;

    View view;
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", CommonToolBar.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.edit_verify_code = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'edit_verify_code'", EditText.class);
    // One lookup serves both the field and the click listener, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'onClick'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", TextView.class);
    this.sendCodeView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code_help, "field 'tv_verify_code_help' and method 'onClick'");
    target.tv_verify_code_help = Utils.castView(view, R.id.tv_verify_code_help, "field 'tv_verify_code_help'", TextView.class);
    this.verifyCodeHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    this.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardVerifyFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of touching
    // views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_bar = null;
    target.tv_subtitle = null;
    target.edit_verify_code = null;
    target.btn_send_code = null;
    target.tv_verify_code_help = null;
    target.btn_submit = null;

    // The listeners are removed so the views stop holding the anonymous classes that reference the
    // fragment.
    this.sendCodeView.setOnClickListener(null);
    this.sendCodeView = null;
    this.verifyCodeHelpView.setOnClickListener(null);
    this.verifyCodeHelpView = null;
    this.submitView.setOnClickListener(null);
    this.submitView = null;
  }
}
