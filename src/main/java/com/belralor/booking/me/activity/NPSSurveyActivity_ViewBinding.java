/*
 * Binds the survey screen's views into the activity's fields by id and routes clicks on the reason
 * background, cancel and submit views to onViewClicked. Each lookup is required, so a missing view
 * or a view of the wrong type throws during construction. The three clickable views are kept in
 * fields so unbind can detach their listeners. unbind also nulls every bound field and may run
 * only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;

public class NPSSurveyActivity_ViewBinding implements Unbinder {
  public NPSSurveyActivity target;

  public View reasonBgView;

  public View cancelView;

  public View submitView;

  @UiThread
  public NPSSurveyActivity_ViewBinding(NPSSurveyActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NPSSurveyActivity_ViewBinding(final NPSSurveyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.iv_bg_top = Utils.findRequiredViewAsType(source, R.id.iv_bg_top, "field 'iv_bg_top'", ImageView.class);
    target.rg_nps = Utils.findRequiredViewAsType(source, R.id.rg_nps, "field 'rg_nps'", RadioGroup.class);
    target.tv_reason_title = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'tv_reason_title'", TextView.class);
    target.edit_reason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'edit_reason'", EditText.class);
    target.tv_reason_text_count = Utils.findRequiredViewAsType(source, R.id.tv_reason_text_count, "field 'tv_reason_text_count'", TextView.class);
    target.tv_reason_text_count_suffix = Utils.findRequiredViewAsType(source, R.id.tv_reason_text_count_suffix, "field 'tv_reason_text_count_suffix'", TextView.class);
    target.group_reason = Utils.findRequiredViewAsType(source, R.id.group_reason, "field 'group_reason'", Group.class);
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.rv_reason_list = Utils.findRequiredViewAsType(source, R.id.rv_reason_list, "field 'rv_reason_list'", MaxHeightRecyclerView.class);
    target.nv_reason_list = Utils.findRequiredViewAsType(source, R.id.nv_reason_list, "field 'nv_reason_list'", NestedScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_bg_reason, "method 'onViewClicked'");
    reasonBgView = view;
    // The debouncing listener ignores further clicks until the current one has been handled. Each
    // click is reported to a tracking helper before it reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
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
    NPSSurveyActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.iv_bg_top = null;
    target.rg_nps = null;
    target.tv_reason_title = null;
    target.edit_reason = null;
    target.tv_reason_text_count = null;
    target.tv_reason_text_count_suffix = null;
    target.group_reason = null;
    target.view_divider = null;
    target.rv_reason_list = null;
    target.nv_reason_list = null;

    // Removing the listeners drops the references their anonymous classes hold to the activity.
    reasonBgView.setOnClickListener(null);
    reasonBgView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
