/*
 * ButterKnife binding for DetourWarningCardFragment: the constructor looks up the subtitle and
 * both buttons in the inflated view and sends each button's clicks to onViewClicked, and unbind
 * reverses that. Utils.findRequiredView throws if an id is missing from the layout, so the layout
 * must contain all three ids.
 */
package com.belralor.booking.security.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DetourWarningCardFragment_ViewBinding implements Unbinder {
  public DetourWarningCardFragment fragment;

  public View bt110View;

  public View btReSelectView;

  @UiThread
  public DetourWarningCardFragment_ViewBinding(final DetourWarningCardFragment target,
      View source) {
    this.fragment = target;

    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt110, "method 'onViewClicked'");
    bt110View = view;
    // DebouncingOnClickListener drops rapid repeat clicks; each accepted click is first passed to
    // CydeZaHelp.trackViewClick and then forwarded to the fragment with the clicked view, so
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btReSelect, "method 'onViewClicked'");
    btReSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);

        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetourWarningCardFragment target = this.fragment;
    // Because fragment is cleared first, a second unbind throws instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.tvSubTitle = null;

    bt110View.setOnClickListener(null);
    bt110View = null;
    btReSelectView.setOnClickListener(null);
    btReSelectView = null;
  }
}
