/*
 * Binds twelve views of UserMedalGetActivity from a root view and wires the close, share and
 * show-all views to its onViewClicked through debouncing click listeners. The three clickable
 * views are also kept in this binding's own fields, so unbind can remove their listeners after
 * nulling the activity's fields. unbind may run only once; a second call throws.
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

public class UserMedalGetActivity_ViewBinding implements Unbinder {
  public UserMedalGetActivity target;

  /**
   * Raw references to the three clickable views, held so unbind can detach their listeners after
   * the activity's fields are nulled.
   */
  public View ivCloseView;
  public View tvMedalBtnView;
  public View tvMedalShowAllView;

  @UiThread
  public UserMedalGetActivity_ViewBinding(UserMedalGetActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalGetActivity_ViewBinding(final UserMedalGetActivity target, View source) {
    this.target = target;

    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ViewGroup.class);
    View view;
    // ivClose is a plain View, so it is stored without a cast; the two TextView targets below go
    // through castView, which throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = view;
    ivCloseView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes the clicked view to CydeZaHelp.a first, then to onViewClicked.
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvMedalGetTitle = Utils.findRequiredViewAsType(source, R.id.tv_medal_get_title, "field 'tvMedalGetTitle'", TextView.class);
    target.ivMedalBackgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_medal_icon_background_image, "field 'ivMedalBackgroundImage'", ImageView.class);
    target.ivMedalIcon = Utils.findRequiredViewAsType(source, R.id.iv_medal_icon, "field 'ivMedalIcon'", ImageView.class);
    target.tvMedalName = Utils.findRequiredViewAsType(source, R.id.tv_medal_name, "field 'tvMedalName'", TextView.class);
    target.tvMedalLevel = Utils.findRequiredViewAsType(source, R.id.tv_medal_level, "field 'tvMedalLevel'", TextView.class);
    target.tvMedalDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_des, "field 'tvMedalDes'", TextView.class);
    target.tvMedalRuleDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_rule_des, "field 'tvMedalRuleDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_medal_btn, "field 'tvMedalBtn' and method 'onViewClicked'");
    // findRequiredView throws if the id is missing, so the share button must exist in the layout.
    target.tvMedalBtn = Utils.castView(view, R.id.tv_medal_btn, "field 'tvMedalBtn'", TextView.class);
    tvMedalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medal_show_all, "field 'tvMedalShowAll' and method 'onViewClicked'");
    target.tvMedalShowAll = Utils.castView(view, R.id.medal_show_all, "field 'tvMedalShowAll'", TextView.class);
    tvMedalShowAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.gifMedalGain = Utils.findRequiredViewAsType(source, R.id.medal_gain_gif, "field 'gifMedalGain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMedalGetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.ll_container = null;
    target.ivClose = null;
    target.tvMedalGetTitle = null;
    target.ivMedalBackgroundImage = null;
    target.ivMedalIcon = null;
    target.tvMedalName = null;
    target.tvMedalLevel = null;
    target.tvMedalDes = null;
    target.tvMedalRuleDes = null;
    target.tvMedalBtn = null;
    target.tvMedalShowAll = null;
    target.gifMedalGain = null;

    // Listeners are detached after the fields are nulled; the listener closures capture the
    // activity, so removing them stops the views from holding it.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvMedalBtnView.setOnClickListener(null);
    tvMedalBtnView = null;
    tvMedalShowAllView.setOnClickListener(null);
    tvMedalShowAllView = null;
  }
}
