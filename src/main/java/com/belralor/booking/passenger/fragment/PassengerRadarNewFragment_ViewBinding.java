/*
 * Binds a PassengerRadarNewFragment to its inflated layout. The constructor finds each required
 * view by resource id in source, casts it, and stores it in a field of the fragment. Three of
 * those views, pretip, llPrice and llPrice2, also get debounced click listeners that send the
 * clicked view to the fragment's onViewClicked. unbind() undoes this: it nulls each field the
 * constructor set and detaches the three listeners, so it belongs after the constructor, once.
 * Before its normal body, unbind and each click handler first offer the call to Robust's
 * PatchProxy, which may take it over and skip that body.
 */
package com.belralor.booking.passenger.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ImageDragView;
import com.belralor.booking.passenger.widget.CarpoolRadarToolBar;
import com.belralor.booking.passenger.widget.MultiOrderRadarBottomView;
import com.belralor.booking.passenger.widget.PassengerRadarWeChatView;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.MultiLevelScrollView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PassengerRadarNewFragment_ViewBinding implements Unbinder {
    /**
     * Stays null unless a patch is installed; when set, PatchProxy.proxy in unbind can divert the
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fragment whose fields get filled. unbind sets this to null, and that null is how a
     * second unbind call is detected.
     */
    public PassengerRadarNewFragment target;

    /**
     * These raw views are kept only so unbind can remove their click listeners. Each is the same
     * object the fragment's preTip, llPrice or llPrice2 field holds.
     */
    public View preTipView;
    public View llPriceView;
    public View llPrice2View;

    /**
     * Must run on the main thread after the layout is inflated. If an id is missing from source,
     * findRequiredView throws an IllegalStateException whose message uses the description string.
     * Fields assigned before the failing lookup stay set on the fragment.
     */
    @UiThread
    public PassengerRadarNewFragment_ViewBinding(final PassengerRadarNewFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The view is fetched untyped first so one View can both be cast into the ImageDragView
        // field and keep a listener. The description names the method too, so a missing-view error
        // shows both uses.
        View view = Utils.findRequiredView(source, R.id.pretip, "field 'preTip' and method 'onViewClicked'");
        target.preTip = Utils.castView(view, R.id.pretip, "field 'preTip'", ImageDragView.class);
        preTipView = view;
        // The debouncing listener ignores a second click that arrives while an earlier one is
        // still pending, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // When a patch handles this click, isSupported is true and both the tracking call
                // and the fragment handler are skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27268, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is reported to CydeZaHelper before the fragment reacts, and both calls
                // get the same view v.
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.swipeRefreshPlus = Utils.findRequiredViewAsType(source, R.id.swipeRefreshPlus, "field 'swipeRefreshPlus'", SwipeRefreshPlus.class);
        target.flForTouch = Utils.findRequiredViewAsType(source, R.id.fl_for_touch, "field 'flForTouch'", MultiLevelScrollView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
        target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tvUnreadCount, "field 'tvUnreadCount'", TextView.class);
        target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.ivRedDot, "field 'ivRedDot'", ImageView.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tvPayState, "field 'tvPayState'", TextView.class);
        target.tvPayState2 = Utils.findRequiredViewAsType(source, R.id.tvPayState2, "field 'tvPayState2'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvOtherInfo = Utils.findRequiredViewAsType(source, R.id.tvOtherInfo, "field 'tvOtherInfo'", TextView.class);
        target.remarksRecycleView = Utils.findRequiredViewAsType(source, R.id.remarksRecycleView, "field 'remarksRecycleView'", TextView.class);
        target.flCard = Utils.findRequiredViewAsType(source, R.id.flCard, "field 'flCard'", ViewGroup.class);
        target.clBottomCard = Utils.findRequiredViewAsType(source, R.id.clBottomCard, "field 'clBottomCard'", ViewGroup.class);
        target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.ivHeadBg, "field 'ivHeadBg'", ImageView.class);
        // Bound as a plain View with no cast, so any view type under cardMasK is accepted;
        // topWhiteHead and viewBg below work the same way.
        target.cardMask = Utils.findRequiredView(source, R.id.cardMasK, "field 'cardMask'");
        target.ivOverView = Utils.findRequiredViewAsType(source, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
        // Same pattern as pretip. All three clickable views share the one onViewClicked method,
        // which receives the clicked view as its argument.
        View view3 = Utils.findRequiredView(source, R.id.llPrice, "field 'llPrice' and method 'onViewClicked'");
        target.llPrice = Utils.castView(view3, R.id.llPrice, "field 'llPrice'", ViewGroup.class);
        llPriceView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27269, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tvPrice2, "field 'tvPrice2'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.llPrice2, "field 'llPrice2' and method 'onViewClicked'");
        target.llPrice2 = Utils.castView(view4, R.id.llPrice2, "field 'llPrice2'", ViewGroup.class);
        llPrice2View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27270, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.carpoolToolBar = Utils.findRequiredViewAsType(source, R.id.carpoolToolBar, "field 'carpoolToolBar'", CarpoolRadarToolBar.class);
        target.topWhiteHead = Utils.findRequiredView(source, R.id.topWhiteHead, "field 'topWhiteHead'");
        // The dragViewLayout field is filled from the root_view id, not from an id that matches
        // its name.
        target.dragViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'dragViewLayout'", DragViewLayout.class);
        target.alterRemarksTips = Utils.findRequiredViewAsType(source, R.id.alterRemarksTips, "field 'alterRemarksTips'", CommonTriangleBubbleView.class);
        target.weChatView = Utils.findRequiredViewAsType(source, R.id.we_chat_layout, "field 'weChatView'", PassengerRadarWeChatView.class);
        target.viewBg =  Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
        target.multiOrderRadarBottomView =  Utils.findRequiredViewAsType(source, R.id.multi_order_bottom_view, "field 'multiOrderRadarBottomView'", MultiOrderRadarBottomView.class);
        target.normalBottomCl   =  Utils.findRequiredViewAsType(source, R.id.normal_view, "field 'normalBottomCl'", ConstraintLayout.class);
    }

    /**
     * A second call finds target already null and throws IllegalStateException without touching
     * any field.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A patch may replace the whole unbind, in which case nothing below runs and no field is
        // cleared here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerRadarNewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        // Nulls every view field the constructor set, in the same set as the constructor. This
        // lets the views be collected while the fragment object itself outlives its view
        // hierarchy.
        target.recyclerView = null;
        target.preTip = null;
        target.swipeRefreshPlus = null;
        target.flForTouch = null;
        target.ivBack = null;
        target.ivMore = null;
        target.tvUnreadCount = null;
        target.ivRedDot = null;
        target.flBottom = null;
        target.tvPrice = null;
        target.tvPayState = null;
        target.tvPayState2 = null;
        target.tvEndAddress = null;
        target.tvStartAddress = null;
        target.tvOtherInfo = null;
        target.remarksRecycleView = null;
        target.flCard = null;
        target.clBottomCard = null;
        target.ivHeadBg = null;
        target.cardMask = null;
        target.ivOverView = null;
        target.llPrice = null;
        target.tvPrice2 = null;
        target.llPrice2 = null;
        target.carpoolToolBar = null;
        target.topWhiteHead = null;
        target.dragViewLayout = null;

        target.alterRemarksTips = null;
        target.weChatView = null;
        target.viewBg = null;
        target.multiOrderRadarBottomView = null;
        target.normalBottomCl = null;

        // The anonymous listeners hold the fragment through the captured target. Removing them
        // breaks that link from the views before the stored references are dropped.
        preTipView.setOnClickListener(null);
        preTipView = null;

        llPriceView.setOnClickListener(null);
        llPriceView = null;
        llPrice2View.setOnClickListener(null);
        llPrice2View = null;
    }
}
