/*
 * Connects DriverFreeOrderView to its inflated layout: the constructor looks up each required view
 * by id, stores typed references in the view's public fields, and installs debouncing click
 * listeners that record the click with ClickTracker and forward it to the view's onClick. Views
 * that carry listeners are also kept here, so unbind can detach those listeners and drop every
 * reference. ButterKnife.bind creates this class, and unbind may be called only once; a second
 * call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;

public class DriverFreeOrderView_ViewBinding implements Unbinder {

    /**
     * Consulted by PatchProxy at the start of unbind; when the proxy reports isSupported, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind, which uses it to detect a repeated call.
     */
    public DriverFreeOrderView target;

    /**
     * Kept only so unbind can remove the listener; the three radio buttons have no field on the
     * target, so these fields hold their only references here.
     */
    public View viewTvTitle;

    public View viewIvTips;

    public View viewBtnFreeOrder;

    public View viewEditFreeAmountHint;

    public View viewRbFree;

    public View viewRbDiscount;

    public View viewRbOther;

    @UiThread
    public DriverFreeOrderView_ViewBinding(DriverFreeOrderView target) {
        // Uses the target itself as the root to search, which fits a view that inflated its layout
        // into itself.
        this(target, target);
    }

    @UiThread
    public DriverFreeOrderView_ViewBinding(final DriverFreeOrderView target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when the id is missing or
        // has the wrong type.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);

        View view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
        target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        viewTvTitle = view;
        // DebouncingOnClickListener filters rapid repeat taps before doClick runs; a supported
        // PatchProxy redirect skips both tracking and the forward to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9553, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_tips, "field 'iv_tips' and method 'onClick'");
        target.iv_tips = Utils.castView(view, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        viewIvTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9554, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });

        // Bound for the view's use but given no click listener.
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_free_order, "field 'btn_free_order' and method 'onClick'");
        target.btn_free_order = Utils.castView(view, R.id.btn_free_order, "field 'btn_free_order'", TextView.class);
        viewBtnFreeOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9555, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });

        // Bound without listeners here; the amount field's text watcher and focus listener are
        // installed by the view's initView.
        target.rg_free_info = Utils.findRequiredViewAsType(source, R.id.rg_free_info, "field 'rg_free_info'", RadioGroup.class);

        target.tv_unit_prefix = Utils.findRequiredViewAsType(source, R.id.tv_unit_prefix, "field 'tv_unit_prefix'", TextView.class);

        target.edit_free_amount = Utils.findRequiredViewAsType(source, R.id.edit_free_amount, "field 'edit_free_amount'", EditText.class);

        view = Utils.findRequiredView(source, R.id.edit_free_amount_hint, "field 'edit_free_amount_hint' and method 'onClick'");
        target.edit_free_amount_hint = Utils.castView(view, R.id.edit_free_amount_hint, "field 'edit_free_amount_hint'", TextView.class);
        viewEditFreeAmountHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9556, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });

        // The radio buttons are wired only to onClick and not stored on the target; onClick tells
        // them apart by id.
        view = Utils.findRequiredView(source, R.id.rb_free, "method 'onClick'");
        viewRbFree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9557, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_discount, "method 'onClick'");
        viewRbDiscount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9558, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_other, "method 'onClick'");
        viewRbOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9559, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverFreeOrderView target = this.target;
        // Guards against a second call, since the listener fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields means any later use of them in the view fails with a
        // NullPointerException instead of touching released views.
        target.root_view = null;
        target.tv_title = null;
        target.iv_tips = null;
        target.tv_subtitle = null;
        target.btn_free_order = null;
        target.rg_free_info = null;
        target.tv_unit_prefix = null;
        target.edit_free_amount = null;
        target.edit_free_amount_hint = null;

        // Each anonymous listener captures target, so removing it also drops the child view's hold
        // on the released view.
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewIvTips.setOnClickListener(null);
        viewIvTips = null;
        viewBtnFreeOrder.setOnClickListener(null);
        viewBtnFreeOrder = null;
        viewEditFreeAmountHint.setOnClickListener(null);
        viewEditFreeAmountHint = null;
        viewRbFree.setOnClickListener(null);
        viewRbFree = null;
        viewRbDiscount.setOnClickListener(null);
        viewRbDiscount = null;
        viewRbOther.setOnClickListener(null);
        viewRbOther = null;
    }
}
