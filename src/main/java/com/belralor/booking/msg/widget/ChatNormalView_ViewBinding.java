/*
 * Connects ChatNormalView's annotated fields to the views of its inflated layout and releases them
 * again. The two-argument constructor looks up each id under source and assigns the view cast to
 * the field's type. unbind clears every field and can succeed only once.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatNormalView_ViewBinding implements Unbinder {
  public ChatNormalView target;

  @UiThread
  public ChatNormalView_ViewBinding(ChatNormalView target) {
    // Uses the view as both the target and the search root, which is how a custom view binds
    // itself.
    this(target, target);
  }

  @UiThread
  public ChatNormalView_ViewBinding(ChatNormalView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field when the id is
    // absent, so the layout must contain all eleven views.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", AvatarPendantView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.sendstatus_layout = Utils.findRequiredViewAsType(source, R.id.sendstatus_layout, "field 'sendstatus_layout'", FrameLayout.class);
    target.sendstatus_layout_new = Utils.findRequiredViewAsType(source, R.id.sendstatus_layout_new, "field 'sendstatus_layout_new'", FrameLayout.class);
    target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
    target.tvsendIcon = Utils.findRequiredViewAsType(source, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
    target.read_state = Utils.findRequiredViewAsType(source, R.id.read_state, "field 'read_state'", TextView.class);
    target.msg_and_btn_layout = Utils.findRequiredViewAsType(source, R.id.msg_and_btn_layout, "field 'msg_and_btn_layout'", LinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNormalView target = this.target;
    // A second unbind throws instead of passing silently. target is cleared before the fields so
    // that later calls hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivPortrait = null;
    target.contentLayout = null;
    target.sendstatus_layout = null;
    target.sendstatus_layout_new = null;
    target.tvSending = null;
    target.tvsendIcon = null;
    target.read_state = null;
    target.msg_and_btn_layout = null;
    target.tvText = null;
    target.recyclerView = null;
  }
}
