/*
 * Looks up the five child views of a ChatDunningView by id and stores them in its public fields,
 * and unbind later clears them. findRequiredViewAsType throws when an id is absent or the view has
 * a different type, so the layout must contain all five.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatDunningView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ChatDunningView target;

    @UiThread
    public ChatDunningView_ViewBinding(ChatDunningView chatDunningView) {
        // Uses the view itself as the root for the id lookups.
        this(chatDunningView, chatDunningView);
    }

    @UiThread
    public ChatDunningView_ViewBinding(ChatDunningView chatDunningView, View view) {
        // Keeps the target so unbind knows which view's fields to clear.
        this.target = chatDunningView;
        chatDunningView.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        chatDunningView.rlChatContent = Utils.findRequiredViewAsType(view, R.id.rl_chat_content, "field 'rlChatContent'", ViewGroup.class);
        chatDunningView.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(view, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", ImageView.class);
        chatDunningView.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        chatDunningView.tvClickMsg = Utils.findRequiredViewAsType(view, R.id.tvClickMsg, "field 'tvClickMsg'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // If a patch handles the call, nothing is cleared here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatDunningView chatDunningView = this.target;
        // target is null only after an earlier unbind, so a second call throws instead of silently
        // doing nothing.
        if (chatDunningView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call fails the check above.
        this.target = null;
        chatDunningView.tvTime = null;
        chatDunningView.rlChatContent = null;
        chatDunningView.ivPortraitChatOrderItem = null;
        chatDunningView.tvTitle = null;
        chatDunningView.tvClickMsg = null;
    }
}
