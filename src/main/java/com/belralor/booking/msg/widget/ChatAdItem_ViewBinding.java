/*
 * Binds the views of a ChatAdItem to the item's fields and clears them again, using Butter Knife's
 * Unbinder contract. The two-argument constructor does every lookup against one root view.
 * unbind() sets to null each field the constructor filled, along with its own target, so a second
 * unbind() throws. Whoever creates the binding must keep it in order to call unbind() later.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class ChatAdItem_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() checks it for null to detect a repeated
     * call.
     */
    public ChatAdItem target;

    @UiThread
    public ChatAdItem_ViewBinding(ChatAdItem chatAdItem) {
        // The item itself is the search root, so every id below must sit inside the item's own
        // inflated hierarchy.
        this(chatAdItem, chatAdItem);
    }

    @UiThread
    public ChatAdItem_ViewBinding(ChatAdItem chatAdItem, View view) {
        this.target = chatAdItem;
        // Each findRequiredViewAsType call throws, naming the field, if the id is absent or the
        // view has another class. A layout that drops or retypes any of these ids therefore fails
        // here instead of leaving a null field.
        chatAdItem.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        chatAdItem.item_chat_ad_one = Utils.findRequiredViewAsType(view, R.id.item_chat_ad_one, "field 'item_chat_ad_one'", ConstraintLayout.class);
        chatAdItem.item_chat_ad_two = Utils.findRequiredViewAsType(view, R.id.item_chat_ad_two, "field 'item_chat_ad_two'", ConstraintLayout.class);
        chatAdItem.item_chat_ad_three = Utils.findRequiredViewAsType(view, R.id.item_chat_ad_three, "field 'item_chat_ad_three'", ConstraintLayout.class);
        chatAdItem.item_chat_ad_four = Utils.findRequiredViewAsType(view, R.id.item_chat_ad_four, "field 'item_chat_ad_four'", ConstraintLayout.class);
        chatAdItem.item_icon_one = Utils.findRequiredViewAsType(view, R.id.item_icon_one, "field 'item_icon_one'", CustomRoundImageView.class);
        chatAdItem.item_title_one = Utils.findRequiredViewAsType(view, R.id.item_title_one, "field 'item_title_one'", TextView.class);
        chatAdItem.item_content_one = Utils.findRequiredViewAsType(view, R.id.item_content_one, "field 'item_content_one'", TextView.class);
        chatAdItem.item_content_all_one = Utils.findRequiredViewAsType(view, R.id.item_content_all_one, "field 'item_content_all_one'", TextView.class);
        // The view_line_* fields are fetched untyped with findRequiredView, so those views only
        // need to exist, not to be of any particular class.
        chatAdItem.view_line_one = Utils.findRequiredView(view, R.id.view_line_one, "field 'view_line_one'");
        chatAdItem.item_more_one = Utils.findRequiredViewAsType(view, R.id.item_more_one, "field 'item_more_one'", TextView.class);
        chatAdItem.item_title_two = Utils.findRequiredViewAsType(view, R.id.item_title_two, "field 'item_title_two'", TextView.class);
        chatAdItem.item_content_two = Utils.findRequiredViewAsType(view, R.id.item_content_two, "field 'item_content_two'", TextView.class);
        chatAdItem.item_content_all_two = Utils.findRequiredViewAsType(view, R.id.item_content_all_two, "field 'item_content_all_two'", TextView.class);
        chatAdItem.view_line_two = Utils.findRequiredView(view, R.id.view_line_two, "field 'view_line_two'");
        chatAdItem.item_more_two = Utils.findRequiredViewAsType(view, R.id.item_more_two, "field 'item_more_two'", TextView.class);
        // The four cards do not bind the same set of views. Card two has no icon, card three binds
        // only its icon, and card four has no content_all view. Code touching a card may use only
        // the fields bound for that card.
        chatAdItem.item_icon_three = Utils.findRequiredViewAsType(view, R.id.item_icon_three, "field 'item_icon_three'", CustomRoundImageView.class);
        chatAdItem.item_icon_four = Utils.findRequiredViewAsType(view, R.id.item_icon_four, "field 'item_icon_four'", CustomRoundImageView.class);
        chatAdItem.item_title_four = Utils.findRequiredViewAsType(view, R.id.item_title_four, "field 'item_title_four'", TextView.class);
        chatAdItem.item_content_four = Utils.findRequiredViewAsType(view, R.id.item_content_four, "field 'item_content_four'", TextView.class);
        chatAdItem.view_line_four = Utils.findRequiredView(view, R.id.view_line_four, "field 'view_line_four'");
        chatAdItem.item_more_four = Utils.findRequiredViewAsType(view, R.id.item_more_four, "field 'item_more_four'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ChatAdItem chatAdItem = this.target;
        if (chatAdItem == null) {
            // Reached when unbind() runs twice, because target is cleared just below on the first
            // call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent. The assignments that follow drop the
        // item's references to its views.
        this.target = null;
        chatAdItem.tvTime = null;
        chatAdItem.item_chat_ad_one = null;
        chatAdItem.item_chat_ad_two = null;
        chatAdItem.item_chat_ad_three = null;
        chatAdItem.item_chat_ad_four = null;
        chatAdItem.item_icon_one = null;
        chatAdItem.item_title_one = null;
        chatAdItem.item_content_one = null;
        chatAdItem.item_content_all_one = null;
        chatAdItem.view_line_one = null;
        chatAdItem.item_more_one = null;
        chatAdItem.item_title_two = null;
        chatAdItem.item_content_two = null;
        chatAdItem.item_content_all_two = null;
        chatAdItem.view_line_two = null;
        chatAdItem.item_more_two = null;
        chatAdItem.item_icon_three = null;
        chatAdItem.item_icon_four = null;
        chatAdItem.item_title_four = null;
        chatAdItem.item_content_four = null;
        chatAdItem.view_line_four = null;
        chatAdItem.item_more_four = null;
    }
}
