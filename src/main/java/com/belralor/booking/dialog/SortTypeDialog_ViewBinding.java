/*
 * Connects SortTypeDialog's twelve view fields to the inflated layout and sends taps on the four
 * row layouts to the dialog's onClick. Each row layout is looked up once, cast to RelativeLayout,
 * stored both in the dialog and in a field here, and given its own debounced listener; that row's
 * label and icon are then looked up by type. unbind can run once: it clears the dialog's fields,
 * detaches the four listeners and drops the kept views, and any later call throws.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class SortTypeDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  public SortTypeDialog target;

  /**
   * This row view and the three that follow are kept only so that unbind can remove their
   * listeners.
   */
  public View defaultLayoutView;

  public View distanceLayoutView;

  public View timeLayoutView;

  public View priceLayoutView;

  @UiThread
  public SortTypeDialog_ViewBinding(final SortTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a layout missing any row
    // fails at bind time instead of on first use. The message names both the field and the click
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.sort_default_layout, "field 'sort_default_layout' and method 'onClick'");
    target.sort_default_layout = Utils.castView(view, R.id.sort_default_layout, "field 'sort_default_layout'", RelativeLayout.class);
    defaultLayoutView = view;
    // Debounced so that a fast double tap reaches onClick once. The four listeners differ only in
    // the number they pass to the patch proxy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 4276,
            new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        // Each tap is tracked here and then passed on; the dialog's onClick works out which row
        // was tapped from the view id.
        CydeZaHelper.trackClick(clicked);
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if the view is not a
    // TextView.
    target.sort_default_tv = Utils.findRequiredViewAsType(source, R.id.sort_default_tv, "field 'sort_default_tv'", TextView.class);
    target.sort_default_iv = Utils.findRequiredViewAsType(source, R.id.sort_default_iv, "field 'sort_default_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sort_distance_layout, "field 'sort_distance_layout' and method 'onClick'");
    target.sort_distance_layout = Utils.castView(view, R.id.sort_distance_layout, "field 'sort_distance_layout'", RelativeLayout.class);
    distanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 4277,
            new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(clicked);
        target.onClick(clicked);
      }
    });
    target.sort_distance_tv = Utils.findRequiredViewAsType(source, R.id.sort_distance_tv, "field 'sort_distance_tv'", TextView.class);
    target.sort_distance_iv = Utils.findRequiredViewAsType(source, R.id.sort_distance_iv, "field 'sort_distance_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sort_time_layout, "field 'sort_time_layout' and method 'onClick'");
    target.sort_time_layout = Utils.castView(view, R.id.sort_time_layout, "field 'sort_time_layout'", RelativeLayout.class);
    timeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 4278,
            new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(clicked);
        target.onClick(clicked);
      }
    });
    target.sort_time_tv = Utils.findRequiredViewAsType(source, R.id.sort_time_tv, "field 'sort_time_tv'", TextView.class);
    target.sort_time_iv = Utils.findRequiredViewAsType(source, R.id.sort_time_iv, "field 'sort_time_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sort_price_layout, "field 'sort_price_layout' and method 'onClick'");
    target.sort_price_layout = Utils.castView(view, R.id.sort_price_layout, "field 'sort_price_layout'", RelativeLayout.class);
    priceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 4279,
            new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        CydeZaHelper.trackClick(clicked);
        target.onClick(clicked);
      }
    });
    target.sort_price_tv = Utils.findRequiredViewAsType(source, R.id.sort_price_tv, "field 'sort_price_tv'", TextView.class);
    target.sort_price_iv = Utils.findRequiredViewAsType(source, R.id.sort_price_iv, "field 'sort_price_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4275, new Class[0], void.class).isSupported) {
      return;
    }
    SortTypeDialog target = this.target;
    // A second unbind sees the null target and throws instead of touching row views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields releases the old views when the dialog outlives its view; any
    // code that touches them afterwards gets a NullPointerException.
    target.sort_default_layout = null;
    target.sort_default_tv = null;
    target.sort_default_iv = null;
    target.sort_distance_layout = null;
    target.sort_distance_tv = null;
    target.sort_distance_iv = null;
    target.sort_time_layout = null;
    target.sort_time_tv = null;
    target.sort_time_iv = null;
    target.sort_price_layout = null;
    target.sort_price_tv = null;
    target.sort_price_iv = null;

    // Each anonymous listener captured the dialog, so it is removed from its view before the
    // reference is dropped, or the view would keep the dialog reachable.
    defaultLayoutView.setOnClickListener(null);
    defaultLayoutView = null;
    distanceLayoutView.setOnClickListener(null);
    distanceLayoutView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
    priceLayoutView.setOnClickListener(null);
    priceLayoutView = null;
  }
}
