/*
 * Binds the views of the NPS survey dialog's layout into the fields of an NPSSurveyDialog and
 * routes clicks on the submit button and the reason background to its onViewClicked. The
 * constructor looks up every view at once, and unbind later nulls those fields and removes both
 * listeners. Each instance binds one target once: after unbind it holds no target, and a second
 * unbind throws.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;

public class NPSSurveyDialog_ViewBinding implements Unbinder {
  public NPSSurveyDialog target;

  /**
   * Raw views kept only so that unbind can detach their click listeners. The field btn_submit on
   * the target is nulled separately.
   */
  public View submitButton;
  public View bgReasonView;

  @UiThread
  public NPSSurveyDialog_ViewBinding(final NPSSurveyDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given type. The quoted string names the member in that error message.
    target.rg_nps = Utils.findRequiredViewAsType(source, R.id.rg_nps, "field 'rg_nps'", RadioGroup.class);
    target.tv_reason_title = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'tv_reason_title'", TextView.class);
    target.edit_reason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'edit_reason'", EditText.class);
    target.tv_reason_text_count = Utils.findRequiredViewAsType(source, R.id.tv_reason_text_count, "field 'tv_reason_text_count'", TextView.class);
    target.tv_reason_text_count_suffix = Utils.findRequiredViewAsType(source, R.id.tv_reason_text_count_suffix, "field 'tv_reason_text_count_suffix'", TextView.class);
    // The view is looked up once and used three ways: cast for the btn_submit field, kept in
    // submitButton, and given the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    submitButton = view;
    // The debouncing listener collapses rapid repeated clicks, so one tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.group_reason = Utils.findRequiredViewAsType(source, R.id.group_reason, "field 'group_reason'", Group.class);
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.rv_reason_list = Utils.findRequiredViewAsType(source, R.id.rv_reason_list, "field 'rv_reason_list'", MaxHeightRecyclerView.class);
    target.nv_reason_list = Utils.findRequiredViewAsType(source, R.id.nv_reason_list, "field 'nv_reason_list'", NestedScrollView.class);
    target.view_bg_gradient = Utils.findRequiredViewAsType(source, R.id.view_bg_gradient, "field 'view_bg_gradient'", ImageView.class);
    // The reason background gets no field on the target, only a click listener. That is why this
    // view is reached through bgReasonView alone.
    view = Utils.findRequiredView(source, R.id.iv_bg_reason, "method 'onViewClicked'");
    bgReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NPSSurveyDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_nps = null;
    target.tv_reason_title = null;
    target.edit_reason = null;
    target.tv_reason_text_count = null;
    target.tv_reason_text_count_suffix = null;
    target.btn_submit = null;
    target.group_reason = null;
    target.view_divider = null;
    target.rv_reason_list = null;
    target.nv_reason_list = null;
    target.view_bg_gradient = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the target.
    submitButton.setOnClickListener(null);
    submitButton = null;
    bgReasonView.setOnClickListener(null);
    bgReasonView = null;
  }
}
