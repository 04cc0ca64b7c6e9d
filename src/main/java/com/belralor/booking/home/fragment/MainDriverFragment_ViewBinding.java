/*
 * Binds the views of a driver home screen layout to fields of a MainDriverFragment and routes four
 * icon clicks back into that fragment. The constructor looks up each view by resource id, casts it
 * to the field's declared type and stores it on the fragment. For four of them it also installs a
 * debouncing click listener that records the click with CydeZaHelper and then calls the fragment's
 * onViewClicked. unbind reverses this by nulling every fragment field, detaching those four
 * listeners and dropping its own references, and it may succeed only once per binding.
 */
package com.belralor.booking.home.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.ImageDragView;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.RollView;
import com.belralor.booking.widget.ScrollTitleView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * Holds the fragment plus the four clickable views so unbind can later remove exactly the
 * listeners the constructor attached.
 */
public class MainDriverFragment_ViewBinding implements Unbinder {
    /**
     * Hook read by every PatchProxy.proxy call in this class; when that call reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first unbind; its null state is what makes a second
     * unbind throw.
     */
    public MainDriverFragment target;
    /**
     * This field and the three below are kept only so unbind can clear their click listeners; the
     * fragment keeps its own typed references to the same views.
     */
    public View securityCenterView;
    public View titleRightView;
    public View titleIconView;
    public View msgView;

