/*
 * ButterKnife view binding for ChatSystemTextItem: fills its two text views and two margin views
 * from the source by id, and unbind clears them all.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChatSystemTextItem_ViewBinding implements Unbinder {
  public ChatSystemTextItem item;

  @UiThread
  public ChatSystemTextItem_ViewBinding(ChatSystemTextItem item) {
    this(item, item);
  }

  @UiThread
  public ChatSystemTextItem_ViewBinding(ChatSystemTextItem item, View source) {
    this.item = item;

    item.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    item.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // The margin views are plain View lookups with no type check, unlike the two TextViews; a
    // missing id still throws.
    item.view_margin_top = Utils.findRequiredView(source, R.id.view_margin_top, "field 'view_margin_top'");
    item.view_margin_bottom = Utils.findRequiredView(source, R.id.view_margin_bottom, "field 'view_margin_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed; the second finds item already null and throws.
    ChatSystemTextItem item = this.item;
    if (item == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.item = null;

    item.tvTime = null;
    item.tvText = null;
    item.view_margin_top = null;
    item.view_margin_bottom = null;
  }
}
