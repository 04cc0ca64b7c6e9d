/*
 * Binds the dialog's fields to views in an inflated layout and routes taps on the confirm button
 * to the dialog's onClicked. The constructor looks up every field by id and fails if a view is
 * missing or has the wrong type; unbind reverses this. Each instance serves one dialog and can be
 * unbound only once.
 */
package com.belralor.booking.dialog;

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

public class DriverSafeWarningDialog_ViewBinding implements Unbinder {
  public DriverSafeWarningDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View tvOkView;

  @UiThread
  public DriverSafeWarningDialog_ViewBinding(final DriverSafeWarningDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout change that drops a tip row fails at bind time, not on first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_1, "field 'tvTitleOne'", TextView.class);
    target.tvTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_2, "field 'tvTitleTwo'", TextView.class);
    target.tvTitleThree = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_3, "field 'tvTitleThree'", TextView.class);
    target.tvTitleFour = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_4, "field 'tvTitleFour'", TextView.class);
    target.iconFive = Utils.findRequiredViewAsType(source, R.id.iv_tips_icon_5, "field 'iconFive'", ImageView.class);
    target.tvTitleFive = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_5, "field 'tvTitleFive'", TextView.class);
    target.iconSix = Utils.findRequiredViewAsType(source, R.id.iv_tips_icon_6, "field 'iconSix'", ImageView.class);
    target.tvTitleSix = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_6, "field 'tvTitleSix'", TextView.class);
    target.iconSeven = Utils.findRequiredViewAsType(source, R.id.iv_tips_icon_7, "field 'iconSeven'", ImageView.class);
    target.tvTitleSeven = Utils.findRequiredViewAsType(source, R.id.tv_tips_title_7, "field 'tvTitleSeven'", TextView.class);
    target.bottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'bottomTip'", TextView.class);
    // One lookup gives both the field and the click target, matching the field-and-method
    // description in the error string.
    View view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClicked'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so the H5
    // page is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view to CydeZaHelp before the dialog's handler runs.
        CydeZaHelp.trackViewClick(p0);
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSafeWarningDialog target = this.target;
    // A second unbind call throws, because target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitleOne = null;
    target.tvTitleTwo = null;
    target.tvTitleThree = null;
    target.tvTitleFour = null;
    target.iconFive = null;
    target.tvTitleFive = null;
    target.iconSix = null;
    target.tvTitleSix = null;
    target.iconSeven = null;
    target.tvTitleSeven = null;
    target.bottomTip = null;
    target.tvOk = null;

    // Clearing the listener drops the reference it holds to the dialog, so the view no longer
    // keeps the fragment alive.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
