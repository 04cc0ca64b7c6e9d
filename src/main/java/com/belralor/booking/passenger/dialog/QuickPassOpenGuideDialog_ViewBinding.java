/*
 * Binds QuickPassOpenGuideDialog's three text views and two buttons from its inflated root, and
 * sends taps on both buttons to its onViewClicked(View). The button views are also kept in payView
 * and openView, so unbind() can detach their listeners after it clears the dialog's fields.
 * unbind() may run only once. Each click and unbind() first let a Robust hot patch replace them.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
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

public class QuickPassOpenGuideDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public QuickPassOpenGuideDialog target;

  /**
   * Same view as target.btPay; unbind() nulls that field before detaching, so this copy is needed.
   */
  public View payView;

  public View openView;

  @UiThread
  public QuickPassOpenGuideDialog_ViewBinding(final QuickPassOpenGuideDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, naming the field in the error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.tvMsg1, "field 'tvMsg1'", TextView.class);
    target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.tvMsg2, "field 'tvMsg2'", TextView.class);
    View view;
    // The description names both the field and the method, so an error for a missing view shows
    // what needed it.
    view = Utils.findRequiredView(source, R.id.btPay, "field 'btPay' and method 'onViewClicked'");
    target.btPay = Utils.castView(view, R.id.btPay, "field 'btPay'", TextView.class);
    payView = view;
    // Debounced: repeat taps are ignored until the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        // A supported patch handles the click in place of the code below.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26138, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.onClick(v);
        // Pay and open share onViewClicked, which picks the action from the view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btOpen, "field 'btOpen' and method 'onViewClicked'");
    target.btOpen = Utils.castView(view, R.id.btOpen, "field 'btOpen'", TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26139, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        CydeZaHelper.onClick(v);
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26137, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    QuickPassOpenGuideDialog target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg1 = null;
    target.tvMsg2 = null;
    target.btPay = null;
    target.btOpen = null;

    // Removing the listeners keeps taps after unbind from reaching the dialog.
    payView.setOnClickListener(null);
    payView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
