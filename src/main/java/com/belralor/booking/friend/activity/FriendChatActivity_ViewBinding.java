/*
 * Binds the FriendChatActivity chat screen. The constructor finds each required view by id in the
 * source tree and assigns it to the activity's field. It also wires eight clickable views to the
 * activity's onViewClicked through debouncing listeners. The binder keeps those eight views in its
 * own fields because three of them have no activity field and unbind needs all of them. unbind
 * undoes this once: it clears every activity field, removes each listener and drops the target,
 * and a second call throws.
 */
package com.belralor.booking.friend.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.msg.widget.ChatSystemTextItem;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.VoiceRecordIndicator;

public class FriendChatActivity_ViewBinding implements Unbinder {
    public FriendChatActivity target;

    /**
     * These hold the views wired to onViewClicked so that unbind can detach their listeners. The
     * constructor sets them and unbind nulls them.
     */
    public View clPermissionNoticeView;
    public View ivImPhoneView;
    public View avatarPendantView;
    public View btPeerView;
    public View llTipsMsgArrowView;
    public View ivPermissionCloseView;
    public View imDisableBackView;
    public View ivClosePeerView;

    @UiThread
    public FriendChatActivity_ViewBinding(FriendChatActivity target) {
        // The window decor view is the search root, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendChatActivity_ViewBinding(final FriendChatActivity target, View source) {
        this.target = target;

        // Every lookup is required. If an id is absent from the layout, the constructor stops with
        // an exception and later fields stay unassigned.
        target.listChatMessage = Utils.findRequiredViewAsType(source, R.id.list_chat_message, "field 'listChatMessage'", ListView.class);
        target.layout_input = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layout_input'", FrameLayout.class);
        target.im_disable_layout = Utils.findRequiredViewAsType(source, R.id.im_disable_layout, "field 'im_disable_layout'", ConstraintLayout.class);
        target.tvImName = Utils.findRequiredViewAsType(source, R.id.tv_im_name, "field 'tvImName'", TextView.class);
        target.tvPermissionNotice = Utils.findRequiredViewAsType(source, R.id.tv_permission_notice, "field 'tvPermissionNotice'", TextView.class);
        // A clickable view takes two steps. findRequiredView returns a plain View, and castView
        // checks it against the field type. The same View is then stored in the binder so unbind
        // can remove its listener. The description names both the field and the method, so a
        // failure message says what needed the view.
        View permissionNotice = Utils.findRequiredView(source, R.id.cl_permission_notice, "field 'cl_permission_notice' and method 'onViewClicked'");
        target.cl_permission_notice = Utils.castView(permissionNotice, R.id.cl_permission_notice, "field 'cl_permission_notice'", ConstraintLayout.class);
        clPermissionNoticeView = permissionNotice;
        // Each listener passes the tapped view to the shared target.onViewClicked, so the activity
        // tells the eight buttons apart by that view. The debouncing base class drops a click that
        // follows another too closely, so a double tap does not run the action twice.
        clPermissionNoticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // CydeZaHelp.a runs before the activity's handler, in the same order
                // CallClickListener.onClick uses.
                CydeZaHelp.a(p0);
                // target here is the final constructor parameter captured by the listener, not
                // this.target. Clicks therefore still reach the activity until unbind removes the
                // listener.
                target.onViewClicked(p0);
            }
        });
        // No cast is needed because bg_permission is a plain View field.
        target.bg_permission = Utils.findRequiredView(source, R.id.bg_permission, "field 'bg_permission'");
        // The chat's phone icon is both an activity field and a click target.
        View imPhone = Utils.findRequiredView(source, R.id.iv_im_phone, "field 'iv_im_phone' and method 'onViewClicked'");
        target.iv_im_phone = Utils.castView(imPhone, R.id.iv_im_phone, "field 'iv_im_phone'", ImageView.class);
        ivImPhoneView = imPhone;
        ivImPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.ivChatShadow = Utils.findRequiredViewAsType(source, R.id.iv_chat_shadow, "field 'ivChatShadow'", ImageView.class);
        target.bubbleDriverGuide = Utils.findRequiredViewAsType(source, R.id.bubble_new_driver_guide, "field 'bubbleDriverGuide'", CustomBubbleView.class);
        target.tvRoleIcon = Utils.findRequiredViewAsType(source, R.id.tv_role_icon, "field 'tvRoleIcon'", TextView.class);
        target.rideList = Utils.findRequiredViewAsType(source, R.id.ll_ride, "field 'rideList'", LinearLayout.class);
        target.currentRideContainer = Utils.findRequiredViewAsType(source, R.id.rl_current_ride, "field 'currentRideContainer'", RelativeLayout.class);
        target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", ConstraintLayout.class);
        target.listContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'listContent'", LinearLayout.class);
        target.currentRideTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_title, "field 'currentRideTitle'", TextView.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tv_start_distance, "field 'tvStartDistance'", TextView.class);
        target.currentRideDetail = Utils.findRequiredViewAsType(source, R.id.tv_current_detail, "field 'currentRideDetail'", TextView.class);
        target.currentRideDistance = Utils.findRequiredViewAsType(source, R.id.tv_current_distance, "field 'currentRideDistance'", TextView.class);
        target.ctRideListContainer = Utils.findRequiredViewAsType(source, R.id.ct_ride_list_container, "field 'ctRideListContainer'", ConstraintLayout.class);
        target.tvRideOther = Utils.findRequiredViewAsType(source, R.id.tv_ride_other, "field 'tvRideOther'", TextView.class);
        target.rvRideList = Utils.findRequiredViewAsType(source, R.id.rv_ride_list, "field 'rvRideList'", RecyclerView.class);
        target.tv_illegal_spelling_tips = Utils.findRequiredViewAsType(source, R.id.tv_illegal_spelling_tips, "field 'tv_illegal_spelling_tips'", TextView.class);
        target.imgChatTopBg = Utils.findRequiredViewAsType(source, R.id.img_chat_top_bg, "field 'imgChatTopBg'", ImageView.class);
        target.flChatTitle = Utils.findRequiredViewAsType(source, R.id.fl_chat_title, "field 'flChatTitle'", ConstraintLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvFriendStatus = Utils.findRequiredViewAsType(source, R.id.tv_friend_status, "field 'tvFriendStatus'", TextView.class);
        // The activity field and the binder field share the name avatarPendantView. In this class
        // the bare name is the binder's View, while target.avatarPendantView is the typed activity
        // field.
        View avatar = Utils.findRequiredView(source, R.id.avatarPendantView, "field 'avatarPendantView' and method 'onViewClicked'");
        target.avatarPendantView = Utils.castView(avatar, R.id.avatarPendantView, "field 'avatarPendantView'", AvatarPendantView.class);
        avatarPendantView = avatar;
        avatarPendantView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tvUserInformation = Utils.findRequiredViewAsType(source, R.id.tv_user_information, "field 'tvUserInformation'", TextView.class);
        View peer = Utils.findRequiredView(source, R.id.bt_peer, "field 'bt_peer' and method 'onViewClicked'");
        target.bt_peer = Utils.castView(peer, R.id.bt_peer, "field 'bt_peer'", TextView.class);
        btPeerView = peer;
        btPeerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_peer = Utils.findRequiredViewAsType(source, R.id.tv_peer, "field 'tv_peer'", TextView.class);
        target.iv_right_icon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'iv_right_icon'", ImageView.class);
        target.imgOther = Utils.findRequiredViewAsType(source, R.id.imgOther, "field 'imgOther'", ImageView.class);
        target.ll_tips_msg = Utils.findRequiredViewAsType(source, R.id.ll_tips_msg, "field 'll_tips_msg'", LinearLayout.class);
        View tipsArrow = Utils.findRequiredView(source, R.id.ll_tips_msg_arrow, "field 'll_tips_msg_arrow' and method 'onViewClicked'");
        target.ll_tips_msg_arrow = Utils.castView(tipsArrow, R.id.ll_tips_msg_arrow, "field 'll_tips_msg_arrow'", LinearLayout.class);
        llTipsMsgArrowView = tipsArrow;
        llTipsMsgArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tips_msg = Utils.findRequiredViewAsType(source, R.id.tips_msg, "field 'tips_msg'", ChatSystemTextItem.class);
        target.iv_tips_msg_arrow = Utils.findRequiredViewAsType(source, R.id.iv_tips_msg_arrow, "field 'iv_tips_msg_arrow'", ImageView.class);
        target.view_list_chat_message_padding = Utils.findRequiredView(source, R.id.view_list_chat_message_padding, "field 'view_list_chat_message_padding'");
        target.voiceRecordIndicator = Utils.findRequiredViewAsType(source, R.id.voice_record_indicator, "field 'voiceRecordIndicator'", VoiceRecordIndicator.class);
        target.llVoiceSilent = Utils.findRequiredViewAsType(source, R.id.ll_voice_silent, "field 'llVoiceSilent'", LinearLayout.class);
        target.tvFriendInterestTag = Utils.findRequiredViewAsType(source, R.id.tv_friend_interest_tag, "field 'tvFriendInterestTag'", TextView.class);

        // The last three views have only a method binding. The activity gets no field for them, so
        // the binder field is the only reference kept, and the error text names only the method.
        ivPermissionCloseView = Utils.findRequiredView(source, R.id.iv_permission_close,
                "method 'onViewClicked'");
        ivPermissionCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        imDisableBackView = Utils.findRequiredView(source, R.id.im_disable_back,
                "method 'onViewClicked'");
        imDisableBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        ivClosePeerView = Utils.findRequiredView(source, R.id.iv_close_peer,
                "method 'onViewClicked'");
        ivClosePeerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendChatActivity target = this.target;
        // The target is read into a local and cleared before any other work, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that reads these view fields gets null.
        target.listChatMessage = null;
        target.layout_input = null;
        target.im_disable_layout = null;
        target.tvImName = null;
        target.tvPermissionNotice = null;
        target.cl_permission_notice = null;
        target.bg_permission = null;
        target.iv_im_phone = null;
        target.ivChatShadow = null;
        target.bubbleDriverGuide = null;
        target.tvRoleIcon = null;
        target.rideList = null;
        target.currentRideContainer = null;
        target.rlInfo = null;
        target.listContent = null;
        target.currentRideTitle = null;
        target.tvStartDistance = null;
        target.currentRideDetail = null;
        target.currentRideDistance = null;
        target.ctRideListContainer = null;
        target.tvRideOther = null;
        target.rvRideList = null;
        target.tv_illegal_spelling_tips = null;
        target.imgChatTopBg = null;
        target.flChatTitle = null;
        target.rlRoot = null;
        target.tvFriendStatus = null;
        target.avatarPendantView = null;
        target.tvUserInformation = null;
        target.bt_peer = null;
        target.tv_peer = null;
        target.iv_right_icon = null;
        target.imgOther = null;
        target.ll_tips_msg = null;
        target.ll_tips_msg_arrow = null;
        target.tips_msg = null;
        target.iv_tips_msg_arrow = null;
        target.view_list_chat_message_padding = null;
        target.voiceRecordIndicator = null;
        target.llVoiceSilent = null;
        target.tvFriendInterestTag = null;

        // Listeners must be removed before the binder fields are nulled, because the binder fields
        // are the only handles to the three views without an activity field. Each removed listener
        // held the activity through its captured target.
        clPermissionNoticeView.setOnClickListener(null);
        clPermissionNoticeView = null;
        ivImPhoneView.setOnClickListener(null);
        ivImPhoneView = null;
        avatarPendantView.setOnClickListener(null);
        avatarPendantView = null;
        btPeerView.setOnClickListener(null);
        btPeerView = null;
        llTipsMsgArrowView.setOnClickListener(null);
        llTipsMsgArrowView = null;
        ivPermissionCloseView.setOnClickListener(null);
        ivPermissionCloseView = null;
        imDisableBackView.setOnClickListener(null);
        imDisableBackView = null;
        ivClosePeerView.setOnClickListener(null);
        ivClosePeerView = null;
    }
}
