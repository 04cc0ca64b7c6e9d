/*
 * Binds FaceDetectionAgreeDialog's views. The constructor looks up the subtitle and the confirm
 * button and stores them in the dialog's fields. It attaches a debouncing click listener to both
 * confirm and cancel; each listener records the click with CydeZaHelp and then calls the dialog's
 * onClick. A lookup throws if its view id is missing from the layout. unbind clears the fields,
 * detaches both listeners and throws on a second call.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class FaceDetectionAgreeDialog_ViewBinding implements Unbinder {
  public FaceDetectionAgreeDialog target;

  public View confirmView;

  public View cancelView;

  @UiThread
  public FaceDetectionAgreeDialog_ViewBinding(final FaceDetectionAgreeDialog target, View source) {
    this.target = target;

    View view;
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    // The confirm view is both stored in a field and wired as a click target, so it is cast to
    // TextView here, while cancel stays a plain View.
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDetectionAgreeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subtitle = null;
    target.btn_confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
