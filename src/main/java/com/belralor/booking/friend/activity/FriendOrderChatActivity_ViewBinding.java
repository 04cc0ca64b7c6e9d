/*
 * Binds views from FriendOrderChatActivity's window into its fields with ButterKnife helpers and
 * routes seven clickable views to the activity's single onViewClicked method. The constructor
 * looks up each required id, casting where the field has a concrete type, and installs a
 * debouncing listener that first reports the click to CydeZaHelp tracking and then calls the
 * activity. The binding keeps the activity and each clicked view so that unbind can null every
 * bound field, detach every listener, and refuse to run twice. The layout must already be set on
 * the activity before construction, since each lookup is required.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.VoiceRecordIndicator;

public class FriendOrderChatActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as its guard; null means the bindings are gone.
   */
  public FriendOrderChatActivity activity;

  /**
   * This and the six view fields below exist only so unbind can remove the click listeners; three
   * of them back views the activity has no field for.
   */
  public View clPermissionNoticeView;

  public View ivImPhoneView;

  /**
   * Holds the same view as the activity's avatarPendantView field, but as a plain View and for
   * listener removal only.
   */
  public View avatarPendantView;

  public View btPeerView;

  public View ivPermissionCloseView;

  public View imDisableBackView;

  public View ivClosePeerView;

  @UiThread
  public FriendOrderChatActivity_ViewBinding(FriendOrderChatActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendOrderChatActivity_ViewBinding(final FriendOrderChatActivity target, View source) {
    this.activity = target;

    View view;
    // A missing id or wrong type throws at once, with the quoted field name in the message, so
    // layout and field declarations must stay in step.
    target.listChatMessage = Utils.findRequiredViewAsType(source, R.id.list_chat_message, "field 'listChatMessage'", ListView.class);
    target.layout_input = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layout_input'", FrameLayout.class);
    target.im_disable_layout = Utils.findRequiredViewAsType(source, R.id.im_disable_layout, "field 'im_disable_layout'", ConstraintLayout.class);
    target.tvImName = Utils.findRequiredViewAsType(source, R.id.tv_im_name, "field 'tvImName'", TextView.class);
    target.tvFriendInterestTag = Utils.findRequiredViewAsType(source, R.id.tv_friend_interest_tag, "field 'tvFriendInterestTag'", TextView.class);
    target.tvPermissionNotice = Utils.findRequiredViewAsType(source, R.id.tv_permission_notice, "field 'tvPermissionNotice'", TextView.class);
    // Clickable fields are fetched as a plain View first and then cast, so the uncast view can be
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.cl_permission_notice, "field 'cl_permission_notice' and method 'onViewClicked'");
    target.cl_permission_notice = Utils.castView(view, R.id.cl_permission_notice, "field 'cl_permission_notice'", ConstraintLayout.class);
    clPermissionNoticeView = view;
    // DebouncingOnClickListener drops further clicks on any such listener until a task on the main
    // thread re-enables it, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tracking runs before the handler, so the click is recorded whatever onViewClicked does.
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    // No cast: the field is used as a plain View.
    target.bg_permission = Utils.findRequiredView(source, R.id.bg_permission, "field 'bg_permission'");
    view = Utils.findRequiredView(source, R.id.iv_im_phone, "field 'iv_im_phone' and method 'onViewClicked'");
    target.iv_im_phone = Utils.castView(view, R.id.iv_im_phone, "field 'iv_im_phone'", ImageView.class);
    ivImPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    target.bubbleDriverGuide = Utils.findRequiredViewAsType(source, R.id.bubble_new_driver_guide, "field 'bubbleDriverGuide'", CustomBubbleView.class);
    target.tvRoleIcon = Utils.findRequiredViewAsType(source, R.id.tv_role_icon, "field 'tvRoleIcon'", TextView.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'listContent'", LinearLayout.class);
    target.tv_illegal_spelling_tips = Utils.findRequiredViewAsType(source, R.id.tv_illegal_spelling_tips, "field 'tv_illegal_spelling_tips'", TextView.class);
    target.imgChatTopBg = Utils.findRequiredViewAsType(source, R.id.img_chat_top_bg, "field 'imgChatTopBg'", ImageView.class);
    target.flChatTitle = Utils.findRequiredViewAsType(source, R.id.fl_chat_title, "field 'flChatTitle'", ConstraintLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvFriendStatus = Utils.findRequiredViewAsType(source, R.id.tv_friend_status, "field 'tvFriendStatus'", TextView.class);
    // The avatar view is clickable on this screen, so it gets the same find, cast and listener
    // treatment.
    view = Utils.findRequiredView(source, R.id.avatarPendantView, "field 'avatarPendantView' and method 'onViewClicked'");
    target.avatarPendantView = Utils.castView(view, R.id.avatarPendantView, "field 'avatarPendantView'", AvatarPendantView.class);
    avatarPendantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    target.tvUserInformation = Utils.findRequiredViewAsType(source, R.id.tv_user_information, "field 'tvUserInformation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_peer, "field 'bt_peer' and method 'onViewClicked'");
    target.bt_peer = Utils.castView(view, R.id.bt_peer, "field 'bt_peer'", TextView.class);
    btPeerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    target.tv_peer = Utils.findRequiredViewAsType(source, R.id.tv_peer, "field 'tv_peer'", TextView.class);
    target.view_list_chat_message_padding = Utils.findRequiredView(source, R.id.view_list_chat_message_padding, "field 'view_list_chat_message_padding'");
    target.voiceRecordIndicator = Utils.findRequiredViewAsType(source, R.id.voice_record_indicator, "field 'voiceRecordIndicator'", VoiceRecordIndicator.class);
    target.llVoiceSilent = Utils.findRequiredViewAsType(source, R.id.ll_voice_silent, "field 'llVoiceSilent'", LinearLayout.class);
    target.llRideInfo = Utils.findRequiredViewAsType(source, R.id.ll_ride_info, "field 'llRideInfo'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRideStatus = Utils.findRequiredViewAsType(source, R.id.tv_ride_status, "field 'tvRideStatus'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    // These last three views are bound for clicks only, with no activity field, so the binding's
    // reference is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_permission_close, "method 'onViewClicked'");
    ivPermissionCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        // All seven listeners call the same method with the clicked view, which is the only way
        // the activity can tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_disable_back, "method 'onViewClicked'");
    imDisableBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_peer, "method 'onViewClicked'");
    ivClosePeerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendOrderChatActivity target = this.activity;
    // A second unbind throws instead of silently doing nothing; clearing activity first makes that
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the fields drops the activity's references to the view hierarchy.
    target.listChatMessage = null;
    target.layout_input = null;
    target.im_disable_layout = null;
    target.tvImName = null;
    target.tvFriendInterestTag = null;
    target.tvPermissionNotice = null;
    target.cl_permission_notice = null;
    target.bg_permission = null;
    target.iv_im_phone = null;
    target.bubbleDriverGuide = null;
    target.tvRoleIcon = null;
    target.listContent = null;
    target.tv_illegal_spelling_tips = null;
    target.imgChatTopBg = null;
    target.flChatTitle = null;
    target.rlRoot = null;
    target.tvFriendStatus = null;
    target.avatarPendantView = null;
    target.tvUserInformation = null;
    target.bt_peer = null;
    target.tv_peer = null;
    target.view_list_chat_message_padding = null;
    target.voiceRecordIndicator = null;
    target.llVoiceSilent = null;
    target.llRideInfo = null;
    target.tvTime = null;
    target.tvRideStatus = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;

    // Each anonymous listener captures target, so detaching it stops a view that outlives this
    // call from invoking the unbound activity.
    clPermissionNoticeView.setOnClickListener(null);
    clPermissionNoticeView = null;
    ivImPhoneView.setOnClickListener(null);
    ivImPhoneView = null;
    avatarPendantView.setOnClickListener(null);
    avatarPendantView = null;
    btPeerView.setOnClickListener(null);
    btPeerView = null;
    ivPermissionCloseView.setOnClickListener(null);
    ivPermissionCloseView = null;
    imDisableBackView.setOnClickListener(null);
    imDisableBackView = null;
    ivClosePeerView.setOnClickListener(null);
    ivClosePeerView = null;
  }
}
