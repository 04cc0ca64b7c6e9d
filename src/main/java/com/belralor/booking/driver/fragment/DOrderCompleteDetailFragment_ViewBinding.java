/*
 * Binds the fragment's annotated view fields and click handlers to a given view tree and can undo
 * that binding. The constructor looks up each view by id, requiring it to exist, and attaches
 * debounced click listeners to ivOverView and flBack that forward to onViewClicked. unbind clears
 * the fields and removes the listeners, and may be called only once.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.belralor.booking.widget.SpringScrollView;

public class DOrderCompleteDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. After that it is null, which marks the bindings as cleared.
   */
  private DOrderCompleteDetailFragment target;

  /**
   * Kept so unbind can remove the listener again.
   */
  private View ivOverViewView;

  private View flBackView;

  @UiThread
  public DOrderCompleteDetailFragment_ViewBinding(final DOrderCompleteDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view makes this call throw, using the description text in the message.
    view = Utils.findRequiredView(source, R.id.ivOverView, "field 'ivOverView' and method 'onViewClicked'");
    target.ivOverView = Utils.castView(view, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
    ivOverViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.springScrollView = Utils.findRequiredViewAsType(source, R.id.springScrollView, "field 'springScrollView'", SpringScrollView.class);
    target.llCardTop = Utils.findRequiredViewAsType(source, R.id.llCardTop, "field 'llCardTop'", ViewGroup.class);
    target.secureFlagView = Utils.findRequiredViewAsType(source, R.id.secureFlagView, "field 'secureFlagView'", SecureFlagViewPro.class);
    target.ivSuspensionAd = Utils.findRequiredViewAsType(source, R.id.ivSuspensionAd, "field 'ivSuspensionAd'", ImageView.class);
    target.ivOverNavLeft = Utils.findRequiredViewAsType(source, R.id.ivOverNavLeft, "field 'ivOverNavLeft'", ImageView.class);
    target.ivOverNavRight = Utils.findRequiredViewAsType(source, R.id.ivOverNavRight, "field 'ivOverNavRight'", ImageView.class);
    target.ivOverViewWrapper = Utils.findRequiredViewAsType(source, R.id.ivOverViewWrapper, "field 'ivOverViewWrapper'", FrameLayout.class);
    // flBack has no field in the fragment, only a click handler, so the view is kept here solely
    // for unbind.
    view = Utils.findRequiredView(source, R.id.flBack, "method 'onViewClicked'");
    flBackView = view;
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
    DOrderCompleteDetailFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOverView = null;
    target.springScrollView = null;
    target.llCardTop = null;
    target.secureFlagView = null;
    target.ivSuspensionAd = null;
    target.ivOverNavLeft = null;
    target.ivOverNavRight = null;
    target.ivOverViewWrapper = null;

    // Removing the listeners drops their reference to the fragment held through the views.
    ivOverViewView.setOnClickListener(null);
    ivOverViewView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
