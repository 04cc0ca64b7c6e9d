/*
 * Binds CancelTripActivity's views. The constructor looks up each required view by id under
 * source, assigns typed references to the activity's fields, and gives six of them a debounced
 * click listener. That listener passes the view to CydeZaHelper.trackClick and then to the
 * activity's onclick. unbind undoes this once, nulling the activity fields, detaching the six
 * listeners and releasing the held views; a second call throws.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class CancelTripActivity_ViewBinding implements Unbinder {
    /**
     * Static slot for the PatchProxy.proxy call in unbind; each listener's own field of the same
     * name shadows it within that listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes null after unbind, which is how unbind detects a repeated call.
     */
    public CancelTripActivity target;
    /**
     * These view fields are kept only for listener removal in unbind; cancelRuleView is the only
     * one with no activity field behind it.
     */
    public View cancelConfirmView;
    public View cancelWaitView;
    public View contactDriverView;
    public View contactDriverNoSkipView;
    public View contactPassengerView;
    public View cancelRuleView;

    /**
     * Uses the decor view as the root, so the content view must be set first or the first required
     * lookup throws.
     */
    @UiThread
    public CancelTripActivity_ViewBinding(CancelTripActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order. A missing id or wrong type throws IllegalStateException right there,
     * and fields assigned earlier stay set.
     */
    @UiThread
    public CancelTripActivity_ViewBinding(final CancelTripActivity target, View source) {
        this.target = target;

        // The description names both the field and the handler, so a missing confirm button is
        // reported against both.
        View btncancelconfirmview = Utils.findRequiredView(source, R.id.btn_cancel_confirm, "field 'btn_cancel_confirm' and method 'onclick'");
        target.btn_cancel_confirm = Utils.castView(btncancelconfirmview, R.id.btn_cancel_confirm, "field 'btn_cancel_confirm'", TextView.class);
        this.cancelConfirmView = btncancelconfirmview;
        btncancelconfirmview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                // When PatchProxy.proxy reports the call as supported, doClick returns immediately
                // and neither tracking nor onclick runs.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24515, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                // All six listeners call the same onclick with only the view, so the handler has
                // to branch on the view's id.
                target.onclick(v);
            }
        });
        target.tv_cancel_title = Utils.findRequiredViewAsType(source, R.id.tv_cancel_title, "field 'tv_cancel_title'", TextView.class);
        View btncancelwaitview = Utils.findRequiredView(source, R.id.btn_cancel_wait, "field 'btn_cancel_wait' and method 'onclick'");
        target.btn_cancel_wait = Utils.castView(btncancelwaitview, R.id.btn_cancel_wait, "field 'btn_cancel_wait'", TextView.class);
        this.cancelWaitView = btncancelwaitview;
        btncancelwaitview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24516, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onclick(v);
            }
        });
        View contactdriverview = Utils.findRequiredView(source, R.id.iv_contact_driver, "field 'iv_contact_driver' and method 'onclick'");
        target.iv_contact_driver = Utils.castView(contactdriverview, R.id.iv_contact_driver, "field 'iv_contact_driver'", ImageView.class);
        this.contactDriverView = contactdriverview;
        contactdriverview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24517, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onclick(v);
            }
        });
        // This image and iv_contact_driver are separate views with separate listeners, though both
        // forward to the same handler.
        View contactdriverNoView = Utils.findRequiredView(source, R.id.ivContactDriverNoSkip, "field 'ivContactDriverNoSkip' and method 'onclick'");
        target.ivContactDriverNoSkip = Utils.castView(contactdriverNoView, R.id.ivContactDriverNoSkip, "field 'ivContactDriverNoSkip'", ImageView.class);
        this.contactDriverNoSkipView = contactdriverNoView;
        contactdriverNoView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24518, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onclick(v);
            }
        });
        // ll_no_blame is typed as ConstraintLayout; a layout declaring another type under this id
        // fails the cast here.
        target.ll_no_blame = Utils.findRequiredViewAsType(source, R.id.ll_no_blame, "field 'll_no_blame'", ConstraintLayout.class);
        // The RecyclerView is only looked up here; no adapter or layout manager is attached by
        // this class.
        target.rv_cancel_content = Utils.findRequiredViewAsType(source, R.id.rv_cancel_content, "field 'rv_cancel_content'", RecyclerView.class);
        target.ll_no_skip_bill = Utils.findRequiredViewAsType(source, R.id.ll_no_skip_bill, "field 'll_no_skip_bill'", LinearLayout.class);
        target.ll_skip_bill = Utils.findRequiredViewAsType(source, R.id.ll_skip_bill, "field 'll_skip_bill'", LinearLayout.class);
        target.mIvTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mIvTopBg'", ImageView.class);
        target.mIvBottomBg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bg, "field 'mIvBottomBg'", ImageView.class);
        target.mTvSubTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_one, "field 'mTvSubTitleOne'", TextView.class);
        target.mTvSubTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_two, "field 'mTvSubTitleTwo'", TextView.class);
        target.mLLSkipBillContent = Utils.findRequiredViewAsType(source, R.id.ll_skip_bill_content, "field 'mLLSkipBillContent'", LinearLayout.class);
        target.mIvBottomTips = Utils.findRequiredViewAsType(source, R.id.iv_bottom_tips, "field 'mIvBottomTips'", ImageView.class);
        target.mIvTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'mIvTopIcon'", ImageView.class);
        // A ConstraintLayout Group draws nothing and only controls the visibility of the views it
        // references.
        target.groupContact = Utils.findRequiredViewAsType(source, R.id.groupContact, "field 'groupContact'", Group.class);
        target.tvContactDesc = Utils.findRequiredViewAsType(source, R.id.tvContactDesc, "field 'tvContactDesc'", TextView.class);
        // The description uses the field name mIvContactPassenger rather than the id name, so
        // error messages point at the field.
        View contactpassengerview = Utils.findRequiredView(source, R.id.iv_contact_passenger, "field 'mIvContactPassenger' and method 'onclick'");
        target.mIvContactPassenger = Utils.castView(contactpassengerview, R.id.iv_contact_passenger, "field 'mIvContactPassenger'", ImageView.class);
        this.contactPassengerView = contactpassengerview;
        contactpassengerview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24519, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onclick(v);
            }
        });
        // The rule text has a listener but no field, so its view lives only in cancelRuleView.
        View canncelruleview = Utils.findRequiredView(source, R.id.tv_cancel_rule, "method 'onclick'");
        this.cancelRuleView = canncelruleview;
        canncelruleview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24520, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A supported patch result skips the whole unbind and leaves everything bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24514, new Class[0], Void.TYPE).isSupported)
            return;
        CancelTripActivity target = this.target;
        // A repeated unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nineteen activity fields assigned by the constructor are nulled here, including
        // those that also had listeners.
        target.btn_cancel_confirm = null;
        target.tv_cancel_title = null;
        target.btn_cancel_wait = null;
        target.iv_contact_driver = null;
        target.ivContactDriverNoSkip = null;
        target.ll_no_blame = null;
        target.rv_cancel_content = null;
        target.ll_no_skip_bill = null;
        target.ll_skip_bill = null;
        target.mIvTopBg = null;
        target.mIvBottomBg = null;
        target.mTvSubTitleOne = null;
        target.mTvSubTitleTwo = null;
        target.mLLSkipBillContent = null;
        target.mIvBottomTips = null;
        target.mIvTopIcon = null;
        target.groupContact = null;
        target.tvContactDesc = null;
        target.mIvContactPassenger = null;

        // Removing each listener drops the view's hold on the captured target before the view
        // reference itself is released.
        this.cancelConfirmView.setOnClickListener(null);
        this.cancelConfirmView = null;
        this.cancelWaitView.setOnClickListener(null);
        this.cancelWaitView = null;
        this.contactDriverView.setOnClickListener(null);
        this.contactDriverView = null;
        this.contactDriverNoSkipView.setOnClickListener(null);
        this.contactDriverNoSkipView = null;
        this.contactPassengerView.setOnClickListener(null);
        this.contactPassengerView = null;
        this.cancelRuleView.setOnClickListener(null);
        // Last cleanup pair; a new clickable binding in the constructor needs its own pair here.
        this.cancelRuleView = null;
    }
}
