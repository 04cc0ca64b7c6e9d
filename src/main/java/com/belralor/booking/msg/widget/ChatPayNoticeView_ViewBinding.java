/*
 * Assigns the five text views of a ChatPayNoticeView by looking up their ids in a source view, and
 * clears them again on unbind. ButterKnife.bind(this) in the view passes the view as both target
 * and source, and the one-argument constructor does the same, because the layout was inflated into
 * the view itself.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChatPayNoticeView_ViewBinding implements Unbinder {
  public ChatPayNoticeView target;

  @UiThread
  public ChatPayNoticeView_ViewBinding(ChatPayNoticeView target) {
    this(target, target);
  }

  @UiThread
  public ChatPayNoticeView_ViewBinding(ChatPayNoticeView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so a mismatch between
    // layout and fields shows up here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.start_address = Utils.findRequiredViewAsType(source, R.id.start_address, "field 'start_address'", TextView.class);
    target.end_address = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'end_address'", TextView.class);
    target.tv_view_details = Utils.findRequiredViewAsType(source, R.id.tv_view_details, "field 'tv_view_details'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPayNoticeView target = this.target;
    // The target is cleared before the fields are cleared, so a second unbind fails this check and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_sub_title = null;
    target.start_address = null;
    target.end_address = null;
    target.tv_view_details = null;
  }
}
