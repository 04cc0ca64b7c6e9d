/*
 * Fills a ChatOrderItem's view fields from its layout and sends clicks on four of those views to
 * the item's onViewClicked, then undoes both on unbind. The constructor finds each view by
 * resource id under a source root and casts it to the field's type. If an id is missing, or a view
 * has another type, it throws IllegalStateException with a message naming the field. The four
 * clickable views are also kept in fields of this binding, because unbind still needs them after
 * it has nulled the target's fields. Create one binding per item on the UI thread, and call unbind
 * at most once.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class ChatOrderItem_ViewBinding implements Unbinder {
    /**
     * Holds the bound item until unbind sets it to null. That null is the marker that makes any
     * later unbind call throw.
     */
    public ChatOrderItem target;

    /**
     * These four references exist only so unbind can take the click listeners off again. By then
     * the matching target fields are already null, so those fields can't be used for it.
     */
    public View viewBgView;
    public View tvImRefuseView;
    public View tvImAgreeView;
    public View tvContentNewView;

    /**
     * Passes the item itself as the search root, so every id below must be found inside the item's
     * own view tree.
     */
    @UiThread
    public ChatOrderItem_ViewBinding(ChatOrderItem target) {
        this(target, target);
    }

    @UiThread
    public ChatOrderItem_ViewBinding(final ChatOrderItem target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'orderTime'", TextView.class);
        View view;
        // viewBg is stored as a plain View, so no cast check applies to it. The description names
        // both the field and the click method, so a failed lookup reports which binding needed the
        // view.
        view = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg' and method 'onViewClicked'");
        target.viewBg = view;
        viewBgView = view;
        // The debouncing listener disables clicks when it fires and posts the re-enable to the
        // main thread. A second tap that arrives before then is dropped. The flag is shared by all
        // such listeners, so a quick tap on another of the four views is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view goes to CydeZaHelp.trackClick before the item handles it, so
                // both calls see the same view.
                CydeZaHelp.trackClick(p0);
                // All four clickable views end up in this one method. It receives the clicked
                // view, which is how it can tell them apart.
                target.onViewClicked(p0);
            }
        });
        target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
        target.tvToPlace = Utils.findRequiredViewAsType(source, R.id.tvToPlace, "field 'tvToPlace'", TextView.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
        target.tvFeePeer = Utils.findRequiredViewAsType(source, R.id.tvFeePeer, "field 'tvFeePeer'", TextView.class);
        target.tvFeeLog = Utils.findRequiredViewAsType(source, R.id.tvFeeLog, "field 'tvFeeLog'", TextView.class);
        target.tvFeeLogPeer = Utils.findRequiredViewAsType(source, R.id.tvFeeLogPeer, "field 'tvFeeLogPeer'", TextView.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        // The lookup and the type check are separate steps here. The raw View is kept for removing
        // the listener later, while the field gets the checked TextView.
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
        // tvSending is bound as a ProgressBar, so the view with this id must be a ProgressBar or
        // construction throws.
        target.tvSending = Utils.findRequiredViewAsType(source, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
        target.tvSendIcon = Utils.findRequiredViewAsType(source, R.id.tvSendIcon, "field 'tvSendIcon'", TextView.class);
        target.readState = Utils.findRequiredViewAsType(source, R.id.readState, "field 'readState'", TextView.class);
        target.groupReceiverFromTo = Utils.findRequiredViewAsType(source, R.id.group_receiver_from_to, "field 'groupReceiverFromTo'", Group.class);
        target.groupSenderFromTo = Utils.findRequiredViewAsType(source, R.id.group_sender_from_to, "field 'groupSenderFromTo'", Group.class);
        target.tvSenderFromPlace = Utils.findRequiredViewAsType(source, R.id.tvSenderFromPlace, "field 'tvSenderFromPlace'", TextView.class);
        target.tvSenderToPlace = Utils.findRequiredViewAsType(source, R.id.tvSenderToPlace, "field 'tvSenderToPlace'", TextView.class);
        // viewLine, like viewBgFailure further down, is taken as a plain View without any type
        // check.
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSenderMatch = Utils.findRequiredViewAsType(source, R.id.tv_sender_match, "field 'tvSenderMatch'", TextView.class);
        target.tvSenderMatchPeerInvite = Utils.findRequiredViewAsType(source, R.id.tv_sender_match_peer_invite, "field 'tvSenderMatchPeerInvite'", TextView.class);
        target.tvTitle_peer_invite = Utils.findRequiredViewAsType(source, R.id.tvTitle_peer_invite, "field 'tvTitle_peer_invite'", TextView.class);
        target.imRightDown = Utils.findRequiredViewAsType(source, R.id.iv_right_down, "field 'imRightDown'", ImageView.class);
        target.tvThanksFeeTopTag = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_top_tag, "field 'tvThanksFeeTopTag'", TextView.class);
        target.tvThanksFeeBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_bottom_tag, "field 'tvThanksFeeBottomTag'", TextView.class);
        target.llThanksFeeBottomTag = Utils.findRequiredViewAsType(source, R.id.ll_thanks_fee_bottom_tag, "field 'llThanksFeeBottomTag'", LinearLayout.class);
        target.tvThanksFeeAppendWarn = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_append_warn, "field 'tvThanksFeeAppendWarn'", TextView.class);
        // tvImAgree follows the same steps as tvImRefuse: raw view kept, checked TextView
        // assigned, and a debounced click routed to onViewClicked.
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
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", RelativeLayout.class);
        target.llTitlePeerInvite = Utils.findRequiredViewAsType(source, R.id.llTitle_peer_invite, "field 'llTitlePeerInvite'", RelativeLayout.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
        target.groupTopRight = Utils.findRequiredViewAsType(source, R.id.grouptopright, "field 'groupTopRight'", Group.class);
        target.tvPeerNum = Utils.findRequiredViewAsType(source, R.id.tv_peer_num, "field 'tvPeerNum'", TextView.class);
        target.viewBgFailure = Utils.findRequiredView(source, R.id.viewBgFailure, "field 'viewBgFailure'");
        // The cl_tag_combination id is bound as a LinearLayout, so the layout's view must be one.
        target.llTagCombination = Utils.findRequiredViewAsType(source, R.id.cl_tag_combination, "field 'llTagCombination'", LinearLayout.class);
        target.tv_type_name_combination = Utils.findRequiredViewAsType(source, R.id.tv_type_name_combination, "field 'tv_type_name_combination'", TextView.class);
        target.tv_type_number_combination = Utils.findRequiredViewAsType(source, R.id.tv_type_number_combination, "field 'tv_type_number_combination'", TextView.class);
        target.tvTimeNew = Utils.findRequiredViewAsType(source, R.id.tv_time_new, "field 'tvTimeNew'", TextView.class);
        // The last clickable view uses the same split-lookup pattern, so its listener can be
        // removed in unbind.
        view = Utils.findRequiredView(source, R.id.tv_content_new, "field 'tvContentNew' and method 'onViewClicked'");
        target.tvContentNew = Utils.castView(view, R.id.tv_content_new, "field 'tvContentNew'", TextView.class);
        tvContentNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.llPeerCardNew = Utils.findRequiredViewAsType(source, R.id.ll_peer_card_new, "field 'llPeerCardNew'", LinearLayout.class);
        target.clCardOld = Utils.findRequiredViewAsType(source, R.id.cl_card_old, "field 'clCardOld'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatOrderItem target = this.target;
        // A null target means unbind already ran. A second call fails here, before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.orderTime = null;
        target.viewBg = null;
        target.tvFromPlace = null;
        target.tvToPlace = null;
        target.tvFee = null;
        target.tvFeePeer = null;
        target.tvFeeLog = null;
        target.tvFeeLogPeer = null;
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
        target.tvSenderMatchPeerInvite = null;
        target.tvTitle_peer_invite = null;
        target.imRightDown = null;
        target.tvThanksFeeTopTag = null;
        target.tvThanksFeeBottomTag = null;
        target.llThanksFeeBottomTag = null;
        target.tvThanksFeeAppendWarn = null;
        target.tvImAgree = null;
        target.llTitle = null;
        target.llTitlePeerInvite = null;
        target.ivTag = null;
        target.groupTopRight = null;
        target.tvPeerNum = null;
        target.viewBgFailure = null;
        target.llTagCombination = null;
        target.tv_type_name_combination = null;
        target.tv_type_number_combination = null;
        target.tvTimeNew = null;
        target.tvContentNew = null;
        target.llPeerCardNew = null;
        target.clCardOld = null;

        // Nulling the fields is not enough on its own. Each listener captures target, so a view
        // that kept one would still reach the item. These views are non-null because the
        // constructor either set all four or threw.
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
