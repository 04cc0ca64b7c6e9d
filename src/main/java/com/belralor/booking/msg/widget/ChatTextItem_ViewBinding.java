/*
 * Assigns each of ChatTextItem's bound view fields from the children of a source view by resource
 * id, and clears them all in unbind. The one-argument constructor uses the item itself as the
 * source, which is the form ButterKnife.bind(this) takes for a view. Every lookup is required, so
 * a missing id or wrong view type fails with the quoted field name in the message.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatTextItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  public ChatTextItem target;

  @UiThread
  public ChatTextItem_ViewBinding(ChatTextItem target) {
    this(target, target);
  }

  @UiThread
  public ChatTextItem_ViewBinding(ChatTextItem target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlChatItem = Utils.findRequiredViewAsType(source, R.id.rl_chat_item, "field 'rlChatItem'", RelativeLayout.class);
    target.ivPortraitChatTextItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatTextItem'", AvatarPendantView.class);
    target.tvText_left = Utils.findRequiredViewAsType(source, R.id.tvText_left, "field 'tvText_left'", TextView.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.contentLayout_right = Utils.findRequiredView(source, R.id.contentLayout_right, "field 'contentLayout_right'");
    target.tvText_right = Utils.findRequiredViewAsType(source, R.id.tvText_right, "field 'tvText_right'", TextView.class);
    target.tvsendIcon = Utils.findRequiredViewAsType(source, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
    target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
    target.read_state = Utils.findRequiredViewAsType(source, R.id.read_state, "field 'read_state'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the field makes a second unbind throw
    // IllegalStateException. Nulling the item's fields drops its references to the bound views.
    ChatTextItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.rlChatItem = null;
    target.ivPortraitChatTextItem = null;
    target.tvText_left = null;
    target.contentLayout_right = null;
    target.tvText_right = null;
    target.tvsendIcon = null;
    target.tvSending = null;
    target.read_state = null;
    target.tvNickName = null;
  }
}
