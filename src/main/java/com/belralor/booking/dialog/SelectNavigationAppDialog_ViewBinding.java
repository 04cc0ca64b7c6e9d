/*
 * Binds SelectNavigationAppDialog's message, app-list container and title from the inflated view.
 * Taps on the close icon go through a debounced listener to the dialog's onViewClicked. Only the
 * close icon view is kept here, so that unbind can remove its listener after nulling the dialog's
 * three fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class SelectNavigationAppDialog_ViewBinding implements Unbinder {
  public SelectNavigationAppDialog target;

  public View viewIvClose;

  @UiThread
  public SelectNavigationAppDialog_ViewBinding(final SelectNavigationAppDialog target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.llAppList = Utils.findRequiredViewAsType(source, R.id.llAppList, "field 'llAppList'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The close icon gets no field in the dialog; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNavigationAppDialog target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.llAppList = null;
    target.tvTitle = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
