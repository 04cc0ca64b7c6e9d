/*
 * Assigns the nine bound views of a ChatPreOrderItem (text, image, layout, frame and progress
 * views) by id from a source view, and sets them to null on unbind. ButterKnife.bind(this) in
 * initView passes the item as both target and source, and the one-argument constructor does the
 * same, because the layout was inflated into the item itself.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChatPreOrderItem_ViewBinding implements Unbinder {
  public ChatPreOrderItem target;

  @UiThread
  public ChatPreOrderItem_ViewBinding(ChatPreOrderItem target) {
    this(target, target);
  }

  @UiThread
  public ChatPreOrderItem_ViewBinding(ChatPreOrderItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. Ids and field names
    // differ here: order_time fills orderTime, and tvFromPlace and tvToPlace fill the
    // underscore-named fields.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", ImageView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.tv_from_place = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tv_from_place'", TextView.class);
    target.tv_to_place = Utils.findRequiredViewAsType(source, R.id.tvToPlace, "field 'tv_to_place'", TextView.class);
    target.order_layout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'order_layout'", LinearLayout.class);
    target.sendstatus_layout = Utils.findRequiredViewAsType(source, R.id.sendstatus_layout, "field 'sendstatus_layout'", FrameLayout.class);
    target.tvsendIcon = Utils.findRequiredViewAsType(source, R.id.tvsendIcon, "field 'tvsendIcon'", ImageView.class);
    target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPreOrderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so a second unbind fails the check
    // above and throws.
    this.target = null;

    target.tvTime = null;
    target.ivPortrait = null;
    target.orderTime = null;
    target.tv_from_place = null;
    target.tv_to_place = null;
    target.order_layout = null;
    target.sendstatus_layout = null;
    target.tvsendIcon = null;
    target.tvSending = null;
  }
}
