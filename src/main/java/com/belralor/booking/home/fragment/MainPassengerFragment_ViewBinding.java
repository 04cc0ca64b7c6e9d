/*
 * Connects MainPassengerFragment to the views of its inflated layout. The constructor looks up
 * each required view by id in source, casts it where a specific type is needed, and stores it in a
 * field of the fragment. Eight of those views also get a debounced click listener. Each listener
 * hands the clicked view to CydeZaHelper.trackClick and then calls a handler on the fragment, and
 * this binding keeps its own reference to each of those eight views. unbind must then be called
 * once to null every fragment field and detach the listeners; a second call throws.
 */
package com.belralor.booking.home.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.RollView;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * MainPassengerFragment的ViewBinder，实现了Unbinder接口。通过unbind方法来解绑绑定的View。
 */
public class MainPassengerFragment_ViewBinding implements Unbinder {
  /**
   * Consulted by PatchProxy.proxy only at the start of unbind. Each anonymous listener declares
   * its own static field of the same name, so assigning this one affects unbind and none of the
   * click handlers.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 生命周期绑定目标对象MainPassengerFragment。
   */
  public MainPassengerFragment bindingTarget;
  /**
   * MainPassengerFragment的子View的绑定信息。如R.id.iv_main_title_right指定的View、R.id
   * .iv_main_title_icon指定的View。
   */
  public View titleRightView;
  /**
   * Like titleRightView, these keep the uncast views that received click listeners, apart from the
   * fragment's fields. unbind can then still reach each view and detach its listener after it has
   * nulled the fragment's references.
   */
  public View titleIconView;
  public View notLoginIconView;
  public View locateView;
  public View msgView;
  public View notLoginContainerView;
  public View notLoginButtonView;
  public View closeAdView;

