/*
 * Connects a CouponEmptyView to the views in its layout. The constructor looks up each required
 * view by resource id, casts it and stores it in the matching field of the target, and routes taps
 * on the history-record text to the target's onclick handler. unbind reverses this by clearing
 * every field and the click listener. It may run only once per binding, because it drops its
 * target reference and a second call throws.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class CouponEmptyView_ViewBinding implements Unbinder {
  public CouponEmptyView target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been cleared.
   */
  public View historyRecordView;

  @UiThread
  public CouponEmptyView_ViewBinding(CouponEmptyView target) {
    // Uses the view itself as the search root, so every id must be found inside the
    // CouponEmptyView's own hierarchy.
    this(target, target);
  }

  @UiThread
  public CouponEmptyView_ViewBinding(final CouponEmptyView target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'img'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.textView28, "field 'text'", TextView.class);
    // One lookup serves both the field and the click handler, and the message names both, so a
    // missing view reports either use.
    View view = Utils.findRequiredView(source, R.id.tv_history_record, "field 'tv_history_record' and method 'onclick'");
    target.tv_history_record = Utils.castView(view, R.id.tv_history_record, "field 'tv_history_record'", TextView.class);
    historyRecordView = view;
    // The debouncing listener ignores rapid repeat taps, so the target's onclick sees one click
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
      }
    });
    target.goingOnTask = Utils.findRequiredViewAsType(source, R.id.goingOnTask, "field 'goingOnTask'", ConstraintLayout.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.taskDescription = Utils.findRequiredViewAsType(source, R.id.taskDescription, "field 'taskDescription'", TextView.class);
    target.iv_button = Utils.findRequiredViewAsType(source, R.id.iv_button, "field 'iv_button'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tv_bg = Utils.findRequiredViewAsType(source, R.id.tv_bg, "field 'tv_bg'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponEmptyView target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.text = null;
    target.tv_history_record = null;
    target.goingOnTask = null;
    target.tv_more = null;
    target.taskDescription = null;
    target.iv_button = null;
    target.icon = null;
    target.tv_bg = null;
    target.tv_progress = null;
    target.tv_cnt = null;

    // Uses the saved view because the target's tv_history_record field was nulled just above.
    historyRecordView.setOnClickListener(null);
    historyRecordView = null;
  }
}
