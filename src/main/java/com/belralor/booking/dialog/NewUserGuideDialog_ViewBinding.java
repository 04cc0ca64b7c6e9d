/*
 * ButterKnife binder for NewUserGuideDialog that stores the background image on the dialog and
 * sends clicks on the confirm and close views to onViewClicked. The two clickable views have no
 * fields on the dialog, so the binder keeps its own references to them.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class NewUserGuideDialog_ViewBinding implements Unbinder {
  public NewUserGuideDialog target;

  public View confirmButtonView;

  public View closeButtonView;

  @UiThread
  public NewUserGuideDialog_ViewBinding(final NewUserGuideDialog target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", CustomRoundImageView.class);
    View view;
    // Only a listener is needed, hence findRequiredView with no cast; a missing id still throws.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view goes to CydeZaHelp.trackClick, but onViewClicked takes no argument, so both
        // views act the same.
        CydeZaHelp.trackClick(p0);
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCustomClose, "method 'onViewClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;

    // Detaching the listeners releases the dialog they captured; a later unbind throws at the null
    // check before it reaches these lines.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
