/*
 * Connects a ChatPreRideInfoView to the views under a root. Every field on the target is assigned
 * by id lookup and cast, and eight of those views are given a debounced click listener that sends
 * the clicked view to the target's onViewClicked(View). This binding keeps those eight views in
 * its own fields so unbind() can take the listeners off again after clearing the target. Both
 * constructors must run on the UI thread, and unbind() is allowed once per binding; the first call
 * nulls every field on both sides.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

/**
 * Holds the target and the eight click-enabled views between construction and the single allowed
 * unbind() call.
 */
public class ChatPreRideInfoView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind(); a null value here means the
     * bindings are already gone.
     */
    public ChatPreRideInfoView target;
    /**
     * One stored View per clickable id, so unbind() can still reach the views after the target's
     * fields are nulled.
     */
    public View rideLayoutView;
    public View portraitView;
    public View contentLayoutView;
    public View sendIconView;
    public View btOneView;
    public View btTwoView;
    public View btThreeView;
    public View btFourView;

    @UiThread
    public ChatPreRideInfoView_ViewBinding(ChatPreRideInfoView chatPreRideInfoView) {
        // Passes the target as its own root, for a custom view whose children carry all the
        // looked-up ids.
        this(chatPreRideInfoView, chatPreRideInfoView);
    }

    @UiThread
    public ChatPreRideInfoView_ViewBinding(final ChatPreRideInfoView chatPreRideInfoView, View view) {
        this.target = chatPreRideInfoView;
        chatPreRideInfoView.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        // The clickable view is found as a plain View, cast for the target field and then stored
        // here, so the listener set next and the one cleared in unbind() sit on the same instance.
        View findRequiredView = Utils.findRequiredView(view, R.id.ride_layout, "field 'ride_layout' and method 'onViewClicked'");
        chatPreRideInfoView.ride_layout = Utils.castView(findRequiredView, R.id.ride_layout, "field 'ride_layout'", LinearLayout.class);
        this.rideLayoutView = findRequiredView;
        // A DebouncingOnClickListener ignores a second click that comes before its debounce
        // resets, so a fast double tap produces one doClick.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // CydeZaHelp.a always receives the view before onViewClicked does.
                CydeZaHelp.a(view2);
                // Every clickable view sends its clicks to this same target method, so only the
                // passed view tells one source from another.
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        chatPreRideInfoView.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        chatPreRideInfoView.start_address = Utils.findRequiredViewAsType(view, R.id.start_address, "field 'start_address'", TextView.class);
        chatPreRideInfoView.end_address = Utils.findRequiredViewAsType(view, R.id.end_address, "field 'end_address'", TextView.class);
        chatPreRideInfoView.plan_start_time = Utils.findRequiredViewAsType(view, R.id.plan_start_time, "field 'plan_start_time'", TextView.class);
        // castView checks the portrait view against AvatarPendantView and throws if the layout
        // holds another class at this id.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.ivPortrait, "field 'ivPortrait' and method 'onViewClicked'");
        chatPreRideInfoView.ivPortrait = Utils.castView(findRequiredView2, R.id.ivPortrait, "field 'ivPortrait'", AvatarPendantView.class);
        this.portraitView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.contentLayout, "field 'contentLayout' and method 'onViewClicked'");
        chatPreRideInfoView.contentLayout = Utils.castView(findRequiredView3, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
        this.contentLayoutView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        // The send-status group and progress view are plain field bindings with no click handling
        // here.
        chatPreRideInfoView.sendstatus_layout = Utils.findRequiredViewAsType(view, R.id.sendstatus_layout, "field 'sendstatus_layout'", FrameLayout.class);
        chatPreRideInfoView.sendstatus_layout_new = Utils.findRequiredViewAsType(view, R.id.sendstatus_layout_new, "field 'sendstatus_layout_new'", FrameLayout.class);
        chatPreRideInfoView.tvSending = Utils.findRequiredViewAsType(view, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.tvsendIcon, "field 'tvsendIcon' and method 'onViewClicked'");
        chatPreRideInfoView.tvsendIcon = Utils.castView(findRequiredView4, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
        this.sendIconView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        chatPreRideInfoView.read_state = Utils.findRequiredViewAsType(view, R.id.read_state, "field 'read_state'", TextView.class);
        chatPreRideInfoView.msg_and_btn_layout = Utils.findRequiredViewAsType(view, R.id.msg_and_btn_layout, "field 'msg_and_btn_layout'", LinearLayout.class);
        chatPreRideInfoView.tvText = Utils.findRequiredViewAsType(view, R.id.tvText, "field 'tvText'", TextView.class);
        chatPreRideInfoView.btn_layout = Utils.findRequiredViewAsType(view, R.id.btn_layout, "field 'btn_layout'", LinearLayout.class);
        // btn_layout1 and the passenger row views are likewise bound only as fields, with no
        // listener attached by this binding.
        chatPreRideInfoView.btn_layout1 = Utils.findRequiredViewAsType(view, R.id.btn_layout1, "field 'btn_layout1'", LinearLayout.class);
        chatPreRideInfoView.tv_take_passenger = Utils.findRequiredViewAsType(view, R.id.tv_take_passenger, "field 'tv_take_passenger'", TextView.class);
        chatPreRideInfoView.rl_take_passenger = Utils.findRequiredViewAsType(view, R.id.rl_take_passenger, "field 'rl_take_passenger'", RelativeLayout.class);
        // The four buttons follow the same find, cast, store and listen pattern, each saving its
        // View to btOneView through btFourView in that order.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.bt_one, "field 'bt_one' and method 'onViewClicked'");
        chatPreRideInfoView.bt_one = Utils.castView(findRequiredView5, R.id.bt_one, "field 'bt_one'", TextView.class);
        this.btOneView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.bt_two, "field 'bt_two' and method 'onViewClicked'");
        chatPreRideInfoView.bt_two = Utils.castView(findRequiredView6, R.id.bt_two, "field 'bt_two'", TextView.class);
        this.btTwoView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.bt_three, "field 'bt_three' and method 'onViewClicked'");
        chatPreRideInfoView.bt_three = Utils.castView(findRequiredView7, R.id.bt_three, "field 'bt_three'", TextView.class);
        this.btThreeView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.bt_four, "field 'bt_four' and method 'onViewClicked'");
        chatPreRideInfoView.bt_four = Utils.castView(findRequiredView8, R.id.bt_four, "field 'bt_four'", TextView.class);
        this.btFourView = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoView.onViewClicked(view2);
            }
        });
        // tvNickName is looked up last; if an earlier lookup throws, it and any later fields stay
        // unassigned.
        chatPreRideInfoView.tvNickName = Utils.findRequiredViewAsType(view, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Keeps target in a local so the fields can be cleared after this.target is set to null.
        ChatPreRideInfoView chatPreRideInfoView = this.target;
        // Calling unbind() twice hits this branch and throws, so callers must release each binding
        // exactly once.
        if (chatPreRideInfoView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding as cleared before any field is touched.
        this.target = null;
        // Clearing the target's fields drops its references to the bound views; reading them on
        // the target afterwards yields null.
        chatPreRideInfoView.tvTime = null;
        chatPreRideInfoView.ride_layout = null;
        chatPreRideInfoView.title = null;
        chatPreRideInfoView.start_address = null;
        chatPreRideInfoView.end_address = null;
        chatPreRideInfoView.plan_start_time = null;
        chatPreRideInfoView.ivPortrait = null;
        chatPreRideInfoView.contentLayout = null;
        chatPreRideInfoView.sendstatus_layout = null;
        chatPreRideInfoView.sendstatus_layout_new = null;
        chatPreRideInfoView.tvSending = null;
        chatPreRideInfoView.tvsendIcon = null;
        chatPreRideInfoView.read_state = null;
        chatPreRideInfoView.msg_and_btn_layout = null;
        chatPreRideInfoView.tvText = null;
        chatPreRideInfoView.btn_layout = null;
        chatPreRideInfoView.btn_layout1 = null;
        chatPreRideInfoView.tv_take_passenger = null;
        chatPreRideInfoView.rl_take_passenger = null;
        chatPreRideInfoView.bt_one = null;
        chatPreRideInfoView.bt_two = null;
        chatPreRideInfoView.bt_three = null;
        chatPreRideInfoView.bt_four = null;
        chatPreRideInfoView.tvNickName = null;
        // Listeners are detached through the stored views because the target's fields were just
        // nulled; this frees each anonymous listener and the target it holds.
        this.rideLayoutView.setOnClickListener(null);
        this.rideLayoutView = null;
        this.portraitView.setOnClickListener(null);
        this.portraitView = null;
        this.contentLayoutView.setOnClickListener(null);
        this.contentLayoutView = null;
        this.sendIconView.setOnClickListener(null);
        this.sendIconView = null;
        this.btOneView.setOnClickListener(null);
        this.btOneView = null;
        this.btTwoView.setOnClickListener(null);
        this.btTwoView = null;
        this.btThreeView.setOnClickListener(null);
        this.btThreeView = null;
        // After this pair every reference in the binding is null, and since target was nulled at
        // the start, a repeat call throws before reaching these views.
        this.btFourView.setOnClickListener(null);
        this.btFourView = null;
    }
}
