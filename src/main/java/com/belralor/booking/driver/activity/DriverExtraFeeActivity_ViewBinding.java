/*
 * Connects DriverExtraFeeActivity's view fields to its layout and sends taps on five views to the
 * activity's single onClick(View). The constructor looks up each required view and stores it on
 * the activity. For each clickable view it also keeps a reference of its own and sets a debounced
 * listener that calls CydeZaHelper.trackClick and then target.onClick. unbind undoes this once: it
 * nulls the activity fields, removes the five listeners and drops the references, and it throws if
 * called again. Both construction and unbind are marked for the UI thread.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverExtraFeeActivity_ViewBinding implements Unbinder {
  /**
   * Hot-patch hook passed to each PatchProxy.proxy call below; when that call reports isSupported,
   * the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public DriverExtraFeeActivity target;

  /**
   * Same object as target.tv_unit_extra_fee, kept here so unbind can still reach it to detach the
   * listener after the activity field has been nulled.
   */
  public View unitExtraFeeView;

  public View editExtraFeeView;

  public View submitView;

  /**
   * backView and clickAreaEditView have no matching activity field; they are held only so unbind
   * can remove their listeners.
   */
  public View backView;

  public View clickAreaEditView;

  @UiThread
  public DriverExtraFeeActivity_ViewBinding(DriverExtraFeeActivity target) {
    // Searches the window's decor view, so setContentView must already have run or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverExtraFeeActivity_ViewBinding(final DriverExtraFeeActivity target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    // The message names both the field and the method, so the IllegalStateException for a missing
    // id says what depended on it.
    view = Utils.findRequiredView(source, R.id.tv_unit_extra_fee, "field 'tv_unit_extra_fee' and method 'onClick'");
    target.tv_unit_extra_fee = Utils.castView(view, R.id.tv_unit_extra_fee, "field 'tv_unit_extra_fee'", TextView.class);
    unitExtraFeeView = view;
    // Butter Knife's DebouncingOnClickListener drops taps that arrive before its posted re-enable
    // runs, so a quick double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        // If an installed patch handles this click, neither tracking nor onClick runs here.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5417, new Class[]{View.class}, void.class).isSupported) return;

        // Tracking runs first, so the click is recorded even if the activity's onClick throws.
        CydeZaHelper.trackClick(p0);

        // All five listeners call the same onClick, so the activity can only tell the sources
        // apart through p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_extra_fee, "field 'edit_extra_fee' and method 'onClick'");
    target.edit_extra_fee = Utils.castView(view, R.id.edit_extra_fee, "field 'edit_extra_fee'", EditText.class);
    editExtraFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5418, new Class[]{View.class}, void.class).isSupported) return;

        CydeZaHelper.trackClick(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", LoadingButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5419, new Class[]{View.class}, void.class).isSupported) return;

        CydeZaHelper.trackClick(p0);

        target.onClick(p0);
      }
    });
    // ivBack and click_area_edit use the untyped lookup: any View class is accepted and nothing is
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5420, new Class[]{View.class}, void.class).isSupported) return;

        CydeZaHelper.trackClick(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_area_edit, "method 'onClick'");
    clickAreaEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5421, new Class[]{View.class}, void.class).isSupported) return;

        CydeZaHelper.trackClick(p0);

        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5416, new Class[0], void.class).isSupported) return;

    DriverExtraFeeActivity target = this.target;
    // target is nulled before any other work, so a second call fails here instead of calling
    // setOnClickListener on references already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.tv_unit_extra_fee = null;
    target.edit_extra_fee = null;
    target.btn_submit = null;

    // Removing each listener releases the anonymous class that captured target, so these views no
    // longer keep the activity reachable.
    unitExtraFeeView.setOnClickListener(null);
    unitExtraFeeView = null;
    editExtraFeeView.setOnClickListener(null);
    editExtraFeeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    clickAreaEditView.setOnClickListener(null);
    clickAreaEditView = null;
  }
}
