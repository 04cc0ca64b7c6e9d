/*
 * Assigns WeakNetFragment's eight bound view fields from the inflated view when ButterKnife.bind
 * runs for the fragment, and nulls them all in unbind. It installs no listeners;
 * WeakNetFragment.setupWeakNet attaches the switch, radio-group and text listeners itself after
 * binding. Each lookup uses findRequiredViewAsType, so a missing id or a view of the wrong class
 * fails at bind time with a message naming the field.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class WeakNetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound and cleared in unbind; this is the only state the binding keeps.
   */
  private WeakNetFragment target;

  @UiThread
  public WeakNetFragment_ViewBinding(WeakNetFragment target, View source) {
    this.target = target;

    // All fields are filled before ButterKnife.bind returns, which setupWeakNet relies on when it
    // reads them right after binding.
    target.btnWeak = Utils.findRequiredViewAsType(source, R.id.weak_switch, "field 'btnWeak'", Switch.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.weak_network_layout, "field 'contentLayout'", RelativeLayout.class);
    target.optionGroup = Utils.findRequiredViewAsType(source, R.id.weak_network_option, "field 'optionGroup'", RadioGroup.class);
    target.mTimeoutOptionView = Utils.findRequiredViewAsType(source, R.id.layout_timeout_option, "field 'mTimeoutOptionView'", RelativeLayout.class);
    target.mSpeedLimitView = Utils.findRequiredViewAsType(source, R.id.layout_speed_limit, "field 'mSpeedLimitView'", RelativeLayout.class);
    target.mTimeoutValueView = Utils.findRequiredViewAsType(source, R.id.value_timeout, "field 'mTimeoutValueView'", EditText.class);
    target.mRequestSpeedView = Utils.findRequiredViewAsType(source, R.id.request_speed, "field 'mRequestSpeedView'", EditText.class);
    target.mResponseSpeedView = Utils.findRequiredViewAsType(source, R.id.response_speed, "field 'mResponseSpeedView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeakNetFragment target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views; the listeners the fragment
    // attached are not removed here.
    target.btnWeak = null;
    target.contentLayout = null;
    target.optionGroup = null;
    target.mTimeoutOptionView = null;
    target.mSpeedLimitView = null;
    target.mTimeoutValueView = null;
    target.mRequestSpeedView = null;
    target.mResponseSpeedView = null;
  }
}
