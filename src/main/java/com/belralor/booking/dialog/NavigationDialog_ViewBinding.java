/*
 * ButterKnife binder for NavigationDialog: it stores both image views on the dialog and routes
 * their clicks to onViewClicked. It keeps its own references to the two views so that unbind can
 * detach their listeners.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class NavigationDialog_ViewBinding implements Unbinder {
  public NavigationDialog target;

  public View startButtonView;

  public View endButtonView;

  @UiThread
  public NavigationDialog_ViewBinding(final NavigationDialog target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and appears in the error thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.btStart, "field 'btStart' and method 'onViewClicked'");
    target.btStart = Utils.castView(view, R.id.btStart, "field 'btStart'", ImageView.class);
    startButtonView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks. Each accepted click goes to
    // CydeZaHelp.trackClick and then to the dialog with the same view, whose id picks the option.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btEnd, "field 'btEnd' and method 'onViewClicked'");
    target.btEnd = Utils.castView(view, R.id.btEnd, "field 'btEnd'", ImageView.class);
    endButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btStart = null;
    target.btEnd = null;

    // Removing the listeners drops their reference to the dialog, which they captured as the final
    // target.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    endButtonView.setOnClickListener(null);
    endButtonView = null;
  }
}
