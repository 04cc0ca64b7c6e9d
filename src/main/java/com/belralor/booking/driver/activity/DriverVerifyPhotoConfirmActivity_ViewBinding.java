/*
 * Connects the activity's annotated fields and click handler to the inflated views. The
 * constructor looks up root, iv_photo and btn_redo, and gives each of the five clickable views a
 * debouncing listener that records the click and passes it on to onClick. unbind undoes this and
 * clears the references.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class DriverVerifyPhotoConfirmActivity_ViewBinding implements Unbinder {
  public DriverVerifyPhotoConfirmActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  public View view2131362179;

  public View view2131363795;

  public View view2131362155;

  public View view2131362175;

  public View view2131362150;

  @UiThread
  public DriverVerifyPhotoConfirmActivity_ViewBinding(DriverVerifyPhotoConfirmActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVerifyPhotoConfirmActivity_ViewBinding(final DriverVerifyPhotoConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if a view is missing or has the wrong type, and the message
    // names the field or method.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", CustomRoundImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_redo, "field 'btn_redo' and method 'onClick'");
    target.btn_redo = Utils.castView(view, R.id.btn_redo, "field 'btn_redo'", TextView.class);
    view2131362179 = view;
    // The debouncing listener lets only one click through until the current one is handled, so a
    // double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131363795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view2131362155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotation, "method 'onClick'");
    view2131362175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_crop, "method 'onClick'");
    view2131362150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVerifyPhotoConfirmActivity target = this.target;
    // Calling unbind twice throws; the first call clears the target's fields and every listener so
    // the views stop pointing at the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.iv_photo = null;
    target.btn_redo = null;

    view2131362179.setOnClickListener(null);
    view2131362179 = null;
    view2131363795.setOnClickListener(null);
    view2131363795 = null;
    view2131362155.setOnClickListener(null);
    view2131362155 = null;
    view2131362175.setOnClickListener(null);
    view2131362175 = null;
    view2131362150.setOnClickListener(null);
    view2131362150 = null;
  }
}
