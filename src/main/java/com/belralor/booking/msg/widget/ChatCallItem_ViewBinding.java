/*
 * Fills the @BindView fields of a ChatCallItem from its layout, which ButterKnife.bind(this) in
 * ChatCallItem.initView relies on, and nulls them again in unbind. No listeners are attached here,
 * because ChatCallItem sets its own in setText.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatCallItem_ViewBinding implements Unbinder {
    public ChatCallItem target;

    @UiThread
    public ChatCallItem_ViewBinding(ChatCallItem target) {
        this(target, target);
    }

    @UiThread
    public ChatCallItem_ViewBinding(ChatCallItem target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing or the
        // view has another class, so a broken layout fails when the item is constructed.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.rlChatItem = Utils.findRequiredViewAsType(source, R.id.rl_chat_item, "field 'rlChatItem'", RelativeLayout.class);
        // The field ivPortraitChatTextItem is bound to the ivPortraitChatOrderItem id; a layout
        // rename must update this id, not the field.
        target.ivPortraitChatTextItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatTextItem'", AvatarPendantView.class);
        // The two content layouts are taken as plain View with no cast, so their layout class can
        // change freely.
        target.contentLayout_left = Utils.findRequiredView(source, R.id.contentLayout_left, "field 'contentLayout_left'");
        target.contentLayout_right = Utils.findRequiredView(source, R.id.contentLayout_right, "field 'contentLayout_right'");
        target.tvText_left = Utils.findRequiredViewAsType(source, R.id.tvText_left, "field 'tvText_left'", TextView.class);
        target.tvText_right = Utils.findRequiredViewAsType(source, R.id.tvText_right, "field 'tvText_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatCallItem target = this.target;
        // A second unbind throws, since the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.rlChatItem = null;
        target.ivPortraitChatTextItem = null;
        target.contentLayout_left = null;
        target.contentLayout_right = null;
        target.tvText_left = null;
        target.tvText_right = null;
    }
}
