/*
 * Fills the ten @BindView fields of a ChatDriverPayNoticeView from its inflated layout when
 * ButterKnife.bind(this) runs in initView, and clears them in unbind. No listeners are attached
 * here; the view wires its own clicks in setData, so unbind leaves those on the views it lets go.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatDriverPayNoticeView_ViewBinding implements Unbinder {
    public ChatDriverPayNoticeView target;

    @UiThread
    public ChatDriverPayNoticeView_ViewBinding(ChatDriverPayNoticeView target) {
        this(target, target);
    }

    @UiThread
    public ChatDriverPayNoticeView_ViewBinding(ChatDriverPayNoticeView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has another class, so layout changes surface when the view is constructed.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // Both content containers are typed as ViewGroup, so their layout class may change as long
        // as it stays a ViewGroup.
        target.rl_chat_content_left = Utils.findRequiredViewAsType(source, R.id.rl_chat_content_left, "field 'rl_chat_content_left'", ViewGroup.class);
        target.rl_chat_content_right = Utils.findRequiredViewAsType(source, R.id.rl_chat_content_right, "field 'rl_chat_content_right'", ViewGroup.class);
        target.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", AvatarPendantView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvClickMsg = Utils.findRequiredViewAsType(source, R.id.tvClickMsg, "field 'tvClickMsg'", TextView.class);
        target.tvText_right = Utils.findRequiredViewAsType(source, R.id.tvText_right, "field 'tvText_right'", TextView.class);
        target.tvsendIcon = Utils.findRequiredViewAsType(source, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
        // tvSending must be a ProgressBar in the layout; setData only toggles its visibility.
        target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
        target.read_state = Utils.findRequiredViewAsType(source, R.id.read_state, "field 'read_state'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDriverPayNoticeView target = this.target;
        // Clearing target first makes any second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.rl_chat_content_left = null;
        target.rl_chat_content_right = null;
        target.ivPortraitChatOrderItem = null;
        target.tvTitle = null;
        target.tvClickMsg = null;
        target.tvText_right = null;
        target.tvsendIcon = null;
        target.tvSending = null;
        target.read_state = null;
    }
}
