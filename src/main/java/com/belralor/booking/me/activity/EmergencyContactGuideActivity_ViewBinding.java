/*
 * Binds the emergency contact guide screen's views from a source view into
 * EmergencyContactGuideActivity's fields and wires its three clickable views. The set button goes
 * to onSetClick, and both the cancel text and the close icon go to onCancelClick.
 * ButterKnife.bind(activity), as called in initView, builds this binder with the window's decor
 * view as source. The binder keeps the three clickable views in its own fields so unbind can
 * remove their listeners after clearing the activity's references. unbind works once and throws on
 * a second call.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class EmergencyContactGuideActivity_ViewBinding implements Unbinder {
  public EmergencyContactGuideActivity activity;

  public View setView;

  public View cancelView;

  public View closeView;

  @UiThread
  public EmergencyContactGuideActivity_ViewBinding(EmergencyContactGuideActivity target) {
    // The decor view is the search root, so the activity's layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyContactGuideActivity_ViewBinding(final EmergencyContactGuideActivity target,
      View source) {
    this.activity = target;

    View view;
    // ll gets no click handler; the activity uses it only to apply the status bar style.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_emergency_guide_set, "field 'tv_emergency_guide_set' and method 'onSetClick'");
    target.tv_emergency_guide_set = Utils.castView(view, R.id.tv_emergency_guide_set, "field 'tv_emergency_guide_set'", TextView.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onSetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_emergency_guide_cancel, "field 'tv_emergency_guide_cancel' and method 'onCancelClick'");
    target.tv_emergency_guide_cancel = Utils.castView(view, R.id.tv_emergency_guide_cancel, "field 'tv_emergency_guide_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onCancelClick();
      }
    });
    target.tv_emergency_guide_desc = Utils.findRequiredViewAsType(source, R.id.tv_emergency_guide_desc, "field 'tv_emergency_guide_desc'", TextView.class);
    target.tv_emergency_guide_title = Utils.findRequiredViewAsType(source, R.id.tv_emergency_guide_title, "field 'tv_emergency_guide_title'", TextView.class);
    // The close icon lands in the field ivBack although its id names it close; the description
    // uses the field name, so a missing view is reported as ivBack.
    view = Utils.findRequiredView(source, R.id.iv_emergency_guide_close, "field 'ivBack' and method 'onCancelClick'");
    target.ivBack = Utils.castView(view, R.id.iv_emergency_guide_close, "field 'ivBack'", ImageView.class);
    closeView = view;
    // Uses the same handler as cancel, so both end by finishing the activity; debouncing is shared
    // with the set button, so a fast tap on set then close runs only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactGuideActivity target = this.activity;
    // Clearing activity first makes a repeated unbind throw instead of resetting already-null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ll = null;
    target.tv_emergency_guide_set = null;
    target.tv_emergency_guide_cancel = null;
    target.tv_emergency_guide_desc = null;
    target.tv_emergency_guide_title = null;
    target.ivBack = null;

    // Listeners are detached through the binder's fields because the activity fields were nulled
    // just above; this drops the anonymous listeners that hold target.
    setView.setOnClickListener(null);
    setView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
