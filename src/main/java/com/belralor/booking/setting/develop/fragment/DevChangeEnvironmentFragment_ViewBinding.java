/*
 * Connects and releases the environment fragment's single list view for ButterKnife: the
 * constructor looks up lv_env_list in the inflated view and assigns it to lvEnvList, and unbind
 * sets it back to null.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DevChangeEnvironmentFragment_ViewBinding implements Unbinder {
  public DevChangeEnvironmentFragment target;

  @UiThread
  public DevChangeEnvironmentFragment_ViewBinding(DevChangeEnvironmentFragment target,
      View source) {
    this.target = target;

    target.lvEnvList = Utils.findRequiredViewAsType(source, R.id.lv_env_list, "field 'lvEnvList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevChangeEnvironmentFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEnvList = null;
  }
}