    /**
     * Must run on the UI thread with the inflated root view. Every lookup is "required", so a
     * layout that lacks any listed id fails here instead of leaving a null field on the fragment.
     */
    @UiThread
    public MainDriverFragment_ViewBinding(MainDriverFragment mainDriverFragment, View view) {
        this.target = mainDriverFragment;
        mainDriverFragment.swipeRefreshPlus = Utils.findRequiredViewAsType(view, R.id.swipeRefreshPlus, "field 'swipeRefreshPlus'", SwipeRefreshPlus.class);
        // The description string names both the field and the click method, so a missing id
        // produces an error that says which binding failed.
        View findRequiredView = Utils.findRequiredView(view, R.id.ivDriverSecurityCenter, "field 'ivDriverSecurityCenter' and method 'onViewClicked'");
        // castView checks the already-found view against ImageDragView, so one lookup serves both
        // the typed field and the listener below.
        mainDriverFragment.ivDriverSecurityCenter = Utils.castView(findRequiredView, R.id.ivDriverSecurityCenter, "field 'ivDriverSecurityCenter'", ImageDragView.class);
        this.securityCenterView = findRequiredView;
        // A debouncing listener drops repeated taps that arrive before it re-enables, so a quick
        // double tap reaches onViewClicked once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                // Each handler passes its own distinct number to PatchProxy; if the proxy reports
                // the call as supported, tracking and delegation are both skipped.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15005,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Tracking runs before delegation, so a click is recorded even if onViewClicked
                // later throws.
                CydeZaHelper.trackClick(view);
                // All four listeners call this same method with the clicked view, so the fragment
                // must tell them apart by the view's id.
                mainDriverFragment.onViewClicked(view);
            }
        });
        mainDriverFragment.driverTab = Utils.findRequiredViewAsType(view, R.id.driverTab, "field 'driverTab'", ScrollTitleView.class);
        // Bound as a plain View with no cast, since only its View behaviour is needed.
        mainDriverFragment.vSplit = Utils.findRequiredView(view, R.id.vSplit, "field 'vSplit'");
        mainDriverFragment.rl_main_title_inner_container = Utils.findRequiredViewAsType(view, R.id.rl_main_title_inner_container, "field 'rl_main_title_inner_container'", ViewGroup.class);
        mainDriverFragment.rl_driver_content = Utils.findRequiredViewAsType(view, R.id.rl_driver_content, "field 'rl_driver_content'", RelativeLayout.class);
        // Same pattern as the security centre icon: find once, cast, keep the raw view for unbind,
        // then attach the listener.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_main_title_right, "field 'iv_main_title_right' and method 'onViewClicked'");
        mainDriverFragment.iv_main_title_right = Utils.castView(findRequiredView2, R.id.iv_main_title_right, "field 'iv_main_title_right'", ImageView.class);
        this.titleRightView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15006,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                mainDriverFragment.onViewClicked(view);
            }
        });
        // The field name differs from the id; the description string uses the field name, which is
        // what an error message would show.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_main_title_icon, "field 'ivMainTitleIcon' and method 'onViewClicked'");
        mainDriverFragment.ivMainTitleIcon = Utils.castView(findRequiredView3, R.id.iv_main_title_icon, "field 'ivMainTitleIcon'", CircleImageView.class);
        this.titleIconView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15007,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                mainDriverFragment.onViewClicked(view);
            }
        });
        // The red dot shown over the avatar is bound from the id iv_main_title_icon_red.
        mainDriverFragment.ivAvatarRedPoint = Utils.findRequiredViewAsType(view, R.id.iv_main_title_icon_red, "field 'ivAvatarRedPoint'", ImageView.class);
        mainDriverFragment.tvTitleTodoCount = Utils.findRequiredViewAsType(view, R.id.tvTitleTodoCount, "field 'tvTitleTodoCount'", TextView.class);
        // Last of the four clickable views; it gets the same tracking and delegation as the other
        // three.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.iv_main_msg, "field 'ivMainMsg' and method 'onViewClicked'");
        mainDriverFragment.ivMainMsg = Utils.castView(findRequiredView4, R.id.iv_main_msg, "field 'ivMainMsg'", ImageView.class);
        this.msgView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15008,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                mainDriverFragment.onViewClicked(view);
            }
        });
        // The views from here down are display-only and receive no listener, so unbind only needs
        // to null them.
        mainDriverFragment.ivMainTitleMsgRed = Utils.findRequiredViewAsType(view, R.id.iv_main_title_msg_red, "field 'ivMainTitleMsgRed'", ImageView.class);
        mainDriverFragment.tvUnreadCount = Utils.findRequiredViewAsType(view, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
        mainDriverFragment.ivShade = Utils.findRequiredViewAsType(view, R.id.ivShade, "field 'ivShade'", ImageView.class);
        mainDriverFragment.ivTabBg = Utils.findRequiredViewAsType(view, R.id.ivTabBg, "field 'ivTabBg'", ImageView.class);
        mainDriverFragment.rl_driver_rollView = Utils.findRequiredViewAsType(view, R.id.rl_driver_rollView, "field 'rl_driver_rollView'", RelativeLayout.class);
        mainDriverFragment.driver_rollView = Utils.findRequiredViewAsType(view, R.id.driver_rollView, "field 'driver_rollView'", RollView.class);
        mainDriverFragment.iv_close_rollView = Utils.findRequiredViewAsType(view, R.id.iv_close_rollView, "field 'iv_close_rollView'", ImageView.class);
        mainDriverFragment.iv_rollView_bg = Utils.findRequiredViewAsType(view, R.id.iv_rollView_bg, "field 'iv_rollView_bg'", CustomRoundImageView.class);
        mainDriverFragment.iv_rollView_bg_bg = Utils.findRequiredViewAsType(view, R.id.iv_rollView_bg_bg, "field 'iv_rollView_bg_bg'", CustomRoundImageView.class);
        mainDriverFragment.ivTeachingVideo = Utils.findRequiredViewAsType(view, R.id.ivTeachingVideo, "field 'ivTeachingVideo'", CustomRoundImageView.class);
        mainDriverFragment.iv_driver_config = Utils.findRequiredViewAsType(view, R.id.iv_driver_config, "field 'iv_driver_config'", ImageView.class);
        mainDriverFragment.iv_driver_config_shadow = Utils.findRequiredViewAsType(view, R.id.iv_driver_config_shadow, "field 'iv_driver_config_shadow'", ImageView.class);
        mainDriverFragment.rl_driver_config = Utils.findRequiredViewAsType(view, R.id.rl_driver_config, "field 'rl_driver_config'", RelativeLayout.class);
        // The id fl_driver_info is bound to the field fragmentLayout, typed as DragFrameLayout.
        mainDriverFragment.fragmentLayout = Utils.findRequiredViewAsType(view, R.id.fl_driver_info, "field 'fragmentLayout'", DragFrameLayout.class);
        mainDriverFragment.appBar = Utils.findRequiredViewAsType(view, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        mainDriverFragment.temporaryRouteSortView = Utils.findRequiredViewAsType(view, R.id.temporaryRouteSortView, "field 'temporaryRouteSortView'", TemporaryRouteSortView.class);
        mainDriverFragment.collapsingToolbarLayout = Utils.findRequiredViewAsType(view, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    }

    /**
     * Call once, typically when the fragment's view is destroyed, so the fragment no longer holds
     * references to the old views.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A supported patch replaces the whole unbind, so in that case none of the fields below
        // are cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15004, new Class[0], void.class).isSupported) {
            return;
        }
        MainDriverFragment mainDriverFragment = this.target;
        if (mainDriverFragment != null) {
            // Clearing target before anything else means a second call sees null and reaches the
            // exception below.
            this.target = null;
            // Every field set in the constructor is nulled here; a view field added to the
            // constructor needs a matching line in this list.
            mainDriverFragment.swipeRefreshPlus = null;
            mainDriverFragment.ivDriverSecurityCenter = null;
            mainDriverFragment.driverTab = null;
            mainDriverFragment.vSplit = null;
            mainDriverFragment.rl_main_title_inner_container = null;
            mainDriverFragment.rl_driver_content = null;
            mainDriverFragment.iv_main_title_right = null;
            mainDriverFragment.ivMainTitleIcon = null;
            mainDriverFragment.ivAvatarRedPoint = null;
            mainDriverFragment.tvTitleTodoCount = null;
            mainDriverFragment.ivMainMsg = null;
            mainDriverFragment.ivMainTitleMsgRed = null;
            mainDriverFragment.tvUnreadCount = null;
            mainDriverFragment.ivShade = null;
            mainDriverFragment.ivTabBg = null;
            mainDriverFragment.rl_driver_rollView = null;
            mainDriverFragment.driver_rollView = null;
            mainDriverFragment.iv_close_rollView = null;
            mainDriverFragment.iv_rollView_bg = null;
            mainDriverFragment.iv_rollView_bg_bg = null;
            mainDriverFragment.ivTeachingVideo = null;
            mainDriverFragment.iv_driver_config = null;
            mainDriverFragment.iv_driver_config_shadow = null;
            mainDriverFragment.rl_driver_config = null;
            mainDriverFragment.fragmentLayout = null;
            mainDriverFragment.appBar = null;
            mainDriverFragment.temporaryRouteSortView = null;
            mainDriverFragment.collapsingToolbarLayout = null;
            // Removing each listener drops the anonymous class's captured reference to the
            // fragment, which would otherwise stay reachable through the view.
            this.securityCenterView.setOnClickListener(null);
            this.securityCenterView = null;
            this.titleRightView.setOnClickListener(null);
            this.titleRightView = null;
            this.titleIconView.setOnClickListener(null);
            this.titleIconView = null;
            this.msgView.setOnClickListener(null);
            this.msgView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind has already run for this
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
