/*
 * Connects an InputLicensePlateActivity to its layout: it finds code, number, refuse, rootView,
 * sv_content and backButton, and wires three views to the activity's click method. The refuse,
 * iv_back_bottom and back views each get a debounced listener, which first passes the view to
 * CydeZaHelp.trackViewClick and then calls target.click. The view references are kept in fields so
 * that unbind can remove the listeners and clear everything, once only.
 */
package com.belralor.booking.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.widget.CornerTextView;

public class InputLicensePlateActivity_ViewBinding implements Unbinder {
  public InputLicensePlateActivity target;

  public View refuseView;
  public View backButtonView;
  public View backView;

  @UiThread
  public InputLicensePlateActivity_ViewBinding(InputLicensePlateActivity target) {
    // With no source view given, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputLicensePlateActivity_ViewBinding(final InputLicensePlateActivity target,
      View source) {
    this.target = target;

    View view;
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", InputCarNumView.class);
    // refuse serves both as a field and as a click source, so the view is found once, cast into
    // the field, and kept in refuseView for unbind.
    view = Utils.findRequiredView(source, R.id.refuse, "field 'refuse' and method 'click'");
    target.refuse = Utils.castView(view, R.id.refuse, "field 'refuse'", CornerTextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewClick(v);
        target.click(v);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_bottom, "field 'backButton' and method 'click'");
    target.backButton = Utils.castView(view, R.id.iv_back_bottom, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewClick(v);
        target.click(v);
      }
    });
    // back is bound only to the click method and has no field. Its view is held only in backView.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewClick(v);
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputLicensePlateActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.number = null;
    target.refuse = null;
    target.rootView = null;
    target.sv_content = null;
    target.backButton = null;

    // Listeners are removed from the kept views before those references are dropped, so clicks no
    // longer reach the activity.
    refuseView.setOnClickListener(null);
    refuseView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
