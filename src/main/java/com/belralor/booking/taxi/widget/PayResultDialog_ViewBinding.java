/*
 * Connects PayResultDialog's view fields and click handlers to a view tree, and undoes that in
 * unbind. The constructor looks up each view by id, casts it to the field's type and stores it in
 * the dialog. It also keeps the four clickable views here so unbind can detach their listeners.
 * Each click goes through a debouncing listener that checks PatchProxy, passes the view to
 * CydeZaHelper.trackClick and then calls the matching dialog method. unbind works once per
 * instance; a second call throws.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * Holds the dialog and its four clickable views only between construction and unbind.
 */
public class PayResultDialog_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public PayResultDialog target;
    public View viewClose;
    public View viewSelectOther;
    public View viewRefresh;
    public View viewPayAgain;

    /**
     * Must run on the UI thread; if an id is missing from source, Utils.findRequiredView fails
     * during construction, and its description string names the affected field and method.
     */
    @UiThread
    public PayResultDialog_ViewBinding(final PayResultDialog target, View source) {
        this.target = target;

        // findRequiredView followed by castView is used where the view also gets a listener, so
        // the plain View can be kept for unbind; title and description need only
        // findRequiredViewAsType.
        View view = Utils.findRequiredView(source, R.id.iv_pay_result_close, "field 'iv_pay_result_close' and method 'onBackClick'");
        target.iv_pay_result_close = Utils.castView(view, R.id.iv_pay_result_close, "field 'iv_pay_result_close'", ImageView.class);
        viewClose = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap normally
        // reaches onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // Tracking and the dialog call run only when PatchProxy does not handle the click,
                // and tracking comes first, so the click is recorded even when the dialog method
                // returns early.
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 32523, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onBackClick();
                }
            }
        });

        target.tv_pay_result_title = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_title, "field 'tv_pay_result_title'", TextView.class);
        target.tv_pay_result_desc = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_desc, "field 'tv_pay_result_desc'", TextView.class);

        View view2 = Utils.findRequiredView(source, R.id.tv_pay_result_select_other, "field 'tv_pay_result_select_other' and method 'onSelectOtherClick'");
        target.tv_pay_result_select_other = Utils.castView(view2, R.id.tv_pay_result_select_other, "field 'tv_pay_result_select_other'", TextView.class);
        viewSelectOther = view2;
        // Same listener pattern as the close icon, routed to onSelectOtherClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 32524, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onSelectOtherClick();
                }
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.tv_pay_result_refresh, "field 'tv_pay_result_refresh' and method 'onRefreshResultClick'");
        target.tv_pay_result_refresh = Utils.castView(view3, R.id.tv_pay_result_refresh, "field 'tv_pay_result_refresh'", TextView.class);
        viewRefresh = view3;
        // Routes to onRefreshResultClick, which the dialog ignores when rideEntity is null.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 32525, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onRefreshResultClick();
                }
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.tv_pay_result_pay_again, "field 'tv_pay_result_pay_again' and method 'onPayAgainClick'");
        target.tv_pay_result_pay_again = Utils.castView(view4, R.id.tv_pay_result_pay_again, "field 'tv_pay_result_pay_again'", TextView.class);
        viewPayAgain = view4;
        // Routes to onPayAgainClick, whose request fires only after its 5000 ms delay.
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 32526, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onPayAgainClick();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32522, new Class[0], Void.TYPE).isSupported) {
            PayResultDialog target = this.target;
            // Clearing target before the fields makes a second unbind throw instead of running the
            // cleanup twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;
            target.iv_pay_result_close = null;
            target.tv_pay_result_title = null;
            target.tv_pay_result_desc = null;
            target.tv_pay_result_select_other = null;
            target.tv_pay_result_refresh = null;
            target.tv_pay_result_pay_again = null;

            // Listeners are removed before the references are dropped, so the views stop holding
            // listeners that call back into the dialog.
            this.viewClose.setOnClickListener(null);
            this.viewClose = null;
            this.viewSelectOther.setOnClickListener(null);
            this.viewSelectOther = null;
            this.viewRefresh.setOnClickListener(null);
            this.viewRefresh = null;
            this.viewPayAgain.setOnClickListener(null);
            this.viewPayAgain = null;
        }
    }
}
