/*
 * Connects a DriverOrderPreferenceSettingDialog to the views inside an inflated root view, and
 * later undoes that connection. The constructor looks up each view by resource id and writes it
 * into a field of the dialog. For twelve clickable views it also keeps its own reference and
 * installs a listener, and every one of those listeners calls the same dialog.onViewClicked. Each
 * listener body, and the body of unbind, runs only when PatchProxy.proxy reports that no
 * replacement handled the call. unbind must come after the constructor and may run only once,
 * because a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * Holds the bound dialog plus the twelve clickable views, so that unbind can detach their
 * listeners; views without listeners are reachable only through the dialog's own fields.
 */
public class DriverOrderPreferenceSettingDialog_ViewBinding implements Unbinder {
    /**
     * Static redirect slot read by PatchProxy.proxy in unbind; while no redirect is installed
     * here, the proxy reports unsupported and the normal unbind body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog being bound; it is set once in the constructor, and unbind nulls it to mark the
     * binding as already cleared.
     */
    public DriverOrderPreferenceSettingDialog target;
    /**
     * These twelve fields keep each clickable view so unbind can still remove its listener after
     * the dialog's matching fields have been nulled.
     */
    public View viewTvOrderAll;
    public View viewTvOrderOnePlusOne;
    public View viewTvOrderExclusive;
    public View viewTvLater;
    public View viewTvConfirm;
    public View viewRlRoadTollRoad;
    public View viewTvOrderCommentLug;
    public View viewTvOrderCommentPet;
    public View viewTvCashCouponNo;
    public View viewTvCashCouponMax;
    public View viewTvCashCouponTime;
    public View viewIvMultiOrder;

