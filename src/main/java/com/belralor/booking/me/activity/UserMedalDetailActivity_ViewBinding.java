/*
 * Binds UserMedalDetailActivity's view fields to views found by id, and sends clicks on the back
 * icon and the action button to onViewClicked after first passing each click to
 * CydeZaHelper.trackClick. A missing or wrongly typed view fails here, at bind time. unbind nulls
 * every field and removes both click listeners, and can run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.FlipViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class UserMedalDetailActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Non-null from construction until unbind. The null check in unbind relies on this.
   */
  public UserMedalDetailActivity target;

  public View ivBackView;

  public View tvMedalBtnView;

  @UiThread
  public UserMedalDetailActivity_ViewBinding(UserMedalDetailActivity target) {
    // Looks the views up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalDetailActivity_ViewBinding(final UserMedalDetailActivity target, View source) {
    this.target = target;

    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = view;
    ivBackView = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one, so a fast
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This PatchProxy check has its own patch index, separate from the activity's, so a patch
        // can replace the click forwarding alone.
        if (PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,20351,new Class[]{View.class},Void.TYPE).isSupported)return;
        CydeZaHelper.trackClick(clickedView);
        target.onViewClicked(clickedView);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_icons, "field 'viewPager'", FlipViewPager.class);
    target.tvMedalName = Utils.findRequiredViewAsType(source, R.id.tv_medal_name, "field 'tvMedalName'", TextView.class);
    target.tvMedalLevel = Utils.findRequiredViewAsType(source, R.id.tv_medal_level, "field 'tvMedalLevel'", TextView.class);
    target.tvMedalGetDate = Utils.findRequiredViewAsType(source, R.id.tv_medal_get_date, "field 'tvMedalGetDate'", TextView.class);
    target.tvMedalDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_des, "field 'tvMedalDes'", TextView.class);
    target.tvMedalRuleDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_rule_des, "field 'tvMedalRuleDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_medal_btn, "field 'tvMedalBtn' and method 'onViewClicked'");
    // The button view is kept both as the typed field on the activity and as a plain View here, so
    // unbind can still detach its listener.
    target.tvMedalBtn = Utils.castView(view, R.id.tv_medal_btn, "field 'tvMedalBtn'", TextView.class);
    tvMedalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,20352,new Class[]{View.class},Void.TYPE).isSupported)return;
        CydeZaHelper.trackClick(clickedView);
        target.onViewClicked(clickedView);
      }
    });
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,20350,new Class[0],Void.TYPE).isSupported)return;
    UserMedalDetailActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
    target.ivBack = null;
    target.viewPager = null;
    target.tvMedalName = null;
    target.tvMedalLevel = null;
    target.tvMedalGetDate = null;
    target.tvMedalDes = null;
    target.tvMedalRuleDes = null;
    target.tvMedalBtn = null;
    target.space = null;

    // Listeners are cleared after the target's fields, using this class's own view references,
    // which stay set until these lines.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMedalBtnView.setOnClickListener(null);
    tvMedalBtnView = null;
  }
}
