/*
 * Binds the views of a RecordSettingActivity layout to the activity's fields and sets up click
 * handling, following ButterKnife's Unbinder contract. The constructor looks up each required view
 * by id in a source view and stores it on the target. It also attaches debouncing click listeners
 * to the record switch icon and the record button, and both forward to the activity's
 * onViewClicked after a CydeZaHelp.trackClick call. unbind may run only once; it clears the
 * target's fields and removes those listeners.
 */
package com.belralor.booking.home.activity;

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
import com.belralor.booking.passenger.widget.MicDbView;

public class RecordSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  public RecordSettingActivity activity;

  /**
   * Kept apart from the typed field so unbind can still remove the listener after the activity's
   * field is cleared.
   */
  public View ivRecordSwitchView;

  public View btnRecordView;

  @UiThread
  public RecordSettingActivity_ViewBinding(RecordSettingActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordSettingActivity_ViewBinding(final RecordSettingActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent, so a
    // missing view fails binding at once.
    target.viewOpenBg = Utils.findRequiredView(source, R.id.viewOpenBg, "field 'viewOpenBg'");
    target.viewRecordBg = Utils.findRequiredView(source, R.id.viewRecordBg, "field 'viewRecordBg'");
    target.tvOpenRecord = Utils.findRequiredViewAsType(source, R.id.tvOpenRecord, "field 'tvOpenRecord'", TextView.class);
    target.tvOpenRecordTip = Utils.findRequiredViewAsType(source, R.id.tvOpenRecordTip, "field 'tvOpenRecordTip'", TextView.class);
    target.viewPlaceOther = Utils.findRequiredView(source, R.id.viewPlaceOther, "field 'viewPlaceOther'");
    view = Utils.findRequiredView(source, R.id.ivRecordSwitch, "field 'ivRecordSwitch' and method 'onViewClicked'");
    // castView throws if the view with this id is not an ImageView.
    target.ivRecordSwitch = Utils.castView(view, R.id.ivRecordSwitch, "field 'ivRecordSwitch'", ImageView.class);
    this.ivRecordSwitchView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable runs on the main thread,
    // so a double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.viewPlace = Utils.findRequiredView(source, R.id.viewPlace, "field 'viewPlace'");
    view = Utils.findRequiredView(source, R.id.btnRecord, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btnRecord, "field 'btnRecord'", TextView.class);
    this.btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        // Both listeners call the same handler and pass the clicked view, so the handler can tell
        // the two views apart.
        target.onViewClicked(p0);
      }
    });
    target.ivRecordState = Utils.findRequiredViewAsType(source, R.id.ivRecordState, "field 'ivRecordState'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.ivRecordPoint = Utils.findRequiredViewAsType(source, R.id.ivRecordPoint, "field 'ivRecordPoint'", ImageView.class);
    target.tvRecordContract = Utils.findRequiredViewAsType(source, R.id.tvRecordContract, "field 'tvRecordContract'", TextView.class);
    target.micDbView = Utils.findRequiredViewAsType(source, R.id.micDbView, "field 'micDbView'", MicDbView.class);
    target.micDbViewPause = Utils.findRequiredViewAsType(source, R.id.micDbViewPause, "field 'micDbViewPause'", ImageView.class);
    target.tvRecordContent1 = Utils.findRequiredViewAsType(source, R.id.tvRecordContent1, "field 'tvRecordContent1'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordSettingActivity target = this.activity;
    // A second unbind fails here, before it would dereference the already cleared listener views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.viewOpenBg = null;
    target.viewRecordBg = null;
    target.tvOpenRecord = null;
    target.tvOpenRecordTip = null;
    target.viewPlaceOther = null;
    target.ivRecordSwitch = null;
    target.viewPlace = null;
    target.btnRecord = null;
    target.ivRecordState = null;
    target.tvRecordTime = null;
    target.ivRecordPoint = null;
    target.tvRecordContract = null;
    target.micDbView = null;
    target.micDbViewPause = null;
    target.tvRecordContent1 = null;
    target.iv_back = null;
    target.confirm = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    this.ivRecordSwitchView.setOnClickListener(null);
    this.ivRecordSwitchView = null;
    this.btnRecordView.setOnClickListener(null);
    this.btnRecordView = null;
  }
}