    /**
     * Must run on the UI thread, with source being a root that contains every id used below; a
     * missing id or a view of the wrong class throws IllegalStateException naming the field, so
     * the layout and the dialog's fields have to stay in step.
     */
    @UiThread
    public DriverOrderPreferenceSettingDialog_ViewBinding(final DriverOrderPreferenceSettingDialog dialog, View source) {
        this.target = dialog;
        // findRequiredViewAsType does the lookup and the cast together; for example, if
        // R.id.seekbar_level were a TextView, the cast would fail with a message mentioning "field
        // 'seekbarLevel'".
        dialog.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        dialog.seekbarLevel = Utils.findRequiredViewAsType(source, R.id.seekbar_level, "field 'seekbarLevel'", SeekBar.class);
        dialog.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        dialog.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        dialog.llInPassingLevel = Utils.findRequiredViewAsType(source, R.id.ll_inPassingLevel, "field 'llInPassingLevel'", LinearLayout.class);
        // Clickable views are first fetched as a plain View so that one reference can be cast into
        // the dialog field, stored in this binding for unbind, and given a listener; the
        // description names onViewClicked too, so a missing id points at both uses.
        View view = Utils.findRequiredView(source, R.id.tvOrderAll, "field 'tvOrderAll' and method 'onViewClicked'");
        dialog.tvOrderAll = Utils.castView(view, R.id.tvOrderAll, "field 'tvOrderAll'", TextView.class);
        this.viewTvOrderAll = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances, so once any of these twelve views fires, further clicks on any of them are
        // ignored until the main thread runs the posted re-enable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener carries its own static redirect slot, separate from the
            // binding's, so the proxy can redirect one listener without touching the others.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // When the proxy result reports isSupported, a replacement has already handled the
                // click, so both the tracking call and onViewClicked are skipped; otherwise the
                // original body runs.
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9618, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Runs before the dialog's handler, so it is reached even if onViewClicked
                    // later throws.
                    CydeZaHelper.trackClick(v);
                    // dialog here is the captured constructor parameter rather than this.target,
                    // so nulling target in unbind does not stop a listener; only removing the
                    // listener in unbind does.
                    dialog.onViewClicked(v);
                }
            }
        });
        // Routed to the same onViewClicked as tvOrderAll; the View argument is the only thing that
        // tells the handler which of the twelve views was clicked.
        view = Utils.findRequiredView(source, R.id.tvOrderOnePlusOne, "field 'tvOrderOnePlusOne' and method 'onViewClicked'");
        dialog.tvOrderOnePlusOne = Utils.castView(view, R.id.tvOrderOnePlusOne, "field 'tvOrderOnePlusOne'", TextView.class);
        this.viewTvOrderOnePlusOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9622, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Same lookup, store and listener steps; adding another clickable view means repeating all
        // three and also clearing it in unbind.
        view = Utils.findRequiredView(source, R.id.tvOrderExclusive, "field 'tvOrderExclusive' and method 'onViewClicked'");
        dialog.tvOrderExclusive = Utils.castView(view, R.id.tvOrderExclusive, "field 'tvOrderExclusive'", TextView.class);
        this.viewTvOrderExclusive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9623, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // tvLater gets no different treatment from the other buttons here; any closing or
        // dismissing it leads to happens inside onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onViewClicked'");
        dialog.tvLater = Utils.castView(view, R.id.tv_later, "field 'tvLater'", TextView.class);
        this.viewTvLater = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9624, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Confirm clicks also go only to onViewClicked; nothing in this binding reads the seek
        // bars or saves settings.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        dialog.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        this.viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9625, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Bound without a listener, so unbind only nulls the dialog field and has nothing to
        // detach.
        dialog.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_rootView, "field 'llRootView'", LinearLayout.class);
        // The field is a RelativeLayout, so the whole row is the click target; castView throws if
        // the layout declares a different view class for this id.
        view = Utils.findRequiredView(source, R.id.rl_road_toll_road, "field 'rl_road_toll_road' and method 'onViewClicked'");
        dialog.rl_road_toll_road = Utils.castView(view, R.id.rl_road_toll_road, "field 'rl_road_toll_road'", RelativeLayout.class);
        this.viewRlRoadTollRoad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9626, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Display-only subtitle; the click handling belongs to the enclosing row bound above.
        dialog.tv_road_toll_road_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_road_toll_road_subTitle, "field 'tv_road_toll_road_subTitle'", TextView.class);
        // Plain findRequiredView with no class argument, because the dialog field is a bare View
        // and needs no cast.
        dialog.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        dialog.view_line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'view_line1'");
        // Container for the luggage and pet options bound next; it has no listener of its own.
        dialog.cl_order_comment = Utils.findRequiredViewAsType(source, R.id.cl_order_comment, "field 'cl_order_comment'", ConstraintLayout.class);
        // Luggage and pet options are two separate clickable views that share the single handler,
        // so onViewClicked has to distinguish them by the view passed in.
        view = Utils.findRequiredView(source, R.id.tv_order_comment_lug, "field 'tv_order_comment_lug' and method 'onViewClicked'");
        dialog.tv_order_comment_lug = Utils.castView(view, R.id.tv_order_comment_lug, "field 'tv_order_comment_lug'", TextView.class);
        this.viewTvOrderCommentLug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9627, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_comment_pet, "field 'tv_order_comment_pet' and method 'onViewClicked'");
        dialog.tv_order_comment_pet = Utils.castView(view, R.id.tv_order_comment_pet, "field 'tv_order_comment_pet'", TextView.class);
        this.viewTvOrderCommentPet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9628, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Container for the three cash coupon options; it is only referenced, not clickable here.
        dialog.cl_cash_coupon = Utils.findRequiredViewAsType(source, R.id.cl_cash_coupon, "field 'cl_cash_coupon'", ConstraintLayout.class);
        // The three coupon options (no, max, time) each get their own stored view and listener,
        // and each one is detached separately in unbind.
        view = Utils.findRequiredView(source, R.id.tv_cash_coupon_no, "field 'tv_cash_coupon_no' and method 'onViewClicked'");
        dialog.tv_cash_coupon_no = Utils.castView(view, R.id.tv_cash_coupon_no, "field 'tv_cash_coupon_no'", TextView.class);
        this.viewTvCashCouponNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9629, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cash_coupon_max, "field 'tv_cash_coupon_max' and method 'onViewClicked'");
        dialog.tv_cash_coupon_max = Utils.castView(view, R.id.tv_cash_coupon_max, "field 'tv_cash_coupon_max'", TextView.class);
        this.viewTvCashCouponMax = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9619, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Last of the coupon options; its listener body is identical to the others apart from the
        // proxy constant.
        view = Utils.findRequiredView(source, R.id.tv_cash_coupon_time, "field 'tv_cash_coupon_time' and method 'onViewClicked'");
        dialog.tv_cash_coupon_time = Utils.castView(view, R.id.tv_cash_coupon_time, "field 'tv_cash_coupon_time'", TextView.class);
        this.viewTvCashCouponTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9620, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // Divider looked up as a plain View, like view_line, with no cast.
        dialog.divider_cash_coupon = Utils.findRequiredView(source, R.id.divider_cash_coupon, "field 'divider_cash_coupon'");
        // CustomBubbleView must be the exact class (or a subclass) declared in the layout,
        // otherwise the typed lookup throws.
        dialog.bubble_cash_coupon_guide = Utils.findRequiredViewAsType(source, R.id.bubble_cash_coupon_guide, "field 'bubble_cash_coupon_guide'", CustomBubbleView.class);
        dialog.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        dialog.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        dialog.clGrabRange = Utils.findRequiredViewAsType(source, R.id.clGrabRange, "field 'clGrabRange'", ConstraintLayout.class);
        dialog.tvInterDegree = Utils.findRequiredViewAsType(source, R.id.tvInterDegree, "field 'tvInterDegree'", TextView.class);
        dialog.seekbarInterDegree = Utils.findRequiredViewAsType(source, R.id.seekbarInterDegree, "field 'seekbarInterDegree'", SeekBar.class);
        // A ConstraintLayout Group sets the visibility of the views it references together, so
        // this one handle covers several views in the layout.
        dialog.groupDegree = Utils.findRequiredViewAsType(source, R.id.groupDegree, "field 'groupDegree'", Group.class);
        dialog.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        dialog.seekbarStartDistance = Utils.findRequiredViewAsType(source, R.id.seekbarStartDistance, "field 'seekbarStartDistance'", SeekBar.class);
        dialog.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        dialog.seekbarEndDistance = Utils.findRequiredViewAsType(source, R.id.seekbarEndDistance, "field 'seekbarEndDistance'", SeekBar.class);
        dialog.groupDistance = Utils.findRequiredViewAsType(source, R.id.groupDistance, "field 'groupDistance'", Group.class);
        dialog.clOrderPreference = Utils.findRequiredViewAsType(source, R.id.clOrderPreference, "field 'clOrderPreference'", ConstraintLayout.class);
        dialog.bubbleOrderPreference = Utils.findRequiredViewAsType(source, R.id.bubbleOrderPreference, "field 'bubbleOrderPreference'", CustomBubbleView.class);
        // Group lookup only; the clickable image tied to multi orders is bound separately just
        // below.
        dialog.groupMultiOrder = Utils.findRequiredViewAsType(source, R.id.groupMultiOrder, "field 'groupMultiOrder'", Group.class);
        // ivMultiOrder is the only clickable ImageView; it still uses the shared onViewClicked.
        view = Utils.findRequiredView(source, R.id.ivMultiOrder, "field 'ivMultiOrder' and method 'onViewClicked'");
        dialog.ivMultiOrder = Utils.castView(view, R.id.ivMultiOrder, "field 'ivMultiOrder'", ImageView.class);
        this.viewIvMultiOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9621, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(v);
                    dialog.onViewClicked(v);
                }
            }
        });
        // These last two lookups come after all listener setup; their order does not matter
        // because each lookup is independent of the others.
        dialog.tvInterStart = Utils.findRequiredViewAsType(source, R.id.tvInterStart, "field 'tvInterStart'", TextView.class);
        dialog.tvInterEnd = Utils.findRequiredViewAsType(source, R.id.tvInterEnd, "field 'tvInterEnd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Same gate as the listeners: if a replacement reports isSupported, none of the clearing
        // below happens.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9617, new Class[0], Void.TYPE).isSupported) {
            DriverOrderPreferenceSettingDialog dialog = this.target;
            // A null target means unbind already ran; it throws instead of returning quietly, so a
            // double unbind shows up at once.
            if (dialog == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Target is cleared before anything else, so if a later step threw, a repeat call
                // would report "Bindings already cleared." rather than run again.
                this.target = null;
                // Every dialog field set in the constructor is nulled so the dialog no longer
                // holds the views; dialog code that touches them after this gets a
                // NullPointerException.
                dialog.tvLevel = null;
                dialog.seekbarLevel = null;
                dialog.tvLeft = null;
                dialog.tvRight = null;
                dialog.llInPassingLevel = null;
                dialog.tvOrderAll = null;
                dialog.tvOrderOnePlusOne = null;
                dialog.tvOrderExclusive = null;
                dialog.tvLater = null;
                dialog.tvConfirm = null;
                dialog.llRootView = null;
                dialog.rl_road_toll_road = null;
                dialog.tv_road_toll_road_subTitle = null;
                dialog.view_line = null;
                dialog.view_line1 = null;
                dialog.cl_order_comment = null;
                dialog.tv_order_comment_lug = null;
                dialog.tv_order_comment_pet = null;
                dialog.cl_cash_coupon = null;
                dialog.tv_cash_coupon_no = null;
                dialog.tv_cash_coupon_max = null;
                dialog.tv_cash_coupon_time = null;
                dialog.divider_cash_coupon = null;
                dialog.bubble_cash_coupon_guide = null;
                dialog.tvTitle = null;
                dialog.tvSubtitle = null;
                dialog.clGrabRange = null;
                dialog.tvInterDegree = null;
                dialog.seekbarInterDegree = null;
                dialog.groupDegree = null;
                dialog.tvStartDistance = null;
                dialog.seekbarStartDistance = null;
                dialog.tvEndDistance = null;
                dialog.seekbarEndDistance = null;
                dialog.groupDistance = null;
                dialog.clOrderPreference = null;
                dialog.bubbleOrderPreference = null;
                dialog.groupMultiOrder = null;
                dialog.ivMultiOrder = null;
                dialog.tvInterStart = null;
                dialog.tvInterEnd = null;
                // Listeners are removed through this binding's own references because the dialog
                // fields were already nulled above; removing them also drops each listener's
                // captured reference to the dialog.
                this.viewTvOrderAll.setOnClickListener(null);
                this.viewTvOrderAll = null;
                this.viewTvOrderOnePlusOne.setOnClickListener(null);
                this.viewTvOrderOnePlusOne = null;
                this.viewTvOrderExclusive.setOnClickListener(null);
                this.viewTvOrderExclusive = null;
                this.viewTvLater.setOnClickListener(null);
                this.viewTvLater = null;
                this.viewTvConfirm.setOnClickListener(null);
                this.viewTvConfirm = null;
                this.viewRlRoadTollRoad.setOnClickListener(null);
                this.viewRlRoadTollRoad = null;
                this.viewTvOrderCommentLug.setOnClickListener(null);
                this.viewTvOrderCommentLug = null;
                this.viewTvOrderCommentPet.setOnClickListener(null);
                this.viewTvOrderCommentPet = null;
                this.viewTvCashCouponNo.setOnClickListener(null);
                this.viewTvCashCouponNo = null;
                this.viewTvCashCouponMax.setOnClickListener(null);
                this.viewTvCashCouponMax = null;
                this.viewTvCashCouponTime.setOnClickListener(null);
                this.viewTvCashCouponTime = null;
                // After the last listener is detached and its field nulled, this binding no longer
                // refers to the dialog or to any of its views.
                this.viewIvMultiOrder.setOnClickListener(null);
                this.viewIvMultiOrder = null;
            }
        }
    }
}
