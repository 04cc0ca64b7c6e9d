/*
 * A ButterKnife binding for DriverTitleETAView that looks up the view's widgets by id, stores them
 * in its public fields, and routes taps on ivEtaMore to onViewClick after a tracking call.
 * ButterKnife.bind in the view's initView creates it, and unbind reverses each assignment. Every
 * method first asks PatchProxy whether a patch handles the call.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverTitleETAView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DriverTitleETAView target;

    /**
     * Holds the ivEtaMore view so that unbind can detach the click listener after the target's
     * field has been set to null.
     */
    public View etaMoreView;

    @UiThread
    public DriverTitleETAView_ViewBinding(DriverTitleETAView target) {
        // Uses the target itself as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public DriverTitleETAView_ViewBinding(final DriverTitleETAView target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a wrong view type fails here, and the message
        // names the field.
        target.tvGotoTips = Utils.findRequiredViewAsType(source, R.id.tvGotoTips, "field 'tvGotoTips'", TextView.class);
        target.tvDriverSubTitle = Utils.findRequiredViewAsType(source, R.id.tvDriverSubTitle, "field 'tvDriverSubTitle'", TextView.class);
        target.tvEtaDistance = Utils.findRequiredViewAsType(source, R.id.tvNavEtaDistance, "field 'tvEtaDistance'", TextView.class);
        target.tvEtaMinus = Utils.findRequiredViewAsType(source, R.id.tvNavEtaMinus, "field 'tvEtaMinus'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvNavEndTime, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivEtaMore, "field 'ivEtaMore' and method 'onViewClick'");
        target.ivEtaMore = Utils.castView(view, R.id.ivEtaMore, "field 'ivEtaMore'", ImageView.class);
        etaMoreView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before its reset on the main
        // thread, so a rapid double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 9806, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The tracking call runs before the view's own handler, so it records the tap even
                // when the Context is not a DriverRideView.
                CydeZaHelper.trackClick(clickedView);
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverTitleETAView target = this.target;
        // Clearing target first makes a second unbind throw instead of acting on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGotoTips = null;
        target.tvDriverSubTitle = null;
        target.tvEtaDistance = null;
        target.tvEtaMinus = null;
        target.tvEndTime = null;
        target.ivEtaMore = null;

        // Removes the listener so the view no longer calls back into the cleared target.
        etaMoreView.setOnClickListener(null);
        etaMoreView = null;
    }
}
