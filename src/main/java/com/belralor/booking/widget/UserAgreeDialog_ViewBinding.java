/*
 * Binds UserAgreeDialog's view fields and connects both buttons to its onClick; ButterKnife.bind
 * finds this class by name to do so, and unbind reverses it. Each click passes through a
 * DebouncingOnClickListener, which drops clicks that arrive too close together. The click is then
 * tracked through CydeZaHelp before it is handed on.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class UserAgreeDialog_ViewBinding implements Unbinder {
  public UserAgreeDialog target;

  /**
   * Keeps the visitor-mode and confirm views so that unbind can detach their click listeners.
   */
  public View viewDisagree;

  public View viewConfirm;

  @UiThread
  public UserAgreeDialog_ViewBinding(final UserAgreeDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, and the message names the
    // field. castView does the same if the view is not a TextView.
    target.tv_user_agree_update_content = Utils.findRequiredViewAsType(source, R.id.tv_user_agree_update_content, "field 'tv_user_agree_update_content'", TextView.class);
    target.sv_user_agree_update_content = Utils.findRequiredViewAsType(source, R.id.sv_user_agree_update_content, "field 'sv_user_agree_update_content'", MaxHeightNestedScrollView.class);
    target.shadow_top = Utils.findRequiredView(source, R.id.shadow_top, "field 'shadow_top'");
    target.shadow_bottom = Utils.findRequiredView(source, R.id.shadow_bottom, "field 'shadow_bottom'");
    // The visitor-mode view is both the field tv_disagree_view and a click target, so a single
    // lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_disagree_enter_visitor_mode, "field 'tv_disagree_view' and method 'onClick'");
    target.tv_disagree_view = Utils.castView(view, R.id.tv_disagree_enter_visitor_mode, "field 'tv_disagree_view'", TextView.class);
    viewDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override  public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_agree_update_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override  public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreeDialog target = this.target;
    // Calling unbind a second time throws. target is cleared before the fields are nulled, so the
    // bound dialog's views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_user_agree_update_content = null;
    target.sv_user_agree_update_content = null;
    target.shadow_top = null;
    target.shadow_bottom = null;
    target.tv_disagree_view = null;

    viewDisagree.setOnClickListener(null);
    viewDisagree = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
