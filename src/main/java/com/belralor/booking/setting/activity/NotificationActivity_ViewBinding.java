/*
 * Binds NotificationActivity's annotated fields to views found by id under a source view and
 * routes clicks on three of them to the activity's onClick. ButterKnife.bind creates it from the
 * activity's initView; the constructor fills every field, and unbind clears those fields and
 * detaches the three listeners. Only one unbind is allowed per instance.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class NotificationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; nulled by unbind, which is how a second unbind is
   * detected.
   */
  public NotificationActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  public View wechatNotifyStatusView;

  public View systemView;

  public View listenBroadcastStatusView;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the window's decor view as the root for all lookups, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view has a different type, naming the
    // field in the error message.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.cl_wechat_service = Utils.findRequiredViewAsType(source, R.id.cl_wechat_service, "field 'cl_wechat_service'", ConstraintLayout.class);
    // The lookup description names both the field and the onClick method, since this view serves
    // both.
    view = Utils.findRequiredView(source, R.id.tv_wechat_notify_status, "field 'tv_wechat_notify_status' and method 'onClick'");
    target.tv_wechat_notify_status = Utils.castView(view, R.id.tv_wechat_notify_status, "field 'tv_wechat_notify_status'", TextView.class);
    wechatNotifyStatusView = view;
    // ButterKnife's DebouncingOnClickListener ignores further taps until the current click has
    // been handled, so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_wechat_service = Utils.findRequiredViewAsType(source, R.id.tv_wechat_service, "field 'tv_wechat_service'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_system, "field 'tb_system' and method 'onClick'");
    target.tb_system = Utils.castView(view, R.id.tb_system, "field 'tb_system'", TextView.class);
    systemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tb_marketing_sms = Utils.findRequiredViewAsType(source, R.id.tb_marketing_sms, "field 'tb_marketing_sms'", ToggleButton.class);
    target.tv_marketing_sms_desc = Utils.findRequiredViewAsType(source, R.id.tv_marketing_sms_desc, "field 'tv_marketing_sms_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_listen_broadcast_status, "field 'tv_listen_broadcast_status' and method 'onClick'");
    target.tv_listen_broadcast_status = Utils.castView(view, R.id.tv_listen_broadcast_status, "field 'tv_listen_broadcast_status'", TextView.class);
    listenBroadcastStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) {
      // A second call finds target already null and throws instead of clearing twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second unbind fails even if the work below throws.
    this.target = null;

    target.root_view = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.cl_wechat_service = null;
    target.tv_wechat_notify_status = null;
    target.tv_wechat_service = null;
    target.tb_system = null;
    target.tb_marketing_sms = null;
    target.tv_marketing_sms_desc = null;
    target.tv_listen_broadcast_status = null;

    // Removing the listeners drops the click handlers' references to the activity.
    wechatNotifyStatusView.setOnClickListener(null);
    wechatNotifyStatusView = null;
    systemView.setOnClickListener(null);
    systemView = null;
    listenBroadcastStatusView.setOnClickListener(null);
    listenBroadcastStatusView = null;
  }
}
