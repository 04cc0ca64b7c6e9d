/*
 * Links the views of a FriendChatActivity layout to that activity's fields and its click handler,
 * and later removes that link. The constructor looks up each view by resource id under a root
 * view, casts it to the field's declared type and stores it on the activity. Four clickable views
 * also get a debouncing listener that forwards the click to the activity's onViewClicked. Those
 * four views are kept in this object's own fields so that unbind can detach their listeners after
 * clearing every activity field it set. unbind can succeed only once per binding.
 */
package com.belralor.booking.friend.old.activity;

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

import com.belralor.booking.R;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class FriendChatActivity_ViewBinding implements Unbinder {
    /**
     * Redirect hook read by PatchProxy in unbind. When the proxy reports a call as supported,
     * unbind returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity whose fields were filled. unbind sets it to null, and a later unbind uses that
     * null to detect a repeated call.
     */
    public FriendChatActivity activity;
    /**
     * These view fields are kept only so unbind can remove the click listeners set on them. Views
     * bound without a click handler are not held here.
     */
    public View clPermissionNotice;
    public View imDisableBack;
    public View ivImPhone;
    public View ivPermissionClose;

    /**
     * Binds against the window's decor view, so every required id must already be inflated under
     * it. In practice that means after the activity's content view is set; otherwise the first
     * lookup throws.
     */
    @UiThread
    public FriendChatActivity_ViewBinding(FriendChatActivity friendChatActivity) {
        this(friendChatActivity, friendChatActivity.getWindow().getDecorView());
    }

    /**
     * Lookups run in order, and any missing id or wrong view type throws before later fields are
     * set, leaving the activity partly bound. The description strings only feed those exception
     * messages.
     */
    @UiThread
    public FriendChatActivity_ViewBinding(final FriendChatActivity friendChatActivity, View view) {
        this.activity = friendChatActivity;
        // findRequiredViewAsType throws instead of returning null, so each field assigned this way
        // is non-null once the constructor finishes.
        friendChatActivity.listChatMessage = (ListView) Utils.findRequiredViewAsType(view, R.id.list_chat_message, "field 'listChatMessage'", ListView.class);
        friendChatActivity.layout_input = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.layout_input, "field 'layout_input'", FrameLayout.class);
        friendChatActivity.im_disable_layout = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.im_disable_layout, "field 'im_disable_layout'", ConstraintLayout.class);
        friendChatActivity.tvImName = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_im_name, "field 'tvImName'", TextView.class);
        friendChatActivity.tvPermissionNotice = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_permission_notice, "field 'tvPermissionNotice'", TextView.class);
        // Looked up untyped first because the same view serves both as a field and as a click
        // target. The cast is checked on the next line, and the raw reference is kept for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.cl_permission_notice, "field 'cl_permission_notice' and method 'onViewClicked'");
        friendChatActivity.cl_permission_notice = (ConstraintLayout) Utils.castView(findRequiredView, R.id.cl_permission_notice, "field 'cl_permission_notice'", ConstraintLayout.class);
        this.clPermissionNotice = findRequiredView;
        // The listener ignores a click that arrives before the previous one has been released, so
        // a fast double tap reaches onViewClicked once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view2) {
                // When the patch proxy reports this call as supported, the click is neither
                // tracked nor forwarded. Otherwise the view goes to CydeZaHelper.trackClick and
                // then to the activity.
                if (PatchProxy.proxy(new Object[]{view2}, this, changeQuickRedirect, false, 12298, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view2);
                // All four listeners call the same onViewClicked, so the activity must tell the
                // source apart by the view passed in.
                friendChatActivity.onViewClicked(view2);
            }
        });
        // Bound as a plain View with no cast, so any view type under this id is accepted.
        friendChatActivity.bg_permission = Utils.findRequiredView(view, R.id.bg_permission, "field 'bg_permission'");
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_im_phone, "field 'iv_im_phone' and method 'onViewClicked'");
        friendChatActivity.iv_im_phone = (ImageView) Utils.castView(findRequiredView2, R.id.iv_im_phone, "field 'iv_im_phone'", ImageView.class);
        this.ivImPhone = findRequiredView2;
        // Same pattern as the permission notice: the patch check, then tracking, then the shared
        // handler.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view2) {
                if (PatchProxy.proxy(new Object[]{view2}, this, changeQuickRedirect, false, 12299, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view2);
                friendChatActivity.onViewClicked(view2);
            }
        });
        friendChatActivity.ivChatShadow = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_chat_shadow, "field 'ivChatShadow'", ImageView.class);
        friendChatActivity.bubbleDriverGuide = (CustomBubbleView) Utils.findRequiredViewAsType(view, R.id.bubble_new_driver_guide, "field 'bubbleDriverGuide'", CustomBubbleView.class);
        friendChatActivity.tvRoleIcon = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_role_icon, "field 'tvRoleIcon'", TextView.class);
        friendChatActivity.rideList = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_ride, "field 'rideList'", LinearLayout.class);
        friendChatActivity.currentRideContainer = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rl_current_ride, "field 'currentRideContainer'", RelativeLayout.class);
        friendChatActivity.listContent = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'listContent'", LinearLayout.class);
        friendChatActivity.currentRideTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_current_title, "field 'currentRideTitle'", TextView.class);
        friendChatActivity.currentRideDetail = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_current_detail, "field 'currentRideDetail'", TextView.class);
        friendChatActivity.currentRideDistance = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_current_distance, "field 'currentRideDistance'", TextView.class);
        friendChatActivity.ctRideListContainer = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.ct_ride_list_container, "field 'ctRideListContainer'", ConstraintLayout.class);
        friendChatActivity.tvRideOther = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_ride_other, "field 'tvRideOther'", TextView.class);
        friendChatActivity.rvRideList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rv_ride_list, "field 'rvRideList'", RecyclerView.class);
        friendChatActivity.tv_illegal_spelling_tips = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_illegal_spelling_tips, "field 'tv_illegal_spelling_tips'", TextView.class);
        friendChatActivity.imgChatTopBg = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_chat_top_bg, "field 'imgChatTopBg'", ImageView.class);
        friendChatActivity.flChatTitle = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.fl_chat_title, "field 'flChatTitle'", LinearLayout.class);
        friendChatActivity.rlRoot = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        friendChatActivity.tvFriendStatus = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_friend_status, "field 'tvFriendStatus'", TextView.class);
        // This view is only a click target with no activity field, so the reference lives solely
        // in ivPermissionClose until unbind.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_permission_close, "method 'onViewClicked'");
        this.ivPermissionClose = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view2) {
                if (PatchProxy.proxy(new Object[]{view2}, this, changeQuickRedirect, false, 12300, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view2);
                friendChatActivity.onViewClicked(view2);
            }
        });
        // The disabled-chat back view is likewise bound only for its click and stored only here.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.im_disable_back, "method 'onViewClicked'");
        this.imDisableBack = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view2) {
                if (PatchProxy.proxy(new Object[]{view2}, this, changeQuickRedirect, false, 12301, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view2);
                friendChatActivity.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the patch proxy takes the call, nothing below runs and all bindings stay in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FriendChatActivity friendChatActivity = this.activity;
        // A null activity means unbind already ran, so the code falls through to the exception
        // rather than returning quietly.
        if (friendChatActivity != null) {
            // Cleared before the activity fields so that any later unbind call sees null and
            // throws.
            this.activity = null;
            friendChatActivity.listChatMessage = null;
            friendChatActivity.layout_input = null;
            friendChatActivity.im_disable_layout = null;
            friendChatActivity.tvImName = null;
            friendChatActivity.tvPermissionNotice = null;
            friendChatActivity.cl_permission_notice = null;
            friendChatActivity.bg_permission = null;
            friendChatActivity.iv_im_phone = null;
            friendChatActivity.ivChatShadow = null;
            friendChatActivity.bubbleDriverGuide = null;
            friendChatActivity.tvRoleIcon = null;
            friendChatActivity.rideList = null;
            friendChatActivity.currentRideContainer = null;
            friendChatActivity.listContent = null;
            friendChatActivity.currentRideTitle = null;
            friendChatActivity.currentRideDetail = null;
            friendChatActivity.currentRideDistance = null;
            friendChatActivity.ctRideListContainer = null;
            friendChatActivity.tvRideOther = null;
            friendChatActivity.rvRideList = null;
            friendChatActivity.tv_illegal_spelling_tips = null;
            friendChatActivity.imgChatTopBg = null;
            friendChatActivity.flChatTitle = null;
            friendChatActivity.rlRoot = null;
            friendChatActivity.tvFriendStatus = null;
            // Removing the listeners drops the anonymous classes that capture the activity, so
            // these views no longer keep it reachable. The references to the four views are then
            // cleared as well.
            this.clPermissionNotice.setOnClickListener(null);
            this.clPermissionNotice = null;
            this.ivImPhone.setOnClickListener(null);
            this.ivImPhone = null;
            this.ivPermissionClose.setOnClickListener(null);
            this.ivPermissionClose = null;
            this.imDisableBack.setOnClickListener(null);
            this.imDisableBack = null;
            return;
        }
        // Reached only when unbind is called again after an earlier call has completed, because
        // the constructor always sets the activity.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
