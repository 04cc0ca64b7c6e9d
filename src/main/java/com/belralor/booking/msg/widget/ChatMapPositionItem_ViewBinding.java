/*
 * Does the view lookups for ChatMapPositionItem. The constructor finds each view by id in source
 * and assigns it to the matching field of target, and unbind sets those fields back to null.
 * ButterKnife.bind(this) in ChatMapPositionItem.initView resolves to this class by its name.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatMapPositionItem_ViewBinding implements Unbinder {
  /**
   * Holds the bound item until unbind; null means the bindings have already been cleared.
   */
  public ChatMapPositionItem target;

  @UiThread
  public ChatMapPositionItem_ViewBinding(ChatMapPositionItem target) {
    // Uses the item itself as the search root, since initView inflates the layout directly into
    // it.
    this(target, target);
  }

  @UiThread
  public ChatMapPositionItem_ViewBinding(ChatMapPositionItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of the wrong type; the
    // quoted field name goes into that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.contentLayout_left = Utils.findRequiredViewAsType(source, R.id.contentLayout_left, "field 'contentLayout_left'", LinearLayout.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", AvatarPendantView.class);
    // Uses findRequiredView without a type check because layout_pos_left is declared as a plain
    // View.
    target.layout_pos_left = Utils.findRequiredView(source, R.id.layout_pos_left, "field 'layout_pos_left'");
    target.tv_address_left = Utils.findRequiredViewAsType(source, R.id.tv_address_left, "field 'tv_address_left'", TextView.class);
    target.tv_detail_address_left = Utils.findRequiredViewAsType(source, R.id.tv_detail_address_left, "field 'tv_detail_address_left'", TextView.class);
    target.contentLayout_right = Utils.findRequiredViewAsType(source, R.id.contentLayout_right, "field 'contentLayout_right'", LinearLayout.class);
    target.layout_pos_right = Utils.findRequiredView(source, R.id.layout_pos_right, "field 'layout_pos_right'");
    target.tv_address_right = Utils.findRequiredViewAsType(source, R.id.tv_address_right, "field 'tv_address_right'", TextView.class);
    target.tv_detail_address_right = Utils.findRequiredViewAsType(source, R.id.tv_detail_address_right, "field 'tv_detail_address_right'", TextView.class);
    target.tvsendIcon = Utils.findRequiredViewAsType(source, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
    target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
    target.read_state = Utils.findRequiredViewAsType(source, R.id.read_state, "field 'read_state'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMapPositionItem target = this.target;
    // A second call to unbind throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the item's view fields are null, so calling setText or showLeftContent on it
    // would throw NullPointerException.
    target.tvTime = null;
    target.contentLayout_left = null;
    target.ivPortrait = null;
    target.layout_pos_left = null;
    target.tv_address_left = null;
    target.tv_detail_address_left = null;
    target.contentLayout_right = null;
    target.layout_pos_right = null;
    target.tv_address_right = null;
    target.tv_detail_address_right = null;
    target.tvsendIcon = null;
    target.tvSending = null;
    target.read_state = null;
    target.tvNickName = null;
  }
}
