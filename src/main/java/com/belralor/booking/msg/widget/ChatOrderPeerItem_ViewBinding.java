/*
 * Fills a ChatOrderPeerItem's view fields by resource id and routes clicks on four views through
 * CydeZaHelp.trackClick to the item's onViewClicked. Its steps match the ChatOrderItem binding,
 * but it binds a smaller set of views and adds a few of its own, ivType, tvTypeNumber and clTag.
 * unbind nulls the fields, then removes the four listeners using the references held here. unbind
 * may run only once.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

public class ChatOrderPeerItem_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind. A second unbind relies on it being null to detect the repeat
     * and throw.
     */
    public ChatOrderPeerItem target;

    /**
     * Raw references to the four clickable views, kept for unbind. That runs after the target's
     * own fields are nulled.
     */
    public View viewBgView;
    public View tvImRefuseView;
    public View tvImAgreeView;
    public View tvContentNewView;

    @UiThread
    public ChatOrderPeerItem_ViewBinding(ChatOrderPeerItem target) {
        this(target, target);
    }

    @UiThread
    public ChatOrderPeerItem_ViewBinding(final ChatOrderPeerItem target, View source) {
        // If any required view is missing or has the wrong type, the constructor throws, and
        // fields assigned up to that point stay on the target.
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'orderTime'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg' and method 'onViewClicked'");
        target.viewBg = view;
        viewBgView = view;
        // Clicks are debounced. A tap on any debounced view before the main thread re-enables
        // clicking is ignored, including a tap on a different view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                // One handler serves viewBg, tvImRefuse, tvImAgree and tvContentNew, and it tells
                // them apart by the view passed in.
                target.onViewClicked(p0);
            }
        });
        target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
        target.tvToPlace = Utils.findRequiredViewAsType(source, R.id.tvToPlace, "field 'tvToPlace'", TextView.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
        target.tvFeeLog = Utils.findRequiredViewAsType(source, R.id.tvFeeLog, "field 'tvFeeLog'", TextView.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        // Keeps the uncast view for listener removal, while castView checks that the field gets a
        // TextView.
        view = Utils.findRequiredView(source, R.id.tvImRefuse, "field 'tvImRefuse' and method 'onViewClicked'");
        target.tvImRefuse = Utils.castView(view, R.id.tvImRefuse, "field 'tvImRefuse'", TextView.class);
        tvImRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.groupOrderDriver = Utils.findRequiredViewAsType(source, R.id.groupOrderDriver, "field 'groupOrderDriver'", Group.class);
        target.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", AvatarPendantView.class);
        target.tvFreeCardPrice = Utils.findRequiredViewAsType(source, R.id.tvFreeCardPrice, "field 'tvFreeCardPrice'", TextView.class);
        target.groupFreeCard = Utils.findRequiredViewAsType(source, R.id.groupFreeCard, "field 'groupFreeCard'", Group.class);
        // The layout view under tvSending must be a ProgressBar, because that is the type
        // requested here.
        target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
        target.tvSendIcon = Utils.findRequiredViewAsType(source, R.id.tvSendIcon, "field 'tvSendIcon'", TextView.class);
        target.readState = Utils.findRequiredViewAsType(source, R.id.readState, "field 'readState'", TextView.class);
        target.groupReceiverFromTo = Utils.findRequiredViewAsType(source, R.id.group_receiver_from_to, "field 'groupReceiverFromTo'", Group.class);
        target.groupSenderFromTo = Utils.findRequiredViewAsType(source, R.id.group_sender_from_to, "field 'groupSenderFromTo'", Group.class);
        target.tvSenderFromPlace = Utils.findRequiredViewAsType(source, R.id.tvSenderFromPlace, "field 'tvSenderFromPlace'", TextView.class);
        target.tvSenderToPlace = Utils.findRequiredViewAsType(source, R.id.tvSenderToPlace, "field 'tvSenderToPlace'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSenderMatch = Utils.findRequiredViewAsType(source, R.id.tv_sender_match, "field 'tvSenderMatch'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.tvTypeNumber = Utils.findRequiredViewAsType(source, R.id.tv_type_number, "field 'tvTypeNumber'", TextView.class);
        target.tvThanksFeeBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_bottom_tag, "field 'tvThanksFeeBottomTag'", TextView.class);
        target.tvThanksFeeAppendWarn = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_append_warn, "field 'tvThanksFeeAppendWarn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvImAgree, "field 'tvImAgree' and method 'onViewClicked'");
        target.tvImAgree = Utils.castView(view, R.id.tvImAgree, "field 'tvImAgree'", TextView.class);
        tvImAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        // clTag is bound as a ConstraintLayout, so the view with id cl_tag must be one, or
        // construction throws.
        target.clTag = Utils.findRequiredViewAsType(source, R.id.cl_tag, "field 'clTag'", ConstraintLayout.class);
        target.groupTopRight = Utils.findRequiredViewAsType(source, R.id.grouptopright, "field 'groupTopRight'", Group.class);
        target.tvPeerNum = Utils.findRequiredViewAsType(source, R.id.tv_peer_num, "field 'tvPeerNum'", TextView.class);
        target.viewBgFailure = Utils.findRequiredView(source, R.id.viewBgFailure, "field 'viewBgFailure'");
        // The same iv_tag id that ChatOrderItem binds to ivTag is stored here under ivTagBG. Code
        // that handles both items can't reach this view through one field name.
        target.ivTagBG = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTagBG'", ImageView.class);
        target.tvTimeNew = Utils.findRequiredViewAsType(source, R.id.tv_time_new, "field 'tvTimeNew'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_content_new, "field 'tvContentNew' and method 'onViewClicked'");
        target.tvContentNew = Utils.castView(view, R.id.tv_content_new, "field 'tvContentNew'", TextView.class);
        tvContentNewView = view;
        // tvContentNew is the last clickable view, and it gets the same debounced route to
        // onViewClicked.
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
        // Reading target into a local before clearing the field lets the rest of the method null
        // the item's fields after this.target is already gone.
        ChatOrderPeerItem target = this.target;
        // This fails on the second call, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.orderTime = null;
        target.viewBg = null;
        target.tvFromPlace = null;
        target.tvToPlace = null;
        target.tvFee = null;
        target.tvFeeLog = null;
        target.tvStartDistance = null;
        target.tvEndDistance = null;
        target.tvImRefuse = null;
        target.groupOrderDriver = null;
        target.ivPortraitChatOrderItem = null;
        target.tvFreeCardPrice = null;
        target.groupFreeCard = null;
        target.tvSending = null;
        target.tvSendIcon = null;
        target.readState = null;
        target.groupReceiverFromTo = null;
        target.groupSenderFromTo = null;
        target.tvSenderFromPlace = null;
        target.tvSenderToPlace = null;
        target.viewLine = null;
        target.tvTitle = null;
        target.tvSenderMatch = null;
        target.ivType = null;
        target.tvTypeNumber = null;
        target.tvThanksFeeBottomTag = null;
        target.tvThanksFeeAppendWarn = null;
        target.tvImAgree = null;
        target.clTag = null;
        target.groupTopRight = null;
        target.tvPeerNum = null;
        target.viewBgFailure = null;
        target.ivTagBG = null;
        target.tvTimeNew = null;
        target.tvContentNew = null;

        // Listeners come off last. Each one holds target, so leaving any attached would keep the
        // item reachable from its views.
        viewBgView.setOnClickListener(null);
        viewBgView = null;
        tvImRefuseView.setOnClickListener(null);
        tvImRefuseView = null;
        tvImAgreeView.setOnClickListener(null);
        tvImAgreeView = null;
        tvContentNewView.setOnClickListener(null);
        tvContentNewView = null;
    }
}
