/*
 * Binds the prepay-fee activity's views to its public fields and routes seven clickable views to
 * the activity's single onButtonClick handler. Each clickable view is kept in a field of this
 * binding so unbind can detach its listener. The constructor finds views under a root, casts them
 * and attaches ButterKnife debouncing listeners. Each listener first passes the click to
 * CydeZaHelper.trackClick and then to the activity. unbind reverses the binding once: it clears
 * the activity's fields, then removes each stored listener.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonPayView;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PrepayFeeActivity_ViewBinding implements Unbinder {
    /**
     * Static patch slot for unbind. Each anonymous listener below declares its own, which its
     * doClick checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PrepayFeeActivity target;

    /**
     * The decor view root covers the whole window, so this must run after the activity has set its
     * content view.
     */
    @UiThread
    public PrepayFeeActivity_ViewBinding(PrepayFeeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners capture it and call onButtonClick on it for
     * each click.
     */
    @UiThread
    public PrepayFeeActivity_ViewBinding(final PrepayFeeActivity target, View source) {
        this.target = target;

        // A missing ID or a view of the wrong type throws IllegalStateException, with the quoted
        // field text as the message, and the rest of the binding does not run.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        // Reused for each view that needs both a field and a listener: it is found once, cast into
        // the activity's field, stored on this binding, then given a listener.
        View view;
        // The message names both the field and the method, because this one view serves both
        // roles.
        view = Utils.findRequiredView(source, R.id.tvWait, "field 'tvWait' and method 'onButtonClick'");
        // castView checks that the view already found is a TextView, so the ID is looked up only
        // once.
        target.tvWait = Utils.castView(view, R.id.tvWait, "field 'tvWait'", TextView.class);
        // Stored so unbind can call setOnClickListener(null) on this exact view.
        waitClickView = view;
        // DebouncingOnClickListener passes a click to doClick only when the previous click has
        // been released, so a fast double tap causes one onButtonClick rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // If a patch handles this listener method, isSupported is true and neither
                // tracking nor the activity handler runs.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25317, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking runs before the handler, so a click is recorded even if onButtonClick
                // throws.
                CydeZaHelper.trackClick(p0);
                // All seven listeners call this same method with the clicked view, so
                // onButtonClick has to tell them apart by p0.
                target.onButtonClick(p0);
            }
        });
        target.bubbleGuide = Utils.findRequiredViewAsType(source, R.id.bubbleGuide, "field 'bubbleGuide'", CommonTriangleBubbleView.class);
        // Same pattern as tvWait: field, stored view and listener, with the patch and tracking
        // steps repeated per listener.
        view = Utils.findRequiredView(source, R.id.tvOpenQuickPay, "field 'tvOpenQuickPay' and method 'onButtonClick'");
        target.tvOpenQuickPay = Utils.castView(view, R.id.tvOpenQuickPay, "field 'tvOpenQuickPay'", TextView.class);
        quickPayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25318, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onButtonClick(p0);
            }
        });
        target.groupQuickBus = Utils.findRequiredViewAsType(source, R.id.groupQuickBus, "field 'groupQuickBus'", Group.class);
        target.tvWalletUsed = Utils.findRequiredViewAsType(source, R.id.tvWalletUsed, "field 'tvWalletUsed'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnConfirmPay, "field 'btnConfirmPay' and method 'onButtonClick'");
        target.btnConfirmPay = Utils.castView(view, R.id.btnConfirmPay, "field 'btnConfirmPay'", TextView.class);
        confirmPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25319, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onButtonClick(p0);
            }
        });
        target.commonPay = Utils.findRequiredViewAsType(source, R.id.commonPay, "field 'commonPay'", CommonPayView.class);
        target.tvLastPrice = Utils.findRequiredViewAsType(source, R.id.tvLastPrice, "field 'tvLastPrice'", TextView.class);
        target.tvLastPriceCoupon = Utils.findRequiredViewAsType(source, R.id.tvLastPriceCoupon, "field 'tvLastPriceCoupon'", TextView.class);
        // placeBottom and placeBottom2 are bound as plain View without a type, so no cast check
        // can fail for them.
        target.placeBottom = Utils.findRequiredView(source, R.id.placeBottom, "field 'placeBottom'");
        target.placeBottom2 = Utils.findRequiredView(source, R.id.placeBottom2, "field 'placeBottom2'");
        target.payScrollView = Utils.findRequiredViewAsType(source, R.id.payScrollView, "field 'payScrollView'", NestedScrollView.class);
        // The back icon uses the same shared handler as the pay buttons, not a separate back
        // method.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onButtonClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25320, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRouteTip, "field 'ivRouteTip' and method 'onButtonClick'");
        target.ivRouteTip = Utils.castView(view, R.id.ivRouteTip, "field 'ivRouteTip'", ImageView.class);
        this.routeTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25321, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onButtonClick(p0);
            }
        });
        target.priceGroup = Utils.findRequiredViewAsType(source, R.id.price_group, "field 'priceGroup'", Group.class);
        // The resource ID return_money differs from the field name returnMoney; the message text
        // matches the field name.
        view = Utils.findRequiredView(source, R.id.return_money, "field 'returnMoney' and method 'onButtonClick'");
        target.returnMoney = Utils.castView(view, R.id.return_money, "field 'returnMoney'", TextView.class);
        this.returnMoneyView  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25322, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onButtonClick(p0);
            }
        });
        target.minusTips = Utils.findRequiredViewAsType(source, R.id.minus_tips, "field 'minusTips'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPrepayFee = Utils.findRequiredViewAsType(source, R.id.tvPrepayFee, "field 'tvPrepayFee'", TextView.class);
        target.tvPriceTips = Utils.findRequiredViewAsType(source, R.id.tvPriceTips, "field 'tvPriceTips'", TextView.class);
        target.returnImg = Utils.findRequiredViewAsType(source, R.id.return_img, "field 'returnImg'", ImageView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        // Only a listener is bound here: viewPrice has no field on the activity, and the message
        // names the method only.
        view = Utils.findRequiredView(source, R.id.viewPrice, "method 'onButtonClick'");
        this.priceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 25323, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onButtonClick(p0);
            }
        });
    }

    /**
     * Views that got listeners in the constructor, kept so unbind can detach them. They are public
     * and declared after the constructor, but they are assigned before unbind can use them.
     */
    public View waitClickView;
    public View quickPayClickView;
    public View confirmPayView;
    public View backView;
    public View routeTipView;
    public View returnMoneyView;
    public View priceClickView;

    /**
     * Subclasses that override this must call it, because detaching the listeners happens only
     * here.
     */
    @CallSuper
    @Override
    public void unbind() {
        // When a registered patch handles unbind, this returns early and the fields and listeners
        // below stay as they are.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PrepayFeeActivity target = this.target;
        // target being null means unbind already ran, so a repeat call throws rather than touching
        // fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the binding's reference first marks it as used before any field is cleared.
            this.target = null;

            // Every activity field bound in the constructor is nulled here, including those whose
            // views also had listeners.
            target.tvPrice = null;
            target.tvWait = null;
            target.bubbleGuide = null;
            target.tvOpenQuickPay = null;
            target.groupQuickBus = null;
            target.tvWalletUsed = null;
            target.btnConfirmPay = null;
            target.commonPay = null;
            target.tvLastPrice = null;
            target.tvLastPriceCoupon = null;
            target.placeBottom = null;
            target.placeBottom2 = null;
            target.payScrollView = null;
            target.ivBack = null;
            target.ivRouteTip = null;
            target.priceGroup = null;
            target.returnMoney = null;
            target.minusTips = null;
            target.tvTitle = null;
            target.tvPrepayFee = null;
            target.tvPriceTips = null;
            target.returnImg = null;
            target.tvSubTitle = null;
            // Listeners are removed after the fields are cleared. This relies on the constructor
            // having finished, since each of the seven stored views is dereferenced.
            waitClickView.setOnClickListener(null);
            waitClickView = null;
            quickPayClickView.setOnClickListener(null);
            quickPayClickView = null;
            confirmPayView.setOnClickListener(null);
            confirmPayView = null;
            backView.setOnClickListener(null);
            backView = null;
            routeTipView.setOnClickListener(null);
            routeTipView = null;
            returnMoneyView.setOnClickListener(null);
            returnMoneyView = null;
            priceClickView.setOnClickListener(null);
            // Once every stored view is null, the binding holds no views and no listeners that
            // capture the activity.
            priceClickView = null;

        }
    }
}
