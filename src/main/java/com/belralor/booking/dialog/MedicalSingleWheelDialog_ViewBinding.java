/*
 * Looks up the title and wheel views by id into MedicalSingleWheelDialog's fields and wires a
 * debouncing click listener on the confirm view to onViewClicked. unbind clears both fields and
 * the listener, and throws if it is called a second time.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class MedicalSingleWheelDialog_ViewBinding implements Unbinder {
  private MedicalSingleWheelDialog target;

  private View confirmView;

  @UiThread
  public MedicalSingleWheelDialog_ViewBinding(final MedicalSingleWheelDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.wheelPicker = Utils.findRequiredViewAsType(source, R.id.wheelPicker, "field 'wheelPicker'", DidaWheelView.class);
    // The confirm view is not a dialog field; it is held only here so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onViewClicked'");
    confirmView = view;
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
    MedicalSingleWheelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelPicker = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