  /**
   * 构造函数会生成MainPassengerFragment与View的绑定信息。
   */
  @UiThread
  public MainPassengerFragment_ViewBinding(final MainPassengerFragment target, View source) {
    // Stored so unbind can reach the fragment later. unbind's null check on this field is how it
    // detects a repeated call.
    this.bindingTarget = target;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent from source. A layout missing any of these ids therefore fails here rather than
    // leaving a null field. The AsType variants also throw if the found view is not an instance of
    // the given class.
    target.llSubmit = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit'");
    target.ivSubmitClose = Utils.findRequiredViewAsType(source, R.id.iv_submit_close, "field 'ivSubmitClose'", ImageView.class);
    target.rlSubmitRollView = Utils.findRequiredView(source, R.id.rl_submit_rollView, "field 'rlSubmitRollView'");
    target.rvSubmitRollView = Utils.findRequiredViewAsType(source, R.id.rv_submit_rollView, "field 'rvSubmitRollView'", RollView.class);
    target.isv_index_new = Utils.findRequiredViewAsType(source, R.id.isv_index_new, "field 'isv_index_new'", IndexScrollView.class);
    target.ivAvatarRedpoint = Utils.findRequiredViewAsType(source, R.id.iv_main_title_icon_red, "field 'ivAvatarRedpoint'", ImageView.class);
    target.tvTitleTodoCount = Utils.findRequiredViewAsType(source, R.id.tvTitleTodoCount, "field 'tvTitleTodoCount'", TextView.class);
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", ImageView.class);
    // For views with a click handler, lookup and cast are split: the plain View is needed both for
    // the listener and for the binding's own field. The description names both field and method,
    // so a missing id reports both.
    View iv_main_title_right = Utils.findRequiredView(source, R.id.iv_main_title_right, "field 'iv_main_title_right' and method 'onTitleIconClick'");
    // Throws if the view found for iv_main_title_right is not an ImageView, before any listener is
    // attached.
    target.iv_main_title_right = Utils.castView(iv_main_title_right, R.id.iv_main_title_right, "field 'iv_main_title_right'", ImageView.class);
    titleRightView = iv_main_title_right;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending. A fast double tap, even across two of these views, therefore
    // reaches the fragment once.
    iv_main_title_right.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        // If this listener's own changeQuickRedirect is set and PatchProxy reports the call as
        // supported, the redirected code has taken the click. Neither tracking nor the fragment
        // handler runs here in that case.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15231, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // Tracking runs before the handler, so the click is passed to CydeZaHelper even if the
        // fragment's handler later throws.
        CydeZaHelper.trackClick(p0);
        // The listener captures the constructor's final target, not bindingTarget. While attached,
        // it keeps the fragment reachable from this view, which is why unbind removes it.
        target.onTitleIconClick(p0);
      }
    });
    target.v_home_new_background = Utils.findRequiredView(source, R.id.v_home_new_background, "field 'v_home_new_background'");
    target.tv_home_new_frag_title_taxi = Utils.findRequiredViewAsType(source, R.id.tv_home_new_frag_title_taxi, "field 'tv_home_new_frag_title_taxi'", TextView.class);
    target.ll_title_home_new_container = Utils.findRequiredViewAsType(source, R.id.ll_title_home_new_container, "field 'll_title_home_new_container'", LinearLayout.class);
    target.index_tab_list_view = Utils.findRequiredViewAsType(source, R.id.index_tab_list_view, "field 'index_tab_list_view'", IndexScrollTabView.class);
    // Bound with the same handler as the right title icon. Both pass the clicked view, so
    // onTitleIconClick receives whichever of the two was tapped.
    View iv_main_title_icon = Utils.findRequiredView(source, R.id.iv_main_title_icon, "field 'iv_main_title_icon' and method 'onTitleIconClick'");
    target.iv_main_title_icon = Utils.castView(iv_main_title_icon, R.id.iv_main_title_icon, "field 'iv_main_title_icon'", ImageView.class);
    titleIconView = iv_main_title_icon;
    iv_main_title_icon.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15232, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        target.onTitleIconClick(p0);
      }
    });
    // Clicks here go to onLoginClick, a different handler from the two title icons above.
    View iv_main_title_icon_not_login = Utils.findRequiredView(source, R.id.iv_main_title_icon_not_login, "field 'iv_main_title_icon_not_login' and method 'onLoginClick'");
    target.iv_main_title_icon_not_login = Utils.castView(iv_main_title_icon_not_login, R.id.iv_main_title_icon_not_login, "field 'iv_main_title_icon_not_login'", ImageView.class);
    notLoginIconView = iv_main_title_icon_not_login;
    iv_main_title_icon_not_login.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15233, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        // Unlike the title icons, this handler and each one below take no argument, so the call
        // itself does not say which view fired.
        target.onLoginClick();
      }
    });
    // The lookup needs the stub still in the hierarchy, because an inflated ViewStub is removed
    // from its parent and would no longer be found by this id.
    target.submitInfoViewStub = Utils.findRequiredViewAsType(source, R.id.submitInfoView, "field 'submitInfoViewStub'", ViewStub.class);
    View iv_main_locate = Utils.findRequiredView(source, R.id.iv_main_locate, "field 'iv_main_locate' and method 'onLocateClick'");
    target.iv_main_locate = Utils.castView(iv_main_locate, R.id.iv_main_locate, "field 'iv_main_locate'", ImageView.class);
    locateView = iv_main_locate;
    iv_main_locate.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15234, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        target.onLocateClick();
      }
    });
    target.rl_main_title_inner_container = Utils.findRequiredViewAsType(source, R.id.rl_main_title_inner_container, "field 'rl_main_title_inner_container'", ViewGroup.class);
    target.ll_index_new_top_container = Utils.findRequiredViewAsType(source, R.id.ll_index_new_top_container, "field 'll_index_new_top_container'", LinearLayout.class);
    // Bound as a plain View with no type check, unlike the avatar red point above, which must be
    // an ImageView.
    target.ivMsgRedPoint = Utils.findRequiredView(source, R.id.iv_main_title_msg_red, "field 'ivMsgRedPoint'");
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
    View iv_main_msg = Utils.findRequiredView(source, R.id.iv_main_msg, "field 'iv_main_msg' and method 'onMsgClick'");
    target.iv_main_msg = Utils.castView(iv_main_msg, R.id.iv_main_msg, "field 'iv_main_msg'", ImageView.class);
    msgView = iv_main_msg;
    iv_main_msg.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15235, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        target.onMsgClick();
      }
    });
    target.rl_index_new_coupon_container = Utils.findRequiredViewAsType(source, R.id.rl_index_new_coupon_container, "field 'rl_index_new_coupon_container'", ConstraintLayout.class);
    // The whole container is clickable and calls onNotLoginContainerClick. The not-login button
    // bound next gets its own listener calling onNotLoginClick instead.
    View cl_index_new_not_login_container = Utils.findRequiredView(source, R.id.cl_index_new_not_login_container, "field 'cl_index_new_not_login_container' and method 'onNotLoginContainerClick'");
    target.cl_index_new_not_login_container = Utils.castView(cl_index_new_not_login_container, R.id.cl_index_new_not_login_container, "field 'cl_index_new_not_login_container'", ViewGroup.class);
    notLoginContainerView = cl_index_new_not_login_container;
    cl_index_new_not_login_container.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15236, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        target.onNotLoginContainerClick();
      }
    });
    target.iv_nologin_bg = Utils.findRequiredViewAsType(source, R.id.iv_nologin_bg, "field 'iv_nologin_bg'", ImageView.class);
    View tv_index_new_not_login_btn = Utils.findRequiredView(source, R.id.tv_index_new_not_login_btn, "field 'tv_index_new_not_login_btn' and method 'onNotLoginClick'");
    target.tv_index_new_not_login_btn = Utils.castView(tv_index_new_not_login_btn, R.id.tv_index_new_not_login_btn, "field 'tv_index_new_not_login_btn'", TextView.class);
    notLoginButtonView = tv_index_new_not_login_btn;
    tv_index_new_not_login_btn.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15237, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        target.onNotLoginClick();
      }
    });
    target.tv_message_home_login_prompt = Utils.findRequiredViewAsType(source, R.id.tv_message_home_login_prompt, "field 'tv_message_home_login_prompt'", TextView.class);
    target.rl_main_passenger_contianer_top = Utils.findRequiredViewAsType(source, R.id.rl_main_passenger_contianer_top, "field 'rl_main_passenger_contianer_top'", FrameLayout.class);
    target.v_tab_top_space = Utils.findRequiredView(source, R.id.v_tab_top_space, "field 'v_tab_top_space'");
    target.iv_tab_bottom_shadow = Utils.findRequiredView(source, R.id.iv_tab_bottom_shadow, "field 'iv_tab_bottom_shadow'");
    target.sequentialPlayLayout = Utils.findRequiredViewAsType(source, R.id.sequential_play_layout, "field 'sequentialPlayLayout'", RollView.class);
    target.rl_sequential_layout = Utils.findRequiredViewAsType(source, R.id.rl_sequential_layout, "field 'rl_sequential_layout'", ViewGroup.class);
    // Tapping the close view calls onCloseIndexTopAd; the binding itself changes no visibility.
    View iv_close_ad = Utils.findRequiredView(source, R.id.iv_close_ad, "field 'iv_close_ad' and method 'onCloseIndexTopAd'");
    target.iv_close_ad = Utils.castView(iv_close_ad, R.id.iv_close_ad, "field 'iv_close_ad'", ImageView.class);
    closeAdView = iv_close_ad;
    iv_close_ad.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 15238, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(p0);
        target.onCloseIndexTopAd();
      }
    });
    // The field name differs from its id ivSecurityCenter; the cast check is against
    // SecureFlagViewPro.
    target.sfvSecurityCenter = Utils.findRequiredViewAsType(source, R.id.ivSecurityCenter, "field 'sfvSecurityCenter'", SecureFlagViewPro.class);
    // A second IndexScrollTabView, from a different id than index_tab_list_view, so the fragment
    // holds two separate instances.
    target.indexScrollTabView = Utils.findRequiredViewAsType(source, R.id.scroll_title_content, "field 'indexScrollTabView'", IndexScrollTabView.class);
    target.cardTopAdView = Utils.findRequiredViewAsType(source, R.id.cardTopAd, "field 'cardTopAdView'", IndexCardTopAdView.class);
    target.homeTop = Utils.findRequiredView(source, R.id.home_top, "field 'homeTop'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", DragFrameLayout.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.llCard, "field 'llCard'", ViewGroup.class);
    target.ivTopAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivTopAtmosphere, "field 'ivTopAtmosphere'", ImageView.class);
    target.ivBottomAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivBottomAtmosphere, "field 'ivBottomAtmosphere'", IndexImageView.class);
    target.permissionMask = Utils.findRequiredView(source, R.id.permissionMask, "field 'permissionMask'");
    target.imgSusAd = Utils.findRequiredViewAsType(source, R.id.sus_ad, "field 'imgSusAd'", VisibleImageView.class);
    target.floatAddressView = Utils.findRequiredViewAsType(source, R.id.floatAddressView, "field 'floatAddressView'", NewAddressView.class);
    target.main_passenger_container = Utils.findRequiredViewAsType(source, R.id.main_passenger_container, "field 'main_passenger_container'", FrameLayout.class);
    target.psgToDoRide = Utils.findRequiredViewAsType(source, R.id.psgToDoRide, "field 'psgToDoRide'", PsgTodoRideNewView.class);
  }

  /**
   * 在MainPassengerFragment生命周期结束时需要和子View解除绑定。
   */
  @CallSuper
  @Override
  public void unbind() {
    // Checked before the already-cleared test, so a redirected unbind returns without touching the
    // guard or any field.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15230, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    MainPassengerFragment target = this.bindingTarget;
    // A second call finds bindingTarget null and throws. The owner must call unbind exactly once
    // per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so this binding drops its reference to the fragment even
    // though the resets below follow.
    this.bindingTarget = null;

    // Nulls each field the constructor assigned, in the same order, so the fragment keeps no views
    // once its layout is discarded. Any field added to the constructor needs a matching reset
    // here.
    target.llSubmit = null;
    target.ivSubmitClose = null;
    target.rlSubmitRollView = null;
    target.rvSubmitRollView = null;
    target.isv_index_new = null;
    target.ivAvatarRedpoint = null;
    target.tvTitleTodoCount = null;
    target.ivShadow = null;
    target.iv_main_title_right = null;
    target.v_home_new_background = null;
    target.tv_home_new_frag_title_taxi = null;
    target.ll_title_home_new_container = null;
    target.index_tab_list_view = null;
    target.iv_main_title_icon = null;
    target.iv_main_title_icon_not_login = null;
    target.submitInfoViewStub = null;
    target.iv_main_locate = null;
    target.rl_main_title_inner_container = null;
    target.ll_index_new_top_container = null;
    target.ivMsgRedPoint = null;
    target.tvUnreadCount = null;
    target.iv_main_msg = null;
    target.rl_index_new_coupon_container = null;
    target.cl_index_new_not_login_container = null;
    target.iv_nologin_bg = null;
    target.tv_index_new_not_login_btn = null;
    target.tv_message_home_login_prompt = null;
    target.rl_main_passenger_contianer_top = null;
    target.v_tab_top_space = null;
    target.iv_tab_bottom_shadow = null;
    target.sequentialPlayLayout = null;
    target.rl_sequential_layout = null;
    target.iv_close_ad = null;
    target.sfvSecurityCenter = null;
    target.indexScrollTabView = null;
    target.cardTopAdView = null;
    target.homeTop = null;
    target.content = null;
    target.llCard = null;
    target.ivTopAtmosphere = null;
    target.ivBottomAtmosphere = null;
    target.permissionMask = null;
    target.imgSusAd = null;
    target.floatAddressView = null;
    target.main_passenger_container = null;
    target.psgToDoRide = null;

    // Listeners are removed through the binding's own View fields because the fragment's fields
    // were nulled above. These fields cannot be null here, since the constructor either sets all
    // of them or throws before the binding exists.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    titleIconView.setOnClickListener(null);
    titleIconView = null;
    notLoginIconView.setOnClickListener(null);
    notLoginIconView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    notLoginContainerView.setOnClickListener(null);
    notLoginContainerView = null;
    notLoginButtonView.setOnClickListener(null);
    notLoginButtonView = null;
    // Last of the eight listener removals; after this the binding references neither the fragment
    // nor any of its views.
    closeAdView.setOnClickListener(null);
    closeAdView = null;
  }
}
