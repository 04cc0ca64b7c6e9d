/*
 * Connects a PlaceFineFeelOrderPriceCard to its inflated views. It finds the fineFeelCard,
 * multi2Card and alone2Card OrderPriceCards and the cons_view_group ConstraintLayout under the
 * source view, writes them into the target's fields, and routes a click on any of the three cards
 * to target.onViewClick. The card views are also kept in this object's own fields, so unbind can
 * detach their listeners after it clears the target's fields. unbind works once; a second call
 * throws IllegalStateException.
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

public class PlaceFineFeelOrderPriceCard_ViewBinding implements Unbinder {
    public PlaceFineFeelOrderPriceCard target;
    public View fineFeelCardView;
    public View multi2CardView;
    public View alone2CardView;

    @UiThread
    public PlaceFineFeelOrderPriceCard_ViewBinding(PlaceFineFeelOrderPriceCard target) {
        // Passing the target as the source means the ids are searched within the card's own view
        // tree.
        this(target, target);
    }

    @UiThread
    public PlaceFineFeelOrderPriceCard_ViewBinding(final PlaceFineFeelOrderPriceCard target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain all three cards and the layout group.
        view = Utils.findRequiredView(source, R.id.fineFeelCard, "field 'fineFeelCard' and method 'onViewClick'");
        target.fineFeelCard = Utils.castView(view, R.id.fineFeelCard, "field 'fineFeelCard'", OrderPriceCard.class);
        fineFeelCardView = view;
        // The debouncing listener drops clicks that arrive before the previous click's posted
        // re-enable has run, so a quick double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view goes to CydeZaHelp.a first and only then to the target's
                // handler.
                CydeZaHelp.a(p0);
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.multi2Card, "field 'multi2Card' and method 'onViewClick'");
        target.multi2Card = Utils.castView(view, R.id.multi2Card, "field 'multi2Card'", OrderPriceCard.class);
        multi2CardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alone2Card, "field 'alone2Card' and method 'onViewClick'");
        target.alone2Card = Utils.castView(view, R.id.alone2Card, "field 'alone2Card'", OrderPriceCard.class);
        alone2CardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClick(p0);
            }
        });
        // The layout group gets no listener, so unbind only has to null the field.
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cons_view_group, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceFineFeelOrderPriceCard target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else is what makes a repeated unbind throw.
        this.target = null;

        target.fineFeelCard = null;
        target.multi2Card = null;
        target.alone2Card = null;
        target.constraintLayout = null;

        // Removing the listeners stops later clicks from calling into the released target.
        fineFeelCardView.setOnClickListener(null);
        fineFeelCardView = null;
        multi2CardView.setOnClickListener(null);
        multi2CardView = null;
        alone2CardView.setOnClickListener(null);
        alone2CardView = null;
    }
}
