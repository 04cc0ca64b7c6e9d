/*
 * Connects SingleWheelDialog's title, wheel and confirm fields to the inflated layout, and routes
 * confirm taps to its onViewClicked. The constructor looks up each required view and throws if an
 * id is missing or has the wrong type. unbind reverses this exactly once: it clears the dialog's
 * fields and the button's listener, and a second call throws.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class SingleWheelDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Becomes null in unbind; a later unbind sees null and throws.
   */
  public SingleWheelDialog target;

  /**
   * Kept only so that unbind can remove the listener installed on the button.
   */
  public View confirmView;

  @UiThread
  public SingleWheelDialog_ViewBinding(final SingleWheelDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.wheelPicker = Utils.findRequiredViewAsType(source, R.id.wheelPicker, "field 'wheelPicker'", DidaWheelView.class);
    // One lookup serves both the field and the click listener, so the error message names both.
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", Button.class);
    confirmView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap confirms and dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 4266,
            new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        // The tap is tracked before the dialog handles it, and before the dialog may dismiss
        // itself.
        CydeZaHelper.trackClick(clicked);
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4265, new Class[0], void.class).isSupported) {
      return;
    }
    SingleWheelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelPicker = null;
    target.btConfirm = null;

    // Removing the listener stops the anonymous class, which captured target, from keeping the
    // dialog reachable through the button.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
