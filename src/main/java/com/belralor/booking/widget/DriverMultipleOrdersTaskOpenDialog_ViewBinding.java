/*
 * Wires a DriverMultipleOrdersTaskOpenDialog to its inflated views. The constructor looks up the
 * background image and the open-challenge text and puts a click listener on the text, and unbind
 * undoes that work. unbind may run only once for each binding.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverMultipleOrdersTaskOpenDialog_ViewBinding implements Unbinder {
  public DriverMultipleOrdersTaskOpenDialog target;

  /**
   * Kept so unbind can still remove the click listener after it has cleared the dialog's own
   * tvOpenChallenge field.
   */
  public View tvOpenChallengeView;

  @UiThread
  public DriverMultipleOrdersTaskOpenDialog_ViewBinding(final DriverMultipleOrdersTaskOpenDialog target,
      View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // findRequiredView throws if the layout lacks this id, so the layout and this binding must
    // change together.
    view = Utils.findRequiredView(source, R.id.tv_open_challenge, "field 'tvOpenChallenge' and method 'onViewClicked'");
    target.tvOpenChallenge = Utils.castView(view, R.id.tv_open_challenge, "field 'tvOpenChallenge'", TextView.class);
    tvOpenChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CydeZaHelp.a receives the clicked view before the dialog's handler runs.
        CydeZaHelp.a(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverMultipleOrdersTaskOpenDialog target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvOpenChallenge = null;

    tvOpenChallengeView.setOnClickListener(null);
    tvOpenChallengeView = null;
  }
}
