/*
 * Connects ModifyPhoneNoEditFragment to its inflated layout: it finds the edit field, the next
 * button and the tip text, and puts them into the fragment's fields. The next button, back icon
 * and hot view each get a debouncing click listener that forwards to the fragment's onClick, which
 * tells them apart by view id. Those three views are also kept in fields, so unbind can remove
 * their listeners after clearing the fragment's references. unbind may run only once; a second
 * call throws.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.CloseEditText;
import com.belralor.booking.me.widget.LoadingButton;

public class ModifyPhoneNoEditFragment_ViewBinding implements Unbinder {
  public ModifyPhoneNoEditFragment target;

  public View btnNextView;

  public View ivBackView;

  public View hotviewEtView;

  @UiThread
  public ModifyPhoneNoEditFragment_ViewBinding(final ModifyPhoneNoEditFragment target,
      View source) {
    this.target = target;

    View view;
    target.edit_phone_no = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'edit_phone_no'", CloseEditText.class);
    // The next button is both a bound field and a click target, so it is found once and then cast
    // to LoadingButton.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", LoadingButton.class);
    btnNextView = view;
    // The debouncing listener drops repeated taps until it re-enables, so quick double taps on
    // next do not send two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_toast_tips = Utils.findRequiredViewAsType(source, R.id.tv_toast_tips, "field 'tv_toast_tips'", TextView.class);
    // The back and hot views only receive clicks and are not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotview_et, "method 'onClick'");
    hotviewEtView = view;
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
    ModifyPhoneNoEditFragment target = this.target;
    // The null check on target makes a second unbind fail, before any listener removal could act
    // on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_phone_no = null;
    target.btn_next = null;
    target.tv_toast_tips = null;

    // Removing the listeners means the views no longer call back into the fragment after
    // unbinding.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    hotviewEtView.setOnClickListener(null);
    hotviewEtView = null;
  }
}
