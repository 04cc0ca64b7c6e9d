/*
 * ButterKnife view binding for the numbered system text row: the constructor looks up each bound
 * view by id in the source view and writes it into the row's fields, and unbind sets every one of
 * them back to null.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatSystemTextItem39_ViewBinding implements Unbinder {
  public ChatSystemTextItem39 item;

  @UiThread
  public ChatSystemTextItem39_ViewBinding(ChatSystemTextItem39 item) {
    // The row is its own source, since its layout is inflated into it.
    this(item, item);
  }

  @UiThread
  public ChatSystemTextItem39_ViewBinding(ChatSystemTextItem39 item, View source) {
    this.item = item;

    // Each lookup throws if the id is absent or the view has another type, so a layout lacking one
    // of these ids fails at bind time.
    item.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    item.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    item.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    item.tvTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'tvTopLine'");
    item.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    item.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", AvatarPendantView.class);
    item.tvVisibleTag = Utils.findRequiredViewAsType(source, R.id.tv_visible_tag, "field 'tvVisibleTag'", TextView.class);
    item.flMergeTimeline = Utils.findRequiredViewAsType(source, R.id.fl_merge_timeline, "field 'flMergeTimeline'", FrameLayout.class);
    item.view_bg_top = Utils.findRequiredView(source, R.id.view_bg_top, "field 'view_bg_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing item first means a second unbind finds it null and throws instead of running again.
    ChatSystemTextItem39 item = this.item;
    if (item == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.item = null;

    item.tvTime = null;
    item.tvText = null;
    item.tvTitle = null;
    item.tvTopLine = null;
    item.tvButton = null;
    item.ivPortraitChatOrderItem = null;
    item.tvVisibleTag = null;
    item.flMergeTimeline = null;
    item.view_bg_top = null;
  }
}
