/*
 * Binds a ChatOrderInfoItem to the child views of a source view and wires click handling for its
 * action buttons. The constructor looks up each required view by resource ID, stores it in the
 * matching field of the target, and sets a debouncing listener on each clickable view that calls
 * CydeZaHelp.trackViewOnClick and then the target's onViewClicked. The clickable views are also
 * kept in this object's own fields so that unbind can take their listeners off. The views fall
 * into three status blocks (suffixes none, Two and Three) plus shared header views and a history
 * tag. unbind must run at most once, after binding, and leaves the target's view fields null.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.view.AvatarPendantView;

/**
 * Implements ButterKnife's Unbinder, so whoever created this binding is expected to call unbind
 * when the item's views are no longer in use.
 */
public class ChatOrderInfoItem_ViewBinding implements Unbinder {
    /**
     * Holds the bound item until unbind; null afterwards, which is how a second unbind call is
     * detected.
     */
    public ChatOrderInfoItem target;

    /**
     * Each of these nine fields keeps one view that got a click listener, so unbind can reach it
     * even after the target's own fields are cleared.
     */
    public View tvImRefuseView;
    public View tvImAgreeView;
    public View tvImRefuseTwoView;
    public View tvImAgreeTwoView;
    public View tvActionsOnlyView;
    public View btnViewOwnerLocationThreeView;
    public View btnSendLocationThreeView;
    public View tvActionsThreeOnlyView;
    public View historyTagView;

    /**
     * Binds using the item itself as the root in which every ID is searched, so the item must
     * already contain all the listed child views.
     */
    @UiThread
    public ChatOrderInfoItem_ViewBinding(ChatOrderInfoItem target) {
        this(target, target);
    }

