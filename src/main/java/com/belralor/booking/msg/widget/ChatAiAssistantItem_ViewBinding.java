/*
 * Connects a ChatAiAssistantItem to the views of its layout and later disconnects them. The
 * constructor finds each required view by resource id inside the source view, casts it to the
 * field's type and stores it on the target. Three of those views, bt_left, bt_right and
 * tv_actions_only, also get debounced click listeners that forward to target.onViewClicked. unbind
 * may follow the constructor once: it nulls every target field, detaches the three listeners and
 * drops the held views, and a second call throws.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

/**
 * Holds the target only between construction and unbind; a null target field is what marks the
 * binding as cleared.
 */
public class ChatAiAssistantItem_ViewBinding implements Unbinder {
    public ChatAiAssistantItem target;

    /**
     * Kept only so unbind can remove the click listener set on the bt_left view; the two fields
     * below do the same for bt_right and tv_actions_only.
     */
    public View btLeftView;

    public View btRightView;

    public View tvActionsOnlyView;

    @UiThread
    public ChatAiAssistantItem_ViewBinding(ChatAiAssistantItem target) {
        // Uses the item itself as the search root, so its own child views are searched; this
        // compiles because ChatAiAssistantItem is passed where a View is expected.
        this(target, target);
    }

    @UiThread
    public ChatAiAssistantItem_ViewBinding(final ChatAiAssistantItem target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is absent
        // from source or the view has another class, so a layout edit that drops or retypes one of
        // these views fails at construction rather than later.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", AvatarPendantView.class);
        // Field names here do not always match the ids: clOrderStatusOne reads cl_order_status and
        // tvOrderTime below reads orderTime, so renaming either side needs the other checked.
        target.clOrderStatusOne = Utils.findRequiredViewAsType(source, R.id.cl_order_status, "field 'clOrderStatusOne'", ConstraintLayout.class);
        target.clCardContent = Utils.findRequiredViewAsType(source, R.id.cl_card_content, "field 'clCardContent'", ConstraintLayout.class);
        // viewBg is bound as a plain View with no cast, so any view class under this id is
        // accepted.
        target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
        target.tvCardText = Utils.findRequiredViewAsType(source, R.id.tv_card_text, "field 'tvCardText'", TextView.class);
        target.ivCardImage = Utils.findRequiredViewAsType(source, R.id.iv_card_image, "field 'ivCardImage'", ImageView.class);
        target.rlCardImageText = Utils.findRequiredViewAsType(source, R.id.rl_card_image_text, "field 'rlCardImageText'", RelativeLayout.class);
        target.ivCardThree = Utils.findRequiredViewAsType(source, R.id.iv_card_three, "field 'ivCardThree'", ImageView.class);
        target.tvCardThree = Utils.findRequiredViewAsType(source, R.id.tv_card_three, "field 'tvCardThree'", TextView.class);
        target.clCardOrder = Utils.findRequiredViewAsType(source, R.id.cl_card_order, "field 'clCardOrder'", ConstraintLayout.class);
        target.tvSenderMatch = Utils.findRequiredViewAsType(source, R.id.tv_sender_match, "field 'tvSenderMatch'", TextView.class);
        target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'tvOrderTime'", TextView.class);
        target.tvToPlace = Utils.findRequiredViewAsType(source, R.id.tvToPlace, "field 'tvToPlace'", TextView.class);
        target.llActions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'llActions'", LinearLayout.class);
        // The view is found once and used three ways: cast into the btLeft field, remembered in
        // btLeftView for unbind, and given the click listener; the description names both field
        // and method so a missing id reports both.
        View view = Utils.findRequiredView(source, R.id.bt_left, "field 'btLeft' and method 'onViewClicked'");
        target.btLeft = Utils.castView(view, R.id.bt_left, "field 'btLeft'", TextView.class);
        btLeftView = view;
        // The listener calls CydeZaHelp.trackClick before target.onViewClicked; the same
        // onViewClicked serves all three views and receives the clicked view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Same pattern as bt_left, for the bt_right view and its btRightView field, reusing the
        // local view variable.
        view = Utils.findRequiredView(source, R.id.bt_right, "field 'btRight' and method 'onViewClicked'");
        target.btRight = Utils.castView(view, R.id.bt_right, "field 'btRight'", TextView.class);
        btRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        // Same pattern again for tv_actions_only and tvActionsOnlyView.
        view = Utils.findRequiredView(source, R.id.tv_actions_only, "field 'tvActionsOnly' and method 'onViewClicked'");
        target.tvActionsOnly = Utils.castView(view, R.id.tv_actions_only, "field 'tvActionsOnly'", TextView.class);
        tvActionsOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before clearing the field, so the fields below can still be
        // nulled while a repeated call sees null and throws "Bindings already cleared."
        ChatAiAssistantItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the target drop its view references; after this, code in
        // ChatAiAssistantItem that reads these fields gets null.
        target.tvTime = null;
        target.tvTitle = null;
        target.ivPortraitChatOrderItem = null;
        target.clOrderStatusOne = null;
        target.clCardContent = null;
        target.viewBg = null;
        target.tvCardText = null;
        target.ivCardImage = null;
        target.rlCardImageText = null;
        target.ivCardThree = null;
        target.tvCardThree = null;
        target.clCardOrder = null;
        target.tvSenderMatch = null;
        target.tvFromPlace = null;
        target.tvOrderTime = null;
        target.tvToPlace = null;
        target.llActions = null;
        target.btLeft = null;
        target.btRight = null;
        target.tvActionsOnly = null;

        // Listeners are removed before the held views are dropped, so a click arriving after
        // unbind no longer reaches onViewClicked on a target whose fields are now null.
        btLeftView.setOnClickListener(null);
        btLeftView = null;
        btRightView.setOnClickListener(null);
        btRightView = null;
        tvActionsOnlyView.setOnClickListener(null);
        tvActionsOnlyView = null;
    }
}
