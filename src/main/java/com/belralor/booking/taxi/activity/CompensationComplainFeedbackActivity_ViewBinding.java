/*
 * Connects the activity's view fields to views looked up by id in a source view, and routes clicks
 * on the close icon to onBackClick. The one-argument constructor uses the window's decor view as
 * that source. Every lookup is required, so a missing id or a wrong view type fails during binding
 * instead of leaving a null field. unbind clears the target and every field and detaches the click
 * listener, and a second call throws IllegalStateException.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class CompensationComplainFeedbackActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  public CompensationComplainFeedbackActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View backView;

  @UiThread
  public CompensationComplainFeedbackActivity_ViewBinding(
      CompensationComplainFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompensationComplainFeedbackActivity_ViewBinding(
      final CompensationComplainFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.tv_compensation_feedback_commit_time = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_commit_time, "field 'tv_compensation_feedback_commit_time'", TextView.class);
    target.tv_compensation_feedback_commit_content = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_commit_content, "field 'tv_compensation_feedback_commit_content'", TextView.class);
    target.tv_compensation_feedback_status_time = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_status_time, "field 'tv_compensation_feedback_status_time'", TextView.class);
    target.tv_compensation_feedback_status_content = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_status_content, "field 'tv_compensation_feedback_status_content'", TextView.class);
    target.tv_compensation_feedback_result_time = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_result_time, "field 'tv_compensation_feedback_result_time'", TextView.class);
    target.tv_compensation_feedback_result_status = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_result_status, "field 'tv_compensation_feedback_result_status'", TextView.class);
    target.tv_compensation_feedback_result_content = Utils.findRequiredViewAsType(source, R.id.tv_compensation_feedback_result_content, "field 'tv_compensation_feedback_result_content'", TextView.class);
    target.v_compensation_status = Utils.findRequiredView(source, R.id.v_compensation_status, "field 'v_compensation_status'");
    target.iv_compensation_result = Utils.findRequiredViewAsType(source, R.id.iv_compensation_result, "field 'iv_compensation_result'", ImageView.class);
    target.v_compensation_commit = Utils.findRequiredView(source, R.id.v_compensation_commit, "field 'v_compensation_commit'");
    // The description string names the bound method and only appears in the failure message when
    // the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_security_center_close, "method 'onBackClick'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a double tap
    // calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 31353, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // The click is passed to CydeZaHelper.trackClick before onBackClick finishes the activity.
        CydeZaHelper.trackClick(p0);
        target.onBackClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31352, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    CompensationComplainFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so any later unbind call hits the exception
    // above.
    this.target = null;

    target.tv_compensation_feedback_commit_time = null;
    target.tv_compensation_feedback_commit_content = null;
    target.tv_compensation_feedback_status_time = null;
    target.tv_compensation_feedback_status_content = null;
    target.tv_compensation_feedback_result_time = null;
    target.tv_compensation_feedback_result_status = null;
    target.tv_compensation_feedback_result_content = null;
    target.v_compensation_status = null;
    target.iv_compensation_result = null;
    target.v_compensation_commit = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
