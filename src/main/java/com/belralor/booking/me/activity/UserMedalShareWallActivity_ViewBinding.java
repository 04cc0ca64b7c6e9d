/*
 * Binds the medal share wall activity's layout views to its fields and routes four tappable views
 * to a single click handler. The constructor looks each view up under a root view by resource id
 * and writes it into a field of the activity. For the close button and the three share buttons, it
 * also keeps its own reference and installs a debouncing listener. That listener calls a helper
 * and then the activity's onViewClicked with the tapped view. unbind reverses this once: it nulls
 * every activity field, then detaches and drops the four listeners.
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
import com.belralor.booking.me.widget.MedalShareLayout;
import com.belralor.booking.me.widget.ScrollViewWrapper;

public class UserMedalShareWallActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, and unbind uses null
   * here to detect a second call.
   */
  public UserMedalShareWallActivity target;

  /**
   * This and the next three fields keep the clickable views so unbind can remove their listeners
   * even after the activity's matching fields have been nulled.
   */
  public View shareFriendsView;

  public View shareDingtalkView;

  public View shareTimelineView;

  public View ivCloseView;

  @UiThread
  public UserMedalShareWallActivity_ViewBinding(UserMedalShareWallActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalShareWallActivity_ViewBinding(final UserMedalShareWallActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if no view with this id exists under source, and the
    // quoted text names the missing field in that error.
    target.llShareContent = Utils.findRequiredView(source, R.id.ll_share_content, "field 'llShareContent'");
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ViewGroup.class);
    target.llSvRoot = Utils.findRequiredView(source, R.id.ll_sv_root, "field 'llSvRoot'");
    target.ivShadowUp = Utils.findRequiredView(source, R.id.iv_shadow_up, "field 'ivShadowUp'");
    target.ivShadowDown = Utils.findRequiredView(source, R.id.iv_shadow_down, "field 'ivShadowDown'");
    // The description names both the field and the handler, so a missing view is reported against
    // either use.
    view = Utils.findRequiredView(source, R.id.share_friends, "field 'shareFriends' and method 'onViewClicked'");
    target.shareFriends = view;
    shareFriendsView = view;
    // The listener captures the final target, so it holds a reference to the activity until unbind
    // clears it; the debouncing base class filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The helper runs with the tapped view before the activity's handler, on every click that
        // passes the debounce.
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dingtalk, "field 'shareDingtalk' and method 'onViewClicked'");
    target.shareDingtalk = view;
    shareDingtalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "field 'shareTimeline' and method 'onViewClicked'");
    target.shareTimeline = view;
    shareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The close button shares onViewClicked with the share buttons, so the handler receives the
    // view and must tell the four apart by it.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = view;
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.llMedalInfo = Utils.findRequiredViewAsType(source, R.id.ll_medal_info, "field 'llMedalInfo'", MedalShareLayout.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.svInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'svInfo'", ScrollViewWrapper.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", ViewGroup.class);
    target.llBottomInfo = Utils.findRequiredViewAsType(source, R.id.ll_bottom_info, "field 'llBottomInfo'", ViewGroup.class);
    target.iv_dida_logo = Utils.findRequiredViewAsType(source, R.id.iv_dida_logo, "field 'iv_dida_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMedalShareWallActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing views that are
    // no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work below, so a repeated call is rejected even if a later
    // step throws.
    this.target = null;

    target.llShareContent = null;
    target.ll_container = null;
    target.llSvRoot = null;
    target.ivShadowUp = null;
    target.ivShadowDown = null;
    target.shareFriends = null;
    target.shareDingtalk = null;
    target.shareTimeline = null;
    target.ivClose = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.llMedalInfo = null;
    target.ivQrCode = null;
    target.svInfo = null;
    target.llBottom = null;
    target.llBottomInfo = null;
    target.iv_dida_logo = null;

    // Removing each listener breaks the view-to-activity reference that the anonymous listener
    // holds through the captured target.
    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareDingtalkView.setOnClickListener(null);
    shareDingtalkView = null;
    shareTimelineView.setOnClickListener(null);
    shareTimelineView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
