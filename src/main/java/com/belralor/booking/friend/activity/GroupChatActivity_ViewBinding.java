/*
 * Binds the group chat screen's views into GroupChatActivity's fields and routes seven clickable
 * views, including the settings icon and the info area, to the activity's onViewClicked method.
 * Each click first goes to CydeZaHelp tracking through a debouncing listener, then to the
 * activity. The binding holds the activity and the clickable views so unbind can clear every
 * field, strip every listener and reject a repeated call. Construction needs the activity's layout
 * already in place, because every lookup is required.
 */
package com.belralor.booking.friend.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class GroupChatActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a second call.
   */
  public GroupChatActivity activity;

  public View clPermissionNoticeView;

  /**
   * Listener handle for iv_im_setting; like the other six View fields it is read only in unbind.
   */
  public View ivImSettingView;

  public View rlInfoView;

  public View btPeerView;

  public View ivPermissionCloseView;

  public View imDisableBackView;

  public View ivClosePeerView;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Searches from the window's decor view, so the views must already be inflated into that
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivity_ViewBinding(final GroupChatActivity target, View source) {
    this.activity = target;

    View view;
    // Throws if the id is absent or the view is not a ListView, naming the field in the message.
    target.listChatMessage = Utils.findRequiredViewAsType(source, R.id.list_chat_message, "field 'listChatMessage'", ListView.class);
    target.layout_input = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layout_input'", FrameLayout.class);
    target.im_disable_layout = Utils.findRequiredViewAsType(source, R.id.im_disable_layout, "field 'im_disable_layout'", ConstraintLayout.class);
    target.tvImName = Utils.findRequiredViewAsType(source, R.id.tv_im_name, "field 'tvImName'", TextView.class);
    target.tvPermissionNotice = Utils.findRequiredViewAsType(source, R.id.tv_permission_notice, "field 'tvPermissionNotice'", TextView.class);
    // Found as a plain View, cast for the field, and kept uncast for unbind, the pattern every
    // clickable field here follows.
    view = Utils.findRequiredView(source, R.id.cl_permission_notice, "field 'cl_permission_notice' and method 'onViewClicked'");
    target.cl_permission_notice = Utils.castView(view, R.id.cl_permission_notice, "field 'cl_permission_notice'", ConstraintLayout.class);
    clPermissionNoticeView = view;
    // Debounced so a burst of taps dispatches one click until the main thread re-enables
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    target.bg_permission = Utils.findRequiredView(source, R.id.bg_permission, "field 'bg_permission'");
    view = Utils.findRequiredView(source, R.id.iv_im_setting, "field 'iv_im_setting' and method 'onViewClicked'");
    target.iv_im_setting = Utils.castView(view, R.id.iv_im_setting, "field 'iv_im_setting'", ImageView.class);
    ivImSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    target.bubbleDriverGuide = Utils.findRequiredViewAsType(source, R.id.bubble_new_driver_guide, "field 'bubbleDriverGuide'", CustomBubbleView.class);
    // rlInfo is both a field and a click target, so it gets a listener in addition to the cast.
    view = Utils.findRequiredView(source, R.id.rl_info, "field 'rlInfo' and method 'onViewClicked'");
    target.rlInfo = Utils.castView(view, R.id.rl_info, "field 'rlInfo'", ConstraintLayout.class);
    rlInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        target.onViewClicked(p0);
      }
    });
    target.listContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'listContent'", LinearLayout.class);
    target.llGroupNotice = Utils.findRequiredViewAsType(source, R.id.llGroupNotice, "field 'llGroupNotice'", LinearLayout.class);
    target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tvGroupNotice, "field 'tvGroupNotice'", TextView.class);
    target.currentRideTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_title, "field 'currentRideTitle'", TextView.class);
    target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tv_start_distance, "field 'tvStartDistance'", TextView.class);
    target.currentRideDistance = Utils.findRequiredViewAsType(source, R.id.tv_current_distance, "field 'currentRideDistance'", TextView.class);
    target.imgChatTopBg = Utils.findRequiredViewAsType(source, R.id.img_chat_top_bg, "field 'imgChatTopBg'", ImageView.class);
    target.flChatTitle = Utils.findRequiredViewAsType(source, R.id.fl_chat_title, "field 'flChatTitle'", ConstraintLayout.class);
    // rlRoot is cast to ConstraintLayout here, so the activity field must have a compatible type
    // or this cast throws.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
    // avatarPendantView is only bound here, with no listener, so tapping it does not reach
    // onViewClicked.
    target.avatarPendantView = Utils.findRequiredViewAsType(source, R.id.avatarPendantView, "field 'avatarPendantView'", AvatarPendantView.class);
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
    target.iv_right_icon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'iv_right_icon'", ImageView.class);
    // The three views from here on have no activity field; their only references are the binding's
    // fields.
    view = Utils.findRequiredView(source, R.id.iv_permission_close, "method 'onViewClicked'");
    ivPermissionCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);

        // Every listener passes its view to the one onViewClicked, which must tell them apart by
        // that view.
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
    GroupChatActivity target = this.activity;
    // Calling unbind twice throws because activity was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Every field set in the constructor is cleared so the activity keeps no view references after
    // unbinding.
    target.listChatMessage = null;
    target.layout_input = null;
    target.im_disable_layout = null;
    target.tvImName = null;
    target.tvPermissionNotice = null;
    target.cl_permission_notice = null;
    target.bg_permission = null;
    target.iv_im_setting = null;
    target.bubbleDriverGuide = null;
    target.rlInfo = null;
    target.listContent = null;
    target.llGroupNotice = null;
    target.tvGroupNotice = null;
    target.currentRideTitle = null;
    target.tvStartDistance = null;
    target.currentRideDistance = null;
    target.imgChatTopBg = null;
    target.flChatTitle = null;
    target.rlRoot = null;
    target.avatarPendantView = null;
    target.bt_peer = null;
    target.tv_peer = null;
    target.iv_right_icon = null;

    // Listeners go before the references are dropped, since each one captures target and would
    // otherwise keep calling into it.
    clPermissionNoticeView.setOnClickListener(null);
    clPermissionNoticeView = null;
    ivImSettingView.setOnClickListener(null);
    ivImSettingView = null;
    rlInfoView.setOnClickListener(null);
    rlInfoView = null;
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
