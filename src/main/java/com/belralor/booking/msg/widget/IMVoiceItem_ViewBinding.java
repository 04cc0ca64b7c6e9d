/*
 * Links IMVoiceItem's view fields to the views with matching ids in a source view, and clears them
 * again. The one-argument constructor uses the item itself as the source, so the layout must
 * already be inflated into it; each lookup fails if the id is missing or has the wrong type.
 * unbind sets every field to null and may run only once.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class IMVoiceItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  public IMVoiceItem target;

  @UiThread
  public IMVoiceItem_ViewBinding(IMVoiceItem target) {
    // Searches the item's own view tree for the ids.
    this(target, target);
  }

  @UiThread
  public IMVoiceItem_ViewBinding(IMVoiceItem target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlChatItem = Utils.findRequiredViewAsType(source, R.id.rl_chat_item, "field 'rlChatItem'", RelativeLayout.class);
    target.ivPortraitChatTextItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatTextItem'", ImageView.class);
    target.tvText_left = Utils.findRequiredViewAsType(source, R.id.tvText_left, "field 'tvText_left'", TextView.class);
    // The two bubble containers are looked up as plain View, so any view type in the layout fits
    // them.
    target.contentLayout_right = Utils.findRequiredView(source, R.id.contentLayout_right, "field 'contentLayout_right'");
    target.contentLayout_left = Utils.findRequiredView(source, R.id.contentLayout_left, "field 'contentLayout_left'");
    target.tvText_right = Utils.findRequiredViewAsType(source, R.id.tvText_right, "field 'tvText_right'", TextView.class);
    target.tvsendIcon = Utils.findRequiredViewAsType(source, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
    target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
    target.read_state = Utils.findRequiredViewAsType(source, R.id.read_state, "field 'read_state'", TextView.class);
    target.icon_red = Utils.findRequiredViewAsType(source, R.id.icon_red, "field 'icon_red'", ImageView.class);
    target.tv_voice_text = Utils.findRequiredViewAsType(source, R.id.tv_voice_text, "field 'tv_voice_text'", TextView.class);
    target.iconVoiceRight = Utils.findRequiredViewAsType(source, R.id.icon_voice_right, "field 'iconVoiceRight'", ImageView.class);
    target.iconVoiceLeft = Utils.findRequiredViewAsType(source, R.id.icon_voice_left, "field 'iconVoiceLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMVoiceItem target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets the view fields to null, so IMVoiceItem code that runs later must not touch them.
    target.tvTime = null;
    target.rlChatItem = null;
    target.ivPortraitChatTextItem = null;
    target.tvText_left = null;
    target.contentLayout_right = null;
    target.contentLayout_left = null;
    target.tvText_right = null;
    target.tvsendIcon = null;
    target.tvSending = null;
    target.read_state = null;
    target.icon_red = null;
    target.tv_voice_text = null;
    target.iconVoiceRight = null;
    target.iconVoiceLeft = null;
  }
}
