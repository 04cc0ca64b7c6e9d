/*
 * Binds a MainPassengerFragment to the views inside a given root, so the fragment can use them as
 * fields. The constructor resolves each view by id, casting where a concrete type is needed, and
 * attaches debounced click listeners to five icons. The title right view and the title icon both
 * call onTitleIconClick, the not-logged-in icon calls onLoginClick, the locate icon onLocateClick
 * and the message icon onMsgClick. Each listener first defers to the Robust patch proxy, then
 * reports the click to CydeZaHelper before forwarding it. unbind, which may succeed once, nulls
 * every fragment field, detaches the five listeners and drops the kept views.
 */
package com.belralor.booking.newpassengerhome.fragment;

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
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class MainPassengerFragment_ViewBinding implements Unbinder {
    /**
     * Robust patch hook used by unbind; each anonymous listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first unbind. Its null state is what makes a repeated
     * unbind throw.
     */
    public MainPassengerFragment target;
    /**
     * These five fields keep the clickable views themselves, because unbind needs them to remove
     * listeners that capture the fragment. Without that step, the views would keep the fragment
     * reachable after unbinding.
     */
    public View ivMainTitleRightView;
    public View ivMainTitleIconView;
    public View ivMainTitleIconNotLoginView;
    public View ivMainLocateView;
    public View ivMainMsgView;

    /**
     * Must be called on the main thread with a root that contains every id used here. Utils throws
     * an IllegalStateException naming the field when an id is absent or when the view is not of
     * the requested class.
     */
    @UiThread
    public MainPassengerFragment_ViewBinding(final MainPassengerFragment fragment, View source) {
        this.target = fragment;
        // Fields typed as plain View use findRequiredView with no cast, so any view class at that
        // id is accepted.
        fragment.llSubmit = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit'");
        fragment.ivSubmitClose = Utils.findRequiredViewAsType(source, R.id.iv_submit_close, "field 'ivSubmitClose'", ImageView.class);
        fragment.rlSubmitRollView = Utils.findRequiredView(source, R.id.rl_submit_rollView, "field 'rlSubmitRollView'");
        fragment.rvSubmitRollView = Utils.findRequiredViewAsType(source, R.id.rv_submit_rollView, "field 'rvSubmitRollView'", RollView.class);
        fragment.isv_index_new = Utils.findRequiredViewAsType(source, R.id.isv_index_new, "field 'isv_index_new'", IndexNewScrollView.class);
        // The field name and the id differ: ivAvatarRedpoint reads the view with id
        // iv_main_title_icon_red.
        fragment.ivAvatarRedpoint = Utils.findRequiredViewAsType(source, R.id.iv_main_title_icon_red, "field 'ivAvatarRedpoint'", ImageView.class);
        fragment.tvTitleTodoCount = Utils.findRequiredViewAsType(source, R.id.tvTitleTodoCount, "field 'tvTitleTodoCount'", TextView.class);
        fragment.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", ImageView.class);
        // Each clickable view is fetched once as a View, cast for the fragment field, and stored
        // on this binding for unbind. The description string names both the field and the handler,
        // so a failure message points to both.
        View mainTitleRight = Utils.findRequiredView(source, R.id.iv_main_title_right, "field 'iv_main_title_right' and method 'onTitleIconClick'");
        fragment.iv_main_title_right = Utils.castView(mainTitleRight, R.id.iv_main_title_right, "field 'iv_main_title_right'", ImageView.class);
        this.ivMainTitleRightView = mainTitleRight;
        // ButterKnife's DebouncingOnClickListener ignores further clicks, on any of its listeners,
        // until a posted reset runs after the current click. A fast double tap therefore calls
        // doClick once.
        mainTitleRight.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // Inverse form of the patch check: the body runs only when the proxy does not
                // report the call as supported. It tracks the click and then forwards the clicked
                // view.
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23546, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    // The same handler serves iv_main_title_icon below, so v is the only argument
                    // that tells the two views apart.
                    fragment.onTitleIconClick(v);
                }
            }
        });
        fragment.v_home_new_background = Utils.findRequiredView(source, R.id.v_home_new_background, "field 'v_home_new_background'");
        fragment.tv_home_new_frag_title_taxi = Utils.findRequiredViewAsType(source, R.id.tv_home_new_frag_title_taxi, "field 'tv_home_new_frag_title_taxi'", TextView.class);
        fragment.ll_title_home_new_container = Utils.findRequiredViewAsType(source, R.id.ll_title_home_new_container, "field 'll_title_home_new_container'", LinearLayout.class);
        // index_tab_list_view and indexScrollTabView are both IndexScrollTabNewView, but they are
        // read from different ids: index_tab_list_view and scroll_title_content.
        fragment.index_tab_list_view = Utils.findRequiredViewAsType(source, R.id.index_tab_list_view, "field 'index_tab_list_view'", IndexScrollTabNewView.class);
        View mainTitleIcon = Utils.findRequiredView(source, R.id.iv_main_title_icon, "field 'iv_main_title_icon' and method 'onTitleIconClick'");
        fragment.iv_main_title_icon = Utils.castView(mainTitleIcon, R.id.iv_main_title_icon, "field 'iv_main_title_icon'", ImageView.class);
        this.ivMainTitleIconView = mainTitleIcon;
        // Same sequence as the title right view; the two differ only in the view and in the number
        // passed to the patch proxy.
        mainTitleIcon.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23547, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    fragment.onTitleIconClick(v);
                }
            }
        });
        View mainTitleIconNotLogin = Utils.findRequiredView(source, R.id.iv_main_title_icon_not_login, "field 'iv_main_title_icon_not_login' and method 'onLoginClick'");
        fragment.iv_main_title_icon_not_login = Utils.castView(mainTitleIconNotLogin, R.id.iv_main_title_icon_not_login, "field 'iv_main_title_icon_not_login'", ImageView.class);
        this.ivMainTitleIconNotLoginView = mainTitleIconNotLogin;
        mainTitleIconNotLogin.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23548, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    // onLoginClick and the handlers below take no argument, so the clicked view
                    // reaches only the tracking call.
                    fragment.onLoginClick();
                }
            }
        });
        // Both fields hold the ViewStub objects, not inflated content. A ViewStub can inflate only
        // once and leaves its parent when it does, so these fields go on pointing at the stubs,
        // not at the views that replace them.
        fragment.newSubmitInfoViewStub = Utils.findRequiredViewAsType(source, R.id.newSubmitInfoView, "field 'newSubmitInfoViewStub'", ViewStub.class);
        fragment.submitInfoViewStub = Utils.findRequiredViewAsType(source, R.id.submitInfoView, "field 'submitInfoViewStub'", ViewStub.class);
        View mainLocate = Utils.findRequiredView(source, R.id.iv_main_locate, "field 'iv_main_locate' and method 'onLocateClick'");
        fragment.iv_main_locate = Utils.castView(mainLocate, R.id.iv_main_locate, "field 'iv_main_locate'", ImageView.class);
        this.ivMainLocateView = mainLocate;
        mainLocate.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23549, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    fragment.onLocateClick();
                }
            }
        });
        // rl_main_title_inner_container, rl_sequential_layout and llCard are typed only as
        // ViewGroup, so any container class in the layout satisfies the cast.
        fragment.rl_main_title_inner_container = Utils.findRequiredViewAsType(source, R.id.rl_main_title_inner_container, "field 'rl_main_title_inner_container'", ViewGroup.class);
        fragment.ll_index_new_top_container = Utils.findRequiredViewAsType(source, R.id.ll_index_new_top_container, "field 'll_index_new_top_container'", LinearLayout.class);
        // ivMsgRedPoint and tvUnreadCount are bound next to iv_main_msg, but only iv_main_msg gets
        // a listener.
        fragment.ivMsgRedPoint = Utils.findRequiredView(source, R.id.iv_main_title_msg_red, "field 'ivMsgRedPoint'");
        fragment.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
        View mainMsg = Utils.findRequiredView(source, R.id.iv_main_msg, "field 'iv_main_msg' and method 'onMsgClick'");
        fragment.iv_main_msg = Utils.castView(mainMsg, R.id.iv_main_msg, "field 'iv_main_msg'", ImageView.class);
        this.ivMainMsgView = mainMsg;
        mainMsg.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23550, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    fragment.onMsgClick();
                }
            }
        });
        // The views from here to the end of the constructor are only looked up and stored; none
        // gets a listener from this binding.
        fragment.rl_index_new_coupon_container = Utils.findRequiredViewAsType(source, R.id.rl_index_new_coupon_container, "field 'rl_index_new_coupon_container'", ConstraintLayout.class);
        fragment.ivBackgroundBottomAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivBackgroundBottomAtmosphere, "field 'ivBackgroundBottomAtmosphere'", ImageView.class);
        fragment.ivForegroundBottomAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivForegroundBottomAtmosphere, "field 'ivForegroundBottomAtmosphere'", ImageView.class);
        fragment.tvWelcomeWord = Utils.findRequiredViewAsType(source, R.id.tvWelcomeWord, "field 'tvWelcomeWord'", TextView.class);
        fragment.rl_main_passenger_contianer_top = Utils.findRequiredViewAsType(source, R.id.rl_main_passenger_contianer_top, "field 'rl_main_passenger_contianer_top'", FrameLayout.class);
        fragment.v_tab_top_space = Utils.findRequiredView(source, R.id.v_tab_top_space, "field 'v_tab_top_space'");
        fragment.iv_tab_bottom_shadow = Utils.findRequiredView(source, R.id.iv_tab_bottom_shadow, "field 'iv_tab_bottom_shadow'");
        // sequentialPlayLayout uses RollView, the same class as rvSubmitRollView, but reads id
        // sequential_play_layout.
        fragment.sequentialPlayLayout = Utils.findRequiredViewAsType(source, R.id.sequential_play_layout, "field 'sequentialPlayLayout'", RollView.class);
        fragment.rl_sequential_layout = Utils.findRequiredViewAsType(source, R.id.rl_sequential_layout, "field 'rl_sequential_layout'", ViewGroup.class);
        fragment.iv_close_ad = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'iv_close_ad'", ImageView.class);
        fragment.indexScrollTabView = Utils.findRequiredViewAsType(source, R.id.scroll_title_content, "field 'indexScrollTabView'", IndexScrollTabNewView.class);
        fragment.homeTop = Utils.findRequiredView(source, R.id.home_top, "field 'homeTop'");
        // content must be a DragFrameLayout in the layout; any other class at that id makes the
        // cast fail during binding.
        fragment.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", DragFrameLayout.class);
        fragment.llCard = Utils.findRequiredViewAsType(source, R.id.llCard, "field 'llCard'", ViewGroup.class);
        fragment.ivTopAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivTopAtmosphere, "field 'ivTopAtmosphere'", ImageView.class);
        // imgSusAd reads id sus_ad and is cast to VisibleImageView, so the layout must place that
        // class there.
        fragment.imgSusAd = Utils.findRequiredViewAsType(source, R.id.sus_ad, "field 'imgSusAd'", VisibleImageView.class);
        fragment.img_submit_sequential_layout = Utils.findRequiredViewAsType(source, R.id.img_submit_sequential_layout, "field 'img_submit_sequential_layout'", ImageView.class);
        fragment.img_submit_sequential_layout_bg = Utils.findRequiredViewAsType(source, R.id.img_submit_sequential_layout_bg, "field 'img_submit_sequential_layout_bg'", ImageView.class);
        fragment.mainTaxiHelpTem = Utils.findRequiredViewAsType(source, R.id.mainTaxiHelpTem, "field 'mainTaxiHelpTem'", ImageView.class);
        // floatAddressView and floatPlaceAnOrderViewV950 use the same classes as the address and
        // order views bound for BaseHomeNewFragment, here under separate float ids.
        fragment.floatAddressView = Utils.findRequiredViewAsType(source, R.id.floatAddressView, "field 'floatAddressView'", NewAddressView.class);
        fragment.floatPlaceAnOrderViewV950 = Utils.findRequiredViewAsType(source, R.id.floatPlaceAnOrderViewV950, "field 'floatPlaceAnOrderViewV950'", PlaceAnOrderViewV950.class);
        fragment.main_passenger_container = Utils.findRequiredViewAsType(source, R.id.main_passenger_container, "field 'main_passenger_container'", FrameLayout.class);
        // mainCardTopStatusView reads id card_top_exception; the field name and the id name
        // differ.
        fragment.mainCardTopStatusView = Utils.findRequiredViewAsType(source, R.id.card_top_exception, "field 'mainCardTopStatusView'", MainCardTopStatusView.class);
        fragment.psgToDoRide = Utils.findRequiredViewAsType(source, R.id.psgToDoRide, "field 'psgToDoRide'", PsgTodoRideNewView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The whole teardown runs only when the patch proxy does not take over the call. A
        // supported result returns with every binding still in place.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23545, new Class[0], Void.TYPE).isSupported) {
            MainPassengerFragment mainPassengerFragment = this.target;
            // target doubles as the bound flag. It is cleared before the fields, so a repeated
            // unbind falls through to the IllegalStateException at the end.
            if (mainPassengerFragment != null) {
                this.target = null;
                // Each field set in the constructor is reset here, dropping the fragment's
                // references to the view tree. A field added on one side needs a matching line on
                // the other, or the fragment keeps a stale view.
                mainPassengerFragment.llSubmit = null;
                mainPassengerFragment.ivSubmitClose = null;
                mainPassengerFragment.rlSubmitRollView = null;
                mainPassengerFragment.rvSubmitRollView = null;
                mainPassengerFragment.isv_index_new = null;
                mainPassengerFragment.ivAvatarRedpoint = null;
                mainPassengerFragment.tvTitleTodoCount = null;
                mainPassengerFragment.ivShadow = null;
                mainPassengerFragment.iv_main_title_right = null;
                mainPassengerFragment.v_home_new_background = null;
                mainPassengerFragment.tv_home_new_frag_title_taxi = null;
                mainPassengerFragment.ll_title_home_new_container = null;
                mainPassengerFragment.index_tab_list_view = null;
                mainPassengerFragment.iv_main_title_icon = null;
                mainPassengerFragment.iv_main_title_icon_not_login = null;
                mainPassengerFragment.newSubmitInfoViewStub = null;
                mainPassengerFragment.submitInfoViewStub = null;
                mainPassengerFragment.iv_main_locate = null;
                mainPassengerFragment.rl_main_title_inner_container = null;
                mainPassengerFragment.ll_index_new_top_container = null;
                mainPassengerFragment.ivMsgRedPoint = null;
                mainPassengerFragment.tvUnreadCount = null;
                mainPassengerFragment.iv_main_msg = null;
                mainPassengerFragment.rl_index_new_coupon_container = null;
                mainPassengerFragment.ivBackgroundBottomAtmosphere = null;
                mainPassengerFragment.ivForegroundBottomAtmosphere = null;
                mainPassengerFragment.tvWelcomeWord = null;
                mainPassengerFragment.rl_main_passenger_contianer_top = null;
                mainPassengerFragment.v_tab_top_space = null;
                mainPassengerFragment.iv_tab_bottom_shadow = null;
                mainPassengerFragment.sequentialPlayLayout = null;
                mainPassengerFragment.rl_sequential_layout = null;
                mainPassengerFragment.iv_close_ad = null;
                mainPassengerFragment.indexScrollTabView = null;
                mainPassengerFragment.homeTop = null;
                mainPassengerFragment.content = null;
                mainPassengerFragment.llCard = null;
                mainPassengerFragment.ivTopAtmosphere = null;
                mainPassengerFragment.imgSusAd = null;
                mainPassengerFragment.img_submit_sequential_layout = null;
                mainPassengerFragment.img_submit_sequential_layout_bg = null;
                mainPassengerFragment.mainTaxiHelpTem = null;
                mainPassengerFragment.floatAddressView = null;
                mainPassengerFragment.floatPlaceAnOrderViewV950 = null;
                mainPassengerFragment.main_passenger_container = null;
                mainPassengerFragment.mainCardTopStatusView = null;
                mainPassengerFragment.psgToDoRide = null;
                // Listeners are removed through the kept views, not the fragment fields, which
                // were just nulled. The kept views are non-null whenever target was.
                this.ivMainTitleRightView.setOnClickListener(null);
                this.ivMainTitleRightView = null;
                this.ivMainTitleIconView.setOnClickListener(null);
                this.ivMainTitleIconView = null;
                this.ivMainTitleIconNotLoginView.setOnClickListener(null);
                this.ivMainTitleIconNotLoginView = null;
                this.ivMainLocateView.setOnClickListener(null);
                this.ivMainLocateView = null;
                this.ivMainMsgView.setOnClickListener(null);
                this.ivMainMsgView = null;
                // Returns after a successful teardown, so control never reaches the throw below.
                return;
            }
            // Reached only when target was already null, meaning unbind already ran on this
            // binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
