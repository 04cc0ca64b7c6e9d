/*
 * Looks up the time and send text views of a ChatRemindRedFlowerItem by id in a source view and
 * stores them on the item, then sets them back to null in unbind. The binder holds the target
 * until unbind runs, and a second unbind throws.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChatRemindRedFlowerItem_ViewBinding implements Unbinder {
    public ChatRemindRedFlowerItem target;

    @UiThread
    public ChatRemindRedFlowerItem_ViewBinding(ChatRemindRedFlowerItem target) {
        // The item itself is the view tree searched for both ids.
        this(target, target);
    }

    @UiThread
    public ChatRemindRedFlowerItem_ViewBinding(ChatRemindRedFlowerItem target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatRemindRedFlowerItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvSend = null;
    }
}