    /**
     * Every lookup is a required one: ButterKnife's Utils throws IllegalStateException if an ID is
     * absent from source or the view is not of the requested class, and the quoted description is
     * put into that message. So a layout missing any one of these IDs fails at bind time rather
     * than later with a null field.
     */
    @UiThread
    public ChatOrderInfoItem_ViewBinding(final ChatOrderInfoItem target, View source) {
        this.target = target;

        target.clOrderStatusOne = Utils.findRequiredViewAsType(source, R.id.cl_order_status_one, "field 'clOrderStatusOne'", ConstraintLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.ivPortraitChatOrderItem = Utils.findRequiredViewAsType(source, R.id.ivPortraitChatOrderItem, "field 'ivPortraitChatOrderItem'", AvatarPendantView.class);
        // Plain findRequiredView is used where the field is typed as View, so no cast check is
        // done.
        target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imRightDown = Utils.findRequiredViewAsType(source, R.id.iv_right_down, "field 'imRightDown'", ImageView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'orderTime'", TextView.class);
        target.tvSenderMatch = Utils.findRequiredViewAsType(source, R.id.tv_sender_match, "field 'tvSenderMatch'", TextView.class);
        target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
        target.tvToPlace = Utils.findRequiredViewAsType(source, R.id.tvToPlace, "field 'tvToPlace'", TextView.class);
        target.tvFeeLog = Utils.findRequiredViewAsType(source, R.id.tvFeeLog, "field 'tvFeeLog'", TextView.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
        target.viewBgFailure = Utils.findRequiredView(source, R.id.viewBgFailure, "field 'viewBgFailure'");
        // For clickable views the view is looked up once into the reused local, then cast into the
        // target field, recorded in this binding, and given a listener; the same four steps repeat
        // for each clickable view below.
        View view = Utils.findRequiredView(source, R.id.tvImRefuse, "field 'tvImRefuse' and method 'onViewClicked'");
        target.tvImRefuse = Utils.castView(view, R.id.tvImRefuse, "field 'tvImRefuse'", TextView.class);
        tvImRefuseView = view;
        // The listener captures the final target, so the view keeps the item reachable until
        // unbind removes the listener. DebouncingOnClickListener drops a click that arrives before
        // the re-enable it posts after the previous accepted click, which guards against a double
        // tap firing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // CydeZaHelp.trackViewOnClick gets the clicked view before the item's handler
                // runs; all nine click handlers use this same order.
                CydeZaHelp.trackViewOnClick(v);
                // All clickable views route to the single onViewClicked, which must tell them
                // apart by the view passed in, for example by its ID.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvImAgree, "field 'tvImAgree' and method 'onViewClicked'");
        target.tvImAgree = Utils.castView(view, R.id.tvImAgree, "field 'tvImAgree'", TextView.class);
        tvImAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        // The bindings continue with the second status block, whose fields and IDs carry the Two
        // or _two suffix.
        target.viewBgTop = Utils.findRequiredView(source, R.id.view_bg_top, "field 'viewBgTop'");
        target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
        target.viewBgTopTwo = Utils.findRequiredView(source, R.id.view_bg_top_two, "field 'viewBgTopTwo'");
        target.clOrderStatusTwo = Utils.findRequiredViewAsType(source, R.id.cl_order_status_two, "field 'clOrderStatusTwo'", ConstraintLayout.class);
        target.viewBgTwo = Utils.findRequiredView(source, R.id.viewBg_two, "field 'viewBgTwo'");
        target.tvTitleTwo = Utils.findRequiredViewAsType(source, R.id.tvTitle_two, "field 'tvTitleTwo'", TextView.class);
        target.orderTimeTwo = Utils.findRequiredViewAsType(source, R.id.orderTime_two, "field 'orderTimeTwo'", TextView.class);
        target.llDistanceTimeTwo = Utils.findRequiredViewAsType(source, R.id.ll_distance_time_two, "field 'llDistanceTimeTwo'", LinearLayout.class);
        target.tvDistancePrefixTwo = Utils.findRequiredViewAsType(source, R.id.tv_distance_prefix_two, "field 'tvDistancePrefixTwo'", TextView.class);
        target.viewBgFailureTwo = Utils.findRequiredView(source, R.id.viewBgFailure_two, "field 'viewBgFailureTwo'");
        target.llActionsTwo = Utils.findRequiredViewAsType(source, R.id.ll_actions_two, "field 'llActionsTwo'", LinearLayout.class);
        // The second block has its own refuse and agree buttons, distinct from the first block's
        // tvImRefuse and tvImAgree, plus the tv_actions_only view.
        view = Utils.findRequiredView(source, R.id.tvImRefuse_two, "field 'tvImRefuseTwo' and method 'onViewClicked'");
        target.tvImRefuseTwo = Utils.castView(view, R.id.tvImRefuse_two, "field 'tvImRefuseTwo'", TextView.class);
        tvImRefuseTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvImAgree_two, "field 'tvImAgreeTwo' and method 'onViewClicked'");
        target.tvImAgreeTwo = Utils.castView(view, R.id.tvImAgree_two, "field 'tvImAgreeTwo'", TextView.class);
        tvImAgreeTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_actions_only, "field 'tvActionsOnly' and method 'onViewClicked'");
        target.tvActionsOnly = Utils.castView(view, R.id.tv_actions_only, "field 'tvActionsOnly'", TextView.class);
        tvActionsOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        // The third block follows, with the _three IDs for the title, plate, car info, car image
        // and the location buttons.
        target.viewBgTopThree = Utils.findRequiredView(source, R.id.view_bg_top_three, "field 'viewBgTopThree'");
        target.clOrderStatusThree = Utils.findRequiredViewAsType(source, R.id.cl_order_status_three, "field 'clOrderStatusThree'", ConstraintLayout.class);
        target.tvTitleThree = Utils.findRequiredViewAsType(source, R.id.tvTitle_three, "field 'tvTitleThree'", TextView.class);
        target.tvPlateThree = Utils.findRequiredViewAsType(source, R.id.tvPlate_three, "field 'tvPlateThree'", TextView.class);
        target.tvCarInfoThree = Utils.findRequiredViewAsType(source, R.id.tvCarInfo_three, "field 'tvCarInfoThree'", TextView.class);
        target.ivCarThree = Utils.findRequiredViewAsType(source, R.id.ivCar_three, "field 'ivCarThree'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnViewOwnerLocation_three, "field 'btnViewOwnerLocationThree' and method 'onViewClicked'");
        target.btnViewOwnerLocationThree = Utils.castView(view, R.id.btnViewOwnerLocation_three, "field 'btnViewOwnerLocationThree'", TextView.class);
        btnViewOwnerLocationThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSendLocation_three, "field 'btnSendLocationThree' and method 'onViewClicked'");
        target.btnSendLocationThree = Utils.castView(view, R.id.btnSendLocation_three, "field 'btnSendLocationThree'", TextView.class);
        btnSendLocationThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        target.llActionThree = Utils.findRequiredViewAsType(source, R.id.ll_actions_three, "field 'llActionThree'", LinearLayout.class);
        // The field name, ID and description here use tv_actions_three_only as written, while the
        // binding's own field is tvActionsThreeOnlyView.
        view = Utils.findRequiredView(source, R.id.tv_actions_three_only, "field 'tv_actions_three_only' and method 'onViewClicked'");
        target.tv_actions_three_only = Utils.castView(view, R.id.tv_actions_three_only, "field 'tv_actions_three_only'", TextView.class);
        tvActionsThreeOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
        target.viewBgFailureThree = Utils.findRequiredView(source, R.id.viewBgFailure_three, "field 'viewBgFailureThree'");
        // The history tag comes last and is clickable like the action buttons, so it also reaches
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.history_tag, "field 'historyTag' and method 'onViewClicked'");
        target.historyTag = Utils.castView(view, R.id.history_tag, "field 'historyTag'", TextView.class);
        historyTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatOrderInfoItem target = this.target;
        // Reading the target into a local and checking it first makes a second unbind fail fast
        // instead of dereferencing listener fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the per-field work means that even if a later step throws,
        // the binding counts as unbound.
        this.target = null;

        // Every view field the constructor set on the target is nulled here, 42 in all, so the
        // item no longer holds its views.
        target.clOrderStatusOne = null;
        target.tvTime = null;
        target.ivPortraitChatOrderItem = null;
        target.viewBg = null;
        target.llTitle = null;
        target.tvTitle = null;
        target.imRightDown = null;
        target.viewLine = null;
        target.orderTime = null;
        target.tvSenderMatch = null;
        target.tvFromPlace = null;
        target.tvToPlace = null;
        target.tvFeeLog = null;
        target.tvFee = null;
        target.viewBgFailure = null;
        target.tvImRefuse = null;
        target.tvImAgree = null;
        target.viewBgTop = null;
        target.tvPayStatus = null;
        target.viewBgTopTwo = null;
        target.clOrderStatusTwo = null;
        target.viewBgTwo = null;
        target.tvTitleTwo = null;
        target.orderTimeTwo = null;
        target.llDistanceTimeTwo = null;
        target.tvDistancePrefixTwo = null;
        target.viewBgFailureTwo = null;
        target.llActionsTwo = null;
        target.tvImRefuseTwo = null;
        target.tvImAgreeTwo = null;
        target.tvActionsOnly = null;
        target.viewBgTopThree = null;
        target.clOrderStatusThree = null;
        target.tvTitleThree = null;
        target.tvPlateThree = null;
        target.tvCarInfoThree = null;
        target.ivCarThree = null;
        target.btnViewOwnerLocationThree = null;
        target.btnSendLocationThree = null;
        target.llActionThree = null;
        target.tv_actions_three_only = null;
        target.viewBgFailureThree = null;
        target.historyTag = null;

        // Removing each listener breaks the view-to-listener-to-target chain made in the
        // constructor; the binding's own reference is then dropped too. These calls assume the
        // constructor set all nine fields, which it always does when it finishes without throwing.
        tvImRefuseView.setOnClickListener(null);
        tvImRefuseView = null;
        tvImAgreeView.setOnClickListener(null);
        tvImAgreeView = null;
        tvImRefuseTwoView.setOnClickListener(null);
        tvImRefuseTwoView = null;
        tvImAgreeTwoView.setOnClickListener(null);
        tvImAgreeTwoView = null;
        tvActionsOnlyView.setOnClickListener(null);
        tvActionsOnlyView = null;
        btnViewOwnerLocationThreeView.setOnClickListener(null);
        btnViewOwnerLocationThreeView = null;
        btnSendLocationThreeView.setOnClickListener(null);
        btnSendLocationThreeView = null;
        tvActionsThreeOnlyView.setOnClickListener(null);
        tvActionsThreeOnlyView = null;
        // The history tag listener is the last one removed, matching the order in which the
        // constructor set them.
        historyTagView.setOnClickListener(null);
        historyTagView = null;
    }
}
