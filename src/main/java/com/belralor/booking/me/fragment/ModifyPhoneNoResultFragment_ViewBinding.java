/*
 * Connects the result page's subtitle to its fragment field and routes taps on btn_confirm,
 * through a debouncing listener, to the fragment's onClick after calling CydeZaHelp.a. unbind
 * clears the field and removes the listener.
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

public class ModifyPhoneNoResultFragment_ViewBinding implements Unbinder {
  public ModifyPhoneNoResultFragment target;

  /**
   * Held so unbind can remove its listener; the confirm button has no fragment field.
   */
  public View confirmView;

  @UiThread
  public ModifyPhoneNoResultFragment_ViewBinding(final ModifyPhoneNoResultFragment target,
      View source) {
    this.target = target;

    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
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
    ModifyPhoneNoResultFragment target = this.target;
    // Guards against releasing twice, because target is nulled before the view field and listener
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subtitle = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
