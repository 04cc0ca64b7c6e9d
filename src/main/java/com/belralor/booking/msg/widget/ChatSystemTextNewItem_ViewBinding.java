/*
 * Binds ChatSystemTextNewItem's time, text and root views by id from a source view, and clears
 * them on unbind.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChatSystemTextNewItem_ViewBinding implements Unbinder {
  public ChatSystemTextNewItem target;

  @UiThread
  public ChatSystemTextNewItem_ViewBinding(ChatSystemTextNewItem target) {
    // Uses the item itself as the view to search for its children.
    this(target, target);
  }

  @UiThread
  public ChatSystemTextNewItem_ViewBinding(ChatSystemTextNewItem target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSystemTextNewItem target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvText = null;
    target.rootView = null;
  }
}
