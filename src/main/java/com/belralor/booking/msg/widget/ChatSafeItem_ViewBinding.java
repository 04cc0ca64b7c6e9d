/*
 * Finds the seven views of a ChatSafeItem by id in a source view, casts each to its field type and
 * stores it on the item; unbind sets them back to null. A missing id or a wrong type makes
 * findRequiredViewAsType throw with the field name in its message. The target is held until
 * unbind, and a second unbind throws.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChatSafeItem_ViewBinding implements Unbinder {
    public ChatSafeItem target;

    @UiThread
    public ChatSafeItem_ViewBinding(ChatSafeItem target) {
        // The item is its own source, since init inflates its layout into it.
        this(target, target);
    }

    @UiThread
    public ChatSafeItem_ViewBinding(ChatSafeItem target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.rlChatItem = Utils.findRequiredViewAsType(source, R.id.rl_chat_item, "field 'rlChatItem'", RelativeLayout.class);
        target.imageContent = Utils.findRequiredViewAsType(source, R.id.imageContent, "field 'imageContent'", ImageView.class);
        target.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        // The id click_text maps to the tvClickText field; the description string names the field,
        // not the id.
        target.tvClickText = Utils.findRequiredViewAsType(source, R.id.click_text, "field 'tvClickText'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatSafeItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails at the null
        // check instead of running again.
        this.target = null;

        target.tvTime = null;
        target.rlChatItem = null;
        target.imageContent = null;
        target.ivPortraitChatOrderItem = null;
        target.tvContent = null;
        target.tvClickText = null;
        target.llContent = null;
    }
}
