/*
 * Wires a ChatPreRideInfoNewView to the child views of a given root. Each field on the target is
 * looked up by resource id and cast to its widget type, and six of those views also get a
 * debounced click listener that forwards to the target's single onViewClicked(View). The binding
 * keeps its own reference to each clickable view so that unbind() can later remove those
 * listeners. Construction runs on the UI thread once the target's layout exists, and unbind() may
 * run only once; it clears both the target's fields and this object's references.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Unbinder lets the caller release every reference with one unbind() call; the object can be used
 * once and holds the target until then.
 */
public class ChatPreRideInfoNewView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null here as its already-cleared
     * marker.
     */
    public ChatPreRideInfoNewView target;
    /**
     * These six View fields hold only the clickable views, so unbind() can set their listeners to
     * null without going through the target, whose fields it has already cleared by then.
     */
    public View rideLayoutView;
    public View portraitView;
    public View contentLayoutView;
    public View sendIconView;
    public View refuseView;
    public View confirmView;

    @UiThread
    public ChatPreRideInfoNewView_ViewBinding(ChatPreRideInfoNewView chatPreRideInfoNewView) {
        // Uses the target itself as the root to search, for a view whose own layout already holds
        // all the ids.
        this(chatPreRideInfoNewView, chatPreRideInfoNewView);
    }

    @UiThread
    public ChatPreRideInfoNewView_ViewBinding(final ChatPreRideInfoNewView chatPreRideInfoNewView, View view) {
        this.target = chatPreRideInfoNewView;
        chatPreRideInfoNewView.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        // Clickable views are found as plain View first and then cast, so the instance stored on
        // the target is the same one that receives the listener and that unbind() later detaches.
        View findRequiredView = Utils.findRequiredView(view, R.id.ride_layout, "field 'ride_layout' and method 'onViewClicked'");
        chatPreRideInfoNewView.ride_layout = Utils.castView(findRequiredView, R.id.ride_layout, "field 'ride_layout'", LinearLayout.class);
        this.rideLayoutView = findRequiredView;
        // DebouncingOnClickListener drops a click that arrives before its debounce resets, so a
        // quick double tap reaches doClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // CydeZaHelp.a gets the view before the target's handler runs, and all six
                // listeners keep this order.
                CydeZaHelp.a(view2);
                // All six listeners call the same method with the clicked view, so any behaviour
                // that differs per view depends on that argument.
                chatPreRideInfoNewView.onViewClicked(view2);
            }
        });
        chatPreRideInfoNewView.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        chatPreRideInfoNewView.start_address = Utils.findRequiredViewAsType(view, R.id.start_address, "field 'start_address'", TextView.class);
        chatPreRideInfoNewView.end_address = Utils.findRequiredViewAsType(view, R.id.end_address, "field 'end_address'", TextView.class);
        chatPreRideInfoNewView.plan_start_time = Utils.findRequiredViewAsType(view, R.id.plan_start_time, "field 'plan_start_time'", TextView.class);
        // msg_layout, like the text and status views, is bound without a listener, so its clicks
        // are not routed through this binding.
        chatPreRideInfoNewView.msg_layout = Utils.findRequiredViewAsType(view, R.id.msg_layout, "field 'msg_layout'", RelativeLayout.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.ivPortrait, "field 'ivPortrait' and method 'onViewClicked'");
        chatPreRideInfoNewView.ivPortrait = Utils.castView(findRequiredView2, R.id.ivPortrait, "field 'ivPortrait'", AvatarPendantView.class);
        this.portraitView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoNewView.onViewClicked(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.contentLayout, "field 'contentLayout' and method 'onViewClicked'");
        chatPreRideInfoNewView.contentLayout = Utils.castView(findRequiredView3, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
        this.contentLayoutView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoNewView.onViewClicked(view2);
            }
        });
        chatPreRideInfoNewView.sendstatus_layout = Utils.findRequiredViewAsType(view, R.id.sendstatus_layout, "field 'sendstatus_layout'", FrameLayout.class);
        chatPreRideInfoNewView.sendstatus_layout_new = Utils.findRequiredViewAsType(view, R.id.sendstatus_layout_new, "field 'sendstatus_layout_new'", FrameLayout.class);
        chatPreRideInfoNewView.tvSending = Utils.findRequiredViewAsType(view, R.id.tvSending, "field 'tvSending'", ProgressBar.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.tvsendIcon, "field 'tvsendIcon' and method 'onViewClicked'");
        chatPreRideInfoNewView.tvsendIcon = Utils.castView(findRequiredView4, R.id.tvsendIcon, "field 'tvsendIcon'", TextView.class);
        this.sendIconView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoNewView.onViewClicked(view2);
            }
        });
        chatPreRideInfoNewView.read_state = Utils.findRequiredViewAsType(view, R.id.read_state, "field 'read_state'", TextView.class);
        chatPreRideInfoNewView.msg_and_btn_layout = Utils.findRequiredViewAsType(view, R.id.msg_and_btn_layout, "field 'msg_and_btn_layout'", LinearLayout.class);
        chatPreRideInfoNewView.tvText = Utils.findRequiredViewAsType(view, R.id.tvText, "field 'tvText'", TextView.class);
        chatPreRideInfoNewView.btn_layout = Utils.findRequiredViewAsType(view, R.id.btn_layout, "field 'btn_layout'", LinearLayout.class);
        View findRequiredView5 = Utils.findRequiredView(view, R.id.refuse, "field 'refuse' and method 'onViewClicked'");
        chatPreRideInfoNewView.refuse = Utils.castView(findRequiredView5, R.id.refuse, "field 'refuse'", TextView.class);
        this.refuseView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoNewView.onViewClicked(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        chatPreRideInfoNewView.confirm = Utils.castView(findRequiredView6, R.id.confirm, "field 'confirm'", TextView.class);
        this.confirmView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                CydeZaHelp.a(view2);
                chatPreRideInfoNewView.onViewClicked(view2);
            }
        });
        // ivFreeCard is the last lookup; if any earlier lookup throws, this and later fields stay
        // unassigned and no binding is returned to unbind.
        chatPreRideInfoNewView.ivFreeCard = Utils.findRequiredViewAsType(view, R.id.ivFreeCard, "field 'ivFreeCard'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reads target into a local first so the fields can still be cleared after this.target is
        // nulled.
        ChatPreRideInfoNewView chatPreRideInfoNewView = this.target;
        // A second unbind() finds target null and throws, so each binding must be paired with
        // exactly one unbind().
        if (chatPreRideInfoNewView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the target's view fields drops its references into the bound hierarchy; code on
        // the target that reads them afterwards gets null.
        chatPreRideInfoNewView.tvTime = null;
        chatPreRideInfoNewView.ride_layout = null;
        chatPreRideInfoNewView.title = null;
        chatPreRideInfoNewView.start_address = null;
        chatPreRideInfoNewView.end_address = null;
        chatPreRideInfoNewView.plan_start_time = null;
        chatPreRideInfoNewView.msg_layout = null;
        chatPreRideInfoNewView.ivPortrait = null;
        chatPreRideInfoNewView.contentLayout = null;
        chatPreRideInfoNewView.sendstatus_layout = null;
        chatPreRideInfoNewView.sendstatus_layout_new = null;
        chatPreRideInfoNewView.tvSending = null;
        chatPreRideInfoNewView.tvsendIcon = null;
        chatPreRideInfoNewView.read_state = null;
        chatPreRideInfoNewView.msg_and_btn_layout = null;
        chatPreRideInfoNewView.tvText = null;
        chatPreRideInfoNewView.btn_layout = null;
        chatPreRideInfoNewView.refuse = null;
        chatPreRideInfoNewView.confirm = null;
        chatPreRideInfoNewView.ivFreeCard = null;
        // Listeners are removed through the stored views because the target fields were nulled
        // above; this releases each anonymous listener and the target it captured.
        this.rideLayoutView.setOnClickListener(null);
        this.rideLayoutView = null;
        this.portraitView.setOnClickListener(null);
        this.portraitView = null;
        this.contentLayoutView.setOnClickListener(null);
        this.contentLayoutView = null;
        this.sendIconView.setOnClickListener(null);
        this.sendIconView = null;
        this.refuseView.setOnClickListener(null);
        this.refuseView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
