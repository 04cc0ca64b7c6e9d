/*
 * Wires the views of the driver home screen into a MainDriverFragment and detaches them again. The
 * constructor looks up each required view by id in the inflated source view, casts it where a type
 * is given, and stores it in the matching fragment field. Four of those views also get click
 * listeners that record the click through CydeZaHelper.trackClick and then forward it to
 * fragment.onViewClicked. The binding keeps its own references to those four views so that unbind,
 * which may run only once after the constructor, can remove their listeners and null both them and
 * every fragment field the constructor set.
 */
package com.belralor.booking.newdriverhome.fragment;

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
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ImageDragView;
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
 * Implements ButterKnife's Unbinder; one instance serves one fragment, and the target field is the
 * only state unbind checks to decide whether the bindings still exist.
 */
public class MainDriverFragment_ViewBinding implements Unbinder {
    /**
     * Robust hot-patch hook read by PatchProxy in unbind; when PatchProxy reports isSupported, a
     * patch has handled the call and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment being bound; set by the constructor and cleared by unbind, so null here means the
     * bindings were already cleared.
     */
    public MainDriverFragment target;
    /**
     * Kept only so unbind can detach the click listener; the fragment holds the same view in a
     * field typed as ImageDragView.
     */
    public View securityCenterView;
    public View mainTitleRightView;
    public View mainTitleIconView;
    public View mainMsgView;

