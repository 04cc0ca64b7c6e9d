/*
 * Connects UserMedalShareSingleActivity's annotated fields to views in a view tree and sends the
 * four button clicks to its onViewClicked. The constructor looks up each id, writes the view into
 * the activity's field and keeps the four clickable views in its own fields. It must run on the UI
 * thread before the activity reads any bound field. unbind clears the activity's fields and the
 * listeners it set, and it can be called only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class UserMedalShareSingleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public UserMedalShareSingleActivity target;

  /**
   * Kept so unbind can remove the click listeners even after the activity's own fields are
   * cleared.
   */
  public View shareFriendsView;
  public View shareDingtalkView;
  public View shareTimelineView;
  public View closeView;

  @UiThread
  public UserMedalShareSingleActivity_ViewBinding(UserMedalShareSingleActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalShareSingleActivity_ViewBinding(final UserMedalShareSingleActivity target,
      View source) {
    this.target = target;


    // A required lookup throws if the id is missing, and its message names the field and method,
    // so a layout without one of these ids fails here at bind time.
    target.llShareContent = Utils.findRequiredView(source, R.id.ll_share_content, "field 'llShareContent'");
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share_friends, "field 'shareFriends' and method 'onViewClicked'");
    target.shareFriends = view;
    shareFriendsView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view goes to CydeZaHelp.trackClick first and then to the activity handler, and the
        // same pair of calls is used for all four buttons.
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dingtalk, "field 'shareDingtalk' and method 'onViewClicked'");
    target.shareDingtalk = view;
    shareDingtalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "field 'shareTimeline' and method 'onViewClicked'");
    target.shareTimeline = view;
    shareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // These display views have no listeners, so each one is only looked up, cast to its type and
    // assigned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivMedalIcon = Utils.findRequiredViewAsType(source, R.id.iv_medal_icon, "field 'ivMedalIcon'", ImageView.class);
    target.tvMedalName = Utils.findRequiredViewAsType(source, R.id.tv_medal_name, "field 'tvMedalName'", TextView.class);
    target.tvMedalLevel = Utils.findRequiredViewAsType(source, R.id.tv_medal_level, "field 'tvMedalLevel'", TextView.class);
    target.tvMedalGetDate = Utils.findRequiredViewAsType(source, R.id.tv_medal_get_date, "field 'tvMedalGetDate'", TextView.class);
    target.tvMedalDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_des, "field 'tvMedalDes'", TextView.class);
    target.iv_dida_logo = Utils.findRequiredViewAsType(source, R.id.iv_dida_logo, "field 'iv_dida_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMedalShareSingleActivity target = this.target;
    // A second call throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llShareContent = null;
    target.ll_container = null;
    target.shareFriends = null;
    target.shareDingtalk = null;
    target.shareTimeline = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.ivMedalIcon = null;
    target.tvMedalName = null;
    target.tvMedalLevel = null;
    target.tvMedalGetDate = null;
    target.tvMedalDes = null;
    target.iv_dida_logo = null;

    // Removing the listeners stops clicks after unbind from reaching a handler whose view fields
    // are now null.
    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareDingtalkView.setOnClickListener(null);
    shareDingtalkView = null;
    shareTimelineView.setOnClickListener(null);
    shareTimelineView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
