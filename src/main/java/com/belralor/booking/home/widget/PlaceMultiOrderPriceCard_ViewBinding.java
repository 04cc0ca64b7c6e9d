/*
 * Connects a PlaceMultiOrderPriceCard to its inflated views. The multi1Card and alone1Card
 * OrderPriceCards and the cons_view_group ConstraintLayout are found under the source view and
 * written into the target's fields. A click on either card is routed to target.onViewClick, which
 * chooses type 2 or 3 by view id. The two card views are also held here so unbind can remove their
 * listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.belralor.booking.home.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PlaceMultiOrderPriceCard_ViewBinding implements Unbinder {
    public PlaceMultiOrderPriceCard target;
    public View multi1CardView;
    public View alone1CardView;

    @UiThread
    public PlaceMultiOrderPriceCard_ViewBinding(PlaceMultiOrderPriceCard target) {
        // With the target as its own source, the lookups search the card's own inflated children.
        this(target, target);
    }

    @UiThread
    public PlaceMultiOrderPriceCard_ViewBinding(final PlaceMultiOrderPriceCard target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.multi1Card, "field 'multi1Card' and method 'onViewClick'");
        target.multi1Card = Utils.castView(view, R.id.multi1Card, "field 'multi1Card'", OrderPriceCard.class);
        multi1CardView = view;
        // Debounced, so a click arriving before the previous click's re-enable has run is dropped
        // and a double tap does not select twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alone1Card, "field 'alone1Card' and method 'onViewClick'");
        target.alone1Card = Utils.castView(view, R.id.alone1Card, "field 'alone1Card'", OrderPriceCard.class);
        alone1CardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClick(p0);
            }
        });
        // Bound without a listener; it later anchors the weight animation in showPriceGuide.
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cons_view_group, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceMultiOrderPriceCard target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind hits the check above.
        this.target = null;

        target.multi1Card = null;
        target.alone1Card = null;
        target.constraintLayout = null;

        // Detaching the listeners stops later clicks from reaching the released target.
        multi1CardView.setOnClickListener(null);
        multi1CardView = null;
        alone1CardView.setOnClickListener(null);
        alone1CardView = null;
    }
}