    /**
     * Must run on the UI thread with source being the fragment's inflated root; each lookup throws
     * IllegalStateException naming the field if the id is absent, so a layout missing any of these
     * views fails here rather than later with a null field.
     */
    @UiThread
    public MainDriverFragment_ViewBinding(final MainDriverFragment fragment, View source) {
        this.target = fragment;
        fragment.swipeRefreshPlus = Utils.findRequiredViewAsType(source, R.id.swipeRefreshPlus, "field 'swipeRefreshPlus'", SwipeRefreshPlus.class);
        fragment.llAll = Utils.findRequiredViewAsType(source, R.id.llAll, "field 'llAll'", DragViewLayout.class);
        // The description names both the field and onViewClicked, so the error for a missing view
        // says which binding needed it.
        View view = Utils.findRequiredView(source, R.id.ivDriverSecurityCenter, "field 'ivDriverSecurityCenter' and method 'onViewClicked'");
        // castView throws if the view is not an ImageDragView; the untyped view from the line
        // above is what the listener bookkeeping keeps.
        fragment.ivDriverSecurityCenter = Utils.castView(view, R.id.ivDriverSecurityCenter, "field 'ivDriverSecurityCenter'", ImageDragView.class);
        this.securityCenterView = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
        // quick repeat taps are dropped before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener has its own static patch hook, separate from the one on the
            // binding class.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // If a patch handles this click, nothing below runs: neither the tracking call nor
                // the fragment's handler.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22513, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking runs before the fragment handler, so the click is recorded even if
                // onViewClicked throws.
                CydeZaHelper.trackClick(v);
                // All four clickable views share this one handler, which has to tell them apart by
                // the view passed in.
                fragment.onViewClicked(v);
            }
        });
        fragment.driverTab = Utils.findRequiredViewAsType(source, R.id.driverTab, "field 'driverTab'", ScrollTitleView.class);
        // Bound as a plain View with no cast, so any view type at this id is accepted.
        fragment.vSplit = Utils.findRequiredView(source, R.id.vSplit, "field 'vSplit'");
        fragment.rl_main_title_inner_container = Utils.findRequiredViewAsType(source, R.id.rl_main_title_inner_container, "field 'rl_main_title_inner_container'", ViewGroup.class);
        fragment.rl_driver_content = Utils.findRequiredViewAsType(source, R.id.rl_driver_content, "field 'rl_driver_content'", RelativeLayout.class);
        // Same pattern as the security center view: typed field on the fragment, untyped view kept
        // here, debounced listener.
        View view2 = Utils.findRequiredView(source, R.id.iv_main_title_right, "field 'iv_main_title_right' and method 'onViewClicked'");
        fragment.iv_main_title_right = Utils.castView(view2, R.id.iv_main_title_right, "field 'iv_main_title_right'", ImageView.class);
        this.mainTitleRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22514, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                fragment.onViewClicked(v);
            }
        });
        // The id is iv_main_title_icon while the field is ivMainTitleIcon; the description strings
        // use the field name, so error messages point at the Java field.
        View view3 = Utils.findRequiredView(source, R.id.iv_main_title_icon, "field 'ivMainTitleIcon' and method 'onViewClicked'");
        fragment.ivMainTitleIcon = Utils.castView(view3, R.id.iv_main_title_icon, "field 'ivMainTitleIcon'", CircleImageView.class);
        this.mainTitleIconView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22515, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                fragment.onViewClicked(v);
            }
        });
        fragment.tvWelcomeWord = Utils.findRequiredViewAsType(source, R.id.tvWelcomeWord, "field 'tvWelcomeWord'", TextView.class);
        // The field name ivAvatarRedPoint does not match the id iv_main_title_icon_red; renaming
        // either side means updating this lookup.
        fragment.ivAvatarRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_main_title_icon_red, "field 'ivAvatarRedPoint'", ImageView.class);
        fragment.tvTitleTodoCount = Utils.findRequiredViewAsType(source, R.id.tvTitleTodoCount, "field 'tvTitleTodoCount'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.iv_main_msg, "field 'ivMainMsg' and method 'onViewClicked'");
        fragment.ivMainMsg = Utils.castView(view4, R.id.iv_main_msg, "field 'ivMainMsg'", ImageView.class);
        this.mainMsgView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22516, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                fragment.onViewClicked(v);
            }
        });
        fragment.ivMainTitleMsgRed = Utils.findRequiredViewAsType(source, R.id.iv_main_title_msg_red, "field 'ivMainTitleMsgRed'", ImageView.class);
        fragment.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
        fragment.ivShade = Utils.findRequiredViewAsType(source, R.id.ivShade, "field 'ivShade'", ImageView.class);
        fragment.rl_driver_rollView = Utils.findRequiredViewAsType(source, R.id.rl_driver_rollView, "field 'rl_driver_rollView'", RelativeLayout.class);
        fragment.driver_rollView = Utils.findRequiredViewAsType(source, R.id.driver_rollView, "field 'driver_rollView'", RollView.class);
        fragment.iv_rollView_bg = Utils.findRequiredViewAsType(source, R.id.iv_rollView_bg, "field 'iv_rollView_bg'", CustomRoundImageView.class);
        fragment.iv_rollView_bg_bg = Utils.findRequiredViewAsType(source, R.id.iv_rollView_bg_bg, "field 'iv_rollView_bg_bg'", CustomRoundImageView.class);
        fragment.img_rollView_bg = Utils.findRequiredViewAsType(source, R.id.img_rollView_bg, "field 'img_rollView_bg'", ImageView.class);
        fragment.ivTeachingVideo = Utils.findRequiredViewAsType(source, R.id.ivTeachingVideo, "field 'ivTeachingVideo'", CustomRoundImageView.class);
        fragment.iv_driver_config = Utils.findRequiredViewAsType(source, R.id.iv_driver_config, "field 'iv_driver_config'", ImageView.class);
        fragment.iv_driver_config_shadow = Utils.findRequiredViewAsType(source, R.id.iv_driver_config_shadow, "field 'iv_driver_config_shadow'", ImageView.class);
        fragment.rl_driver_config = Utils.findRequiredViewAsType(source, R.id.rl_driver_config, "field 'rl_driver_config'", RelativeLayout.class);
        // The field fragmentLayout is bound from the id fl_driver_info and must be a
        // DragFrameLayout.
        fragment.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fl_driver_info, "field 'fragmentLayout'", DragFrameLayout.class);
        fragment.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        fragment.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        fragment.mIvAtmosphere = Utils.findRequiredViewAsType(source, R.id.iv_atmosphere, "field 'mIvAtmosphere'", ImageView.class);
        // Kept as a plain View with no cast, like vSplit.
        fragment.mIncludeTopAd = Utils.findRequiredView(source, R.id.includeTopAd, "field 'mIncludeTopAd'");
    }

    /**
     * Reverses the constructor: clears the target, every view field it set on the fragment, and
     * the four listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The patch check comes before the target check, so a patch that returns early also skips
        // the already-cleared exception.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MainDriverFragment fragment = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what lets a repeated call be caught by the check above.
            this.target = null;
            // The fragment must not use these fields after unbind; each now reads null.
            fragment.swipeRefreshPlus = null;
            fragment.llAll = null;
            fragment.ivDriverSecurityCenter = null;
            fragment.driverTab = null;
            fragment.vSplit = null;
            fragment.rl_main_title_inner_container = null;
            fragment.rl_driver_content = null;
            fragment.iv_main_title_right = null;
            fragment.ivMainTitleIcon = null;
            fragment.tvWelcomeWord = null;
            fragment.ivAvatarRedPoint = null;
            fragment.tvTitleTodoCount = null;
            fragment.ivMainMsg = null;
            fragment.ivMainTitleMsgRed = null;
            fragment.tvUnreadCount = null;
            fragment.ivShade = null;
            fragment.rl_driver_rollView = null;
            fragment.driver_rollView = null;
            fragment.iv_rollView_bg = null;
            fragment.iv_rollView_bg_bg = null;
            fragment.img_rollView_bg = null;
            fragment.ivTeachingVideo = null;
            fragment.iv_driver_config = null;
            fragment.iv_driver_config_shadow = null;
            fragment.rl_driver_config = null;
            fragment.fragmentLayout = null;
            fragment.appBar = null;
            fragment.collapsingToolbarLayout = null;
            fragment.mIvAtmosphere = null;
            fragment.mIncludeTopAd = null;
            // Each listener captures the fragment, so removing them stops the views from keeping
            // the fragment reachable.
            this.securityCenterView.setOnClickListener(null);
            this.securityCenterView = null;
            this.mainTitleRightView.setOnClickListener(null);
            this.mainTitleRightView = null;
            this.mainTitleIconView.setOnClickListener(null);
            this.mainTitleIconView = null;
            this.mainMsgView.setOnClickListener(null);
            this.mainMsgView = null;
        }
    }
}
