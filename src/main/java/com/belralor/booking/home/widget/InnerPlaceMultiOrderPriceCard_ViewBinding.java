/*
 * Binds the price card's two child cards and their clicks: each view is found by id in the source
 * view, cast into the target's field, and given a debouncing click listener that records the click
 * with CydeZaHelp.trackViewClick before calling onViewClick. unbind clears the fields and
 * listeners and can run only once.
 */
package com.belralor.booking.home.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class InnerPlaceMultiOrderPriceCard_ViewBinding implements Unbinder {
  public InnerPlaceMultiOrderPriceCard target;

  public View multi1CardView;

  public View alone1CardView;

  @UiThread
  public InnerPlaceMultiOrderPriceCard_ViewBinding(InnerPlaceMultiOrderPriceCard target) {
    // Uses the card itself as the search root, so the ids are looked up in the layout inflated
    // into it.
    this(target, target);
  }

  @UiThread
  public InnerPlaceMultiOrderPriceCard_ViewBinding(final InnerPlaceMultiOrderPriceCard target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the message names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.multi1Card, "field 'multi1Card' and method 'onViewClick'");
    target.multi1Card = Utils.castView(view, R.id.multi1Card, "field 'multi1Card'", InnerOrderPriceCard.class);
    multi1CardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0); /*埋点*/

        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alone1Card, "field 'alone1Card' and method 'onViewClick'");
    target.alone1Card = Utils.castView(view, R.id.alone1Card, "field 'alone1Card'", InnerOrderPriceCard.class);
    alone1CardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0); /*埋点*/

        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerPlaceMultiOrderPriceCard target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multi1Card = null;
    target.alone1Card = null;

    multi1CardView.setOnClickListener(null);
    multi1CardView = null;
    alone1CardView.setOnClickListener(null);
    alone1CardView = null;
  }
}
